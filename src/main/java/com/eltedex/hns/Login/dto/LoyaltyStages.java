/*
 * Holds three pairs of stage threshold and customer progress, one pair per loyalty type, plus a
 * status. RewardScreen uses only the pair that matches the type and shows the status in brackets.
 */
package com.eltedex.hns.Login.dto;

/**
 * One stage of a loyalty programme with the customer's progress. Thresholds and progress are text,
 * parsed by Dashboard.
 */
public class LoyaltyStages {

	/**
	 * Shown unchanged inside the brackets at the end of each RewardScreen row.
	 */
	private String stage_status;
	/**
	 * For VISIT, RewardScreen prints customer_visit, then "out of", then stage_visit. For example,
	 * 3 and 5 give "3 out of 5 visits completed (...)".
	 */
	private String stage_visit;
	private String customer_visit;
	/**
	 * Used only when the type is POINT. For example, 40 of 100 gives "40 points gained out of 100
	 * (...)".
	 */
	private String stage_points;
	private String customer_points;
	/**
	 * Used for any type other than VISIT and POINT.
	 */
	private String stage_amount;
	private String customer_amount;

	public String getStage_status() {
		return stage_status;
	}

	public void setStage_status(String stage_status) {
		this.stage_status = stage_status;
	}

	public String getStage_visit() {
		return stage_visit;
	}

	public void setStage_visit(String stage_visit) {
		this.stage_visit = stage_visit;
	}

	public String getCustomer_visit() {
		return customer_visit;
	}

	public void setCustomer_visit(String customer_visit) {
		this.customer_visit = customer_visit;
	}

	public String getStage_points() {
		return stage_points;
	}

	public void setStage_points(String stage_points) {
		this.stage_points = stage_points;
	}

	public String getCustomer_points() {
		return customer_points;
	}

	public void setCustomer_points(String customer_points) {
		this.customer_points = customer_points;
	}

	public String getStage_amount() {
		return stage_amount;
	}

	public void setStage_amount(String stage_amount) {
		this.stage_amount = stage_amount;
	}

	public String getCustomer_amount() {
		return customer_amount;
	}

	public void setCustomer_amount(String customer_amount) {
		this.customer_amount = customer_amount;
	}
}
