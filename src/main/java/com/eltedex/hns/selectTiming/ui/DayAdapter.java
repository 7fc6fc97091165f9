/*
 * Feeds a grid one text cell per dayValues entry, reusing the grid_item layout and inflating only
 * when no recycled cell is passed in. The cells hold no state, so a reused view only needs its
 * text replaced.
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
 * The seven day letters above the week's dates.
 */
public class DayAdapter extends BaseAdapter {

	Context context;
	String[] dayValues;

	public DayAdapter(Context context, String[] dayValues) {
		this.context = context;
		this.dayValues = dayValues;
	}

	@Override
	public int getCount() {
		return dayValues.length;
	}

	@Override
	public Object getItem(int position) {
		return dayValues[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell already has the right layout, so only its text is set below.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.grid_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.gridText)).setText(dayValues[position]);
		return convertView;
	}
}
