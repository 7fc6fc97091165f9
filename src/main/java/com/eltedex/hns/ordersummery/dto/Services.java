/*
 * Plain holder for one service row, with ids, a description, an amount kept as text and a
 * selection flag that MembershipPopup flips as the user ticks the row.
 */
package com.eltedex.hns.ordersummery.dto;

public class Services {

	private int service_id;
	private String description;
	/**
	 * Kept as text; MembershipPopup trims it and parses it with Integer.parseInt, skipping it when
	 * null or blank, so it must hold a whole number to count in the totals there.
	 */
	private String amount;
	/**
	 * Starts false, and setSelected is its only writer here.
	 */
	private boolean isSelected;
	private int oc_product_id;
	public int getOc_product_id() {
		return oc_product_id;
	}
	public void setOc_product_id(int oc_product_id) {
		this.oc_product_id = oc_product_id;
	}
	public boolean isSelected() {
		return isSelected;
	}
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	public int getService_id() {
		return service_id;
	}
	public void setService_id(int service_id) {
		this.service_id = service_id;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	
}
