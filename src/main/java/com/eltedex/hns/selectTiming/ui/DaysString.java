/*
 * Holds the day list read from saved store timings. getDays never returns null: with no list set
 * it hands back a new empty list, which is not stored, so adding to it changes nothing.
 */
package com.eltedex.hns.selectTiming.ui;

import com.eltedex.hns.Login.dto.WorkingDays;

import java.util.ArrayList;

/**
 * The store timings saved as "store_timings": one entry per open day. Without a day list the
 * store is closed every day.
 */
public class DaysString {

	private ArrayList<WorkingDays> days;

	public ArrayList<WorkingDays> getDays() {
		return days == null ? new ArrayList<WorkingDays>() : days;
	}

	public void setDays(ArrayList<WorkingDays> days) {
		this.days = days;
	}
}
