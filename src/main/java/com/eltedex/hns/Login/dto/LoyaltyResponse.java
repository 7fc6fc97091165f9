/*
 * Holds the loyalty type and its stages. RewardScreen compares the type case-insensitively with
 * VISIT and POINT and uses amount wording for any other value.
 */
package com.eltedex.hns.Login.dto;

import java.util.ArrayList;

/**
 * The business's loyalty programme: its type (VISIT, POINT or amount) and its stages.
 */
public class LoyaltyResponse {

	private String loyalty_type;
	/**
	 * Stages keep the order they were received in, and RewardScreen shows them in that order.
	 */
	private ArrayList<LoyaltyStages> stages;

	public String getLoyalty_type() {
		return loyalty_type;
	}

	public void setLoyalty_type(String loyalty_type) {
		this.loyalty_type = loyalty_type;
	}

	public ArrayList<LoyaltyStages> getStages() {
		return stages;
	}

	public void setStages(ArrayList<LoyaltyStages> stages) {
		this.stages = stages;
	}
}
