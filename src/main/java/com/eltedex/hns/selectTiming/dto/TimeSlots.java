/*
 * Holds one bookable slot. lable is kept as spelled, and date stays null until it is set.
 */
package com.eltedex.hns.selectTiming.dto;

/**
 * A bookable time slot: its label, time, date once chosen, whether it is booked and whether it is
 * selected.
 */
public class TimeSlots {

	private String lable;
	private String time;
	private String date;
	/**
	 * Text, not a boolean, so any check must match its exact value.
	 */
	private String isBooked;
	/**
	 * Defaults to false. It travels with the slot when the slot is placed in an order.
	 */
	private boolean selected;

	public String getLable() {
		return lable;
	}

	public void setLable(String lable) {
		this.lable = lable;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getIsBooked() {
		return isBooked;
	}

	public void setIsBooked(String isBooked) {
		this.isBooked = isBooked;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
