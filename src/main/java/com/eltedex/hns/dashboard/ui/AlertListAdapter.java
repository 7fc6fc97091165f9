/*
 * Supplies an adapter view with one row per Location, showing the location name and a radio image.
 * Each bound row reads the selected location from shared preferences, parses it from JSON with
 * Gson, and shows the checked image when its business id matches. Rows reuse their views through a
 * ViewHolder kept as the view tag.
 */
package com.eltedex.hns.dashboard.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltedex.hns.R;
import com.eltedex.hns.dashboard.dto.Location;
import com.google.gson.Gson;

import java.util.ArrayList;

public class AlertListAdapter extends BaseAdapter {
	Context context;
	ArrayList<Location> location;
	/**
	 * The list is kept by reference and must not be null, since getCount calls size on it. The
	 * Dashboard serves as the context for the inflater and the preferences.
	 */
	public AlertListAdapter(Dashboard dashboard,
			ArrayList<Location> location) {
		this.location = location;
		this.context = dashboard;
	}

	@Override
	public int getCount() {
		return location.size();
	}

	@Override
	public Object getItem(int position) {
		return location.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order and are not tied to a
		// particular location.
		return position;
	}

	public class ViewHolder {
		TextView location;
		ImageView radiolocation;
	}
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			LayoutInflater infalInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(
					R.layout.location_dialoge, null);

			viewHolder.location = (TextView) convertView
					.findViewById(R.id.location);
			viewHolder.radiolocation = (ImageView) convertView
					.findViewById(R.id.radiolocation);
			// Keeping the holder as the tag lets recycled views skip the findViewById lookups.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		SharedPreferences pref = context.getSharedPreferences(
				"EltedexConsumerAppPrefs",
				Context.MODE_PRIVATE);

		viewHolder.location.setText(location.get(position).getLocation_name());
		// Mark the row whose business matches the stored selected location
		if (pref.getString("location", null)!=null) {
		Gson gson = new Gson();
		// The stored JSON is parsed again for every row bound. Matching uses businessId only, so a
		// stored id of 7 checks every row whose businessId is 7.
		Location items = gson.fromJson(
				pref.getString("location", null), Location.class);
		if (items.getBusinessId()==location.get(position).getBusinessId()) {
			viewHolder.radiolocation.setImageResource(R.drawable.radio_check);
		}else {
			viewHolder.radiolocation.setImageResource(R.drawable.radio_uncheck);
		}
		}

		return convertView;
	}


}
