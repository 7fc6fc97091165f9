/*
 * Holds one opening-hours entry. day uses the same three-letter form as AppConstant.WEEK. The
 * times are kept as text and nothing here parses them.
 */
package com.eltedex.hns.Login.dto;

/**
 * One day of the store's opening hours: the three-letter day name and its start and end times as
 * "hh:mm am".
 */
public class WorkingDays {

	private String day;
	private String timeStart;
	private String timeEnd;

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public String getTimeStart() {
		return timeStart;
	}

	public void setTimeStart(String timeStart) {
		this.timeStart = timeStart;
	}

	public String getTimeEnd() {
		return timeEnd;
	}

	public void setTimeEnd(String timeEnd) {
		this.timeEnd = timeEnd;
	}
}
