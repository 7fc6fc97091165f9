/*
 * Backs a seven-cell week grid in which each cell shows one number from dateValues and is
 * highlighted when it equals selectedDate. isEnabled drives both whether the grid lets a cell be
 * tapped and, in getView, whether an unselected cell's text is black or grey, so the look and the
 * tap rule always agree.
 */
package com.eltedex.hns.selectTiming.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltedex.hns.R;

/**
 * The week's seven dates, Sunday first. The chosen date is marked. In the first week (swipeCount 0)
 * the days before today's column (originalPos) are greyed out, as they can't be picked.
 */
public class CalendarAdapter extends BaseAdapter {

	Context context;
	int[] dateValues;
	int selectedDate, swipeCount, originalPos;

	public CalendarAdapter(Context context, int[] dateValues, int selectedDate, int swipeCount, int originalPos) {
		this.context = context;
		this.dateValues = dateValues;
		this.selectedDate = selectedDate;
		this.swipeCount = swipeCount;
		this.originalPos = originalPos;
	}

	@Override
	public int getCount() {
		return dateValues.length;
	}

	@Override
	public Object getItem(int position) {
		return dateValues[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		// Only the first week (swipeCount 0) blocks any cells, and only those left of originalPos.
		// For example, with originalPos 3, positions 0 to 2 are disabled and 3 to 6 enabled, while
		// any later week enables all seven.
		return swipeCount != 0 || position >= originalPos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.grid_item, parent, false);
		}
		TextView date = (TextView) convertView.findViewById(R.id.gridText);
		date.setText(String.valueOf(dateValues[position]));
		if (dateValues[position] == selectedDate) {
			date.setBackgroundResource(R.color.selected);
			date.setTextColor(context.getResources().getColor(R.color.white));
		} else {
			// Clearing the background matters because convertView may be a recycled cell that was
			// drawn as the selected one.
			date.setBackgroundResource(0);
			date.setTextColor(context.getResources().getColor(
					isEnabled(position) ? android.R.color.black : R.color.graytextcolor));
		}
		return convertView;
	}
}
