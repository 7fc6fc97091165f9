/*
 * Renders a list of TimeSlots, each row showing a check image chosen from the slot's selected flag
 * and the slot's label. The adapter keeps the list reference it was given, so a caller that flips
 * a slot's flag and calls notifyDataSetChanged sees that row redrawn.
 */
package com.eltedex.hns.selectTiming.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltedex.hns.R;
import com.eltedex.hns.selectTiming.dto.TimeSlots;

import java.util.ArrayList;

/**
 * A day's time slots: each row's first child is the check image, drawn from the slot's selected
 * flag, followed by the slot's label.
 */
public class TimeSlotAdapter extends BaseAdapter {

	Context context;
	ArrayList<TimeSlots> timeSlots;

	public TimeSlotAdapter(Context context, ArrayList<TimeSlots> timeSlots) {
		this.context = context;
		this.timeSlots = timeSlots;
	}

	@Override
	public int getCount() {
		return timeSlots.size();
	}

	@Override
	public Object getItem(int position) {
		return timeSlots.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.timeslot_item, parent, false);
		}
		ImageView check = (ImageView) convertView.findViewById(R.id.slotCheck);
		// Both images are assigned on every bind, because a recycled row may still show the other
		// state.
		check.setImageResource(timeSlots.get(position).isSelected() ? R.drawable.checkbox : R.drawable.uncheckbox);
		((TextView) convertView.findViewById(R.id.slotLabel)).setText(timeSlots.get(position).getLable());
		return convertView;
	}
}
