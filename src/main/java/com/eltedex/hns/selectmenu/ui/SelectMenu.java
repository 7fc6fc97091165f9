/*
 * Loads the saved product list into ServiceListResponse objects and shows them through an inner
 * adapter that reads the activity's list directly. In select mode, a row tap flips the checked
 * flag on the object itself and redraws, and the next button gathers the checked objects into an
 * Appointments record before starting TimeSlotActivity. A result code of 2 from that screen is
 * passed straight back to this screen's caller, and the screen closes.
 */
package com.eltedex.hns.selectmenu.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltedex.hns.R;
import com.eltedex.hns.common.AppConstant;
import com.eltedex.hns.common.UtilMethods;
import com.eltedex.hns.dashboard.dto.Appointments;
import com.eltedex.hns.selectService.dto.ServiceListResponse;
import com.eltedex.hns.selectTiming.ui.TimeSlotActivity;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Lists the services of the product list Dashboard saved as "products_str". With "view" =
 * "select" the user ticks services and goes on to TimeSlotActivity; with "view" = "view" it only
 * lists them.
 */
public class SelectMenu extends AppCompatActivity {

	/**
	 * Shared by the adapter and the click handlers; the checked state lives on these objects, not
	 * in the views.
	 */
	ArrayList<ServiceListResponse> services = new ArrayList<ServiceListResponse>();
	String view;
	int notification;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectmenu);
		// The launching intent must carry extras, as getExtras is dereferenced without a check.
		view = getIntent().getExtras().getString("view");
		notification = getIntent().getExtras().getInt("notification");

		SharedPreferences pref = getSharedPreferences(AppConstant.INSTANCE.PREF_SHARED_NAME, Context.MODE_PRIVATE);
		try {
			// Expects products_str to be a JSON object with a data array. Services are added one
			// by one, so on a JSONException the list keeps those parsed before the failure, and
			// the network-error dialog is shown.
			JSONArray data = new JSONObject(pref.getString("products_str", null)).getJSONArray("data");
			for (int i = 0; i < data.length(); i++) {
				// Each element goes through its JSON text into Gson, so field mapping follows
				// ServiceListResponse's Gson mapping.
				services.add(new Gson().fromJson(data.getJSONObject(i).toString(), ServiceListResponse.class));
			}
		} catch (JSONException e) {
			showDialog(AppConstant.INSTANCE.NETWORK_ERROR);
		}

		// Calling equalsIgnoreCase on the literal makes a null view simply mean not selecting.
		final boolean selecting = "select".equalsIgnoreCase(view);
		ListView serviceList = (ListView) findViewById(R.id.serviceList);
		final ServiceAdapter adapter = new ServiceAdapter(selecting);
		serviceList.setAdapter(adapter);

		TextView nextBtn = (TextView) findViewById(R.id.nextBtn);
		// In view mode this returns before any listener is attached, so rows ignore taps and
		// booking cannot start.
		if (!selecting) {
			nextBtn.setVisibility(View.GONE);
			return;
		}
		serviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Toggling the model rather than the row view keeps the tick correct when ListView
				// recycles rows.
				services.get(position).setChecked(!services.get(position).isChecked());
				adapter.notifyDataSetChanged();
			}
		});
		nextBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bookSelected();
			}
		});
	}

	/**
	 * Saves the ticked services, one of each, as the Appointments JSON TimeSlotActivity reads, and
	 * opens it.
	 */
	private void bookSelected() {
		// Every ticked service is forced to quantity 1. For example, ticking two of three services
		// yields two products, each with quantity 1.
		ArrayList<ServiceListResponse> selected = new ArrayList<ServiceListResponse>();
		for (ServiceListResponse service : services) {
			if (service.isChecked()) {
				service.setQuantity(1);
				selected.add(service);
			}
		}
		if (selected.size() == 0) {
			showDialog("Please select at least one service");
			return;
		}
		Appointments appointment = new Appointments();
		appointment.setProducts(selected);
		appointment.setPaytype("TAKE");
		UtilMethods.INSTANCE.setSelectedPref(this, new Gson().toJson(appointment));

		Intent timeSlotIntent = new Intent(this, TimeSlotActivity.class);
		timeSlotIntent.putExtra("notification", notification);
		// bookSelected is only reachable in select mode, so this always passes "select".
		timeSlotIntent.putExtra("type", view);
		// onActivityResult ignores this request code and tests only the result code.
		startActivityForResult(timeSlotIntent, 2);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A booked appointment is passed on to Dashboard, which reloads its list.
		if (resultCode == 2) {
			setResult(2);
			finish();
		}
	}

	/**
	 * The dialog is not cancelable, so it only closes by tapping submitlayout. Both fonts are
	 * loaded from assets on every call.
	 */
	public void showDialog(String messageStr) {
		Typeface robotoBold = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
		Typeface robotoRegular = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.oneactiondialog);
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		TextView title = (TextView) dialog.findViewById(R.id.title);
		title.setText(getResources().getString(R.string.app_name));
		title.setTypeface(robotoBold);
		TextView message = (TextView) dialog.findViewById(R.id.message);
		message.setText(messageStr);
		message.setTypeface(robotoRegular);
		TextView positive = (TextView) dialog.findViewById(R.id.positive);
		positive.setText("OK");
		positive.setTypeface(robotoRegular);
		RelativeLayout submitlayout = (RelativeLayout) dialog.findViewById(R.id.submitlayout);
		submitlayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Reads the outer services list on every call, so new or toggled entries show after
	 * notifyDataSetChanged.
	 */
	private class ServiceAdapter extends BaseAdapter {
		boolean selecting;

		ServiceAdapter(boolean selecting) {
			this.selecting = selecting;
		}

		@Override
		public int getCount() {
			return services.size();
		}

		@Override
		public Object getItem(int position) {
			return services.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(SelectMenu.this).inflate(R.layout.list_item, parent, false);
			}
			// The row text joins the name, a space, the rs string and the price with no separator
			// between the last two.
			ServiceListResponse service = services.get(position);
			((TextView) convertView.findViewById(R.id.lblListItem)).setText(service.getServicename() + " "
					+ getResources().getString(R.string.rs) + service.getPrice());
			ImageView checkBox = (ImageView) convertView.findViewById(R.id.checkBox);
			checkBox.setVisibility(selecting ? View.VISIBLE : View.GONE);
			// The image is set even when hidden, so a row shown later in select mode never carries
			// a stale tick.
			checkBox.setImageResource(service.isChecked() ? R.drawable.checkbox : R.drawable.uncheckbox);
			return convertView;
		}
	}
}
