/*
 * Reads the appointment JSON from the launching intent, joins its products into one line of
 * quantity-and-name pairs, and splits its datetime into a date and a 12-hour time. The change
 * control saves the same raw JSON through UtilMethods.setSelectedPref and opens TimeSlotActivity
 * with request code 2, passing the order id as "type". When that screen returns result code 2,
 * this screen passes 2 on to its own caller and closes. The launching intent must carry extras,
 * because getExtras() is read without a null check.
 */
package com.eltedex.hns.AppointmentSummery;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.eltedex.hns.R;
import com.eltedex.hns.common.UtilMethods;
import com.eltedex.hns.dashboard.dto.Appointments;
import com.eltedex.hns.selectService.dto.ServiceListResponse;
import com.eltedex.hns.selectTiming.ui.TimeSlotActivity;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Shows an appointment tapped on Dashboard (extra "slotRequest", an Appointments JSON): its
 * services, date and time. Change reschedules it: TimeSlotActivity replaces this order by a new one.
 * The cancel control stays hidden.
 */
public class AppointmentSummery extends AppCompatActivity {

	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appointmentsummery);
		Toolbar toolbar_main = (Toolbar) findViewById(R.id.toolbar_main);
		toolbar_main.setTitle("Appointment");
		setSupportActionBar(toolbar_main);
		toolbar_main.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
		toolbar_main.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// Hidden every time, so the only action this screen offers is change.
		findViewById(R.id.cancel_layout).setVisibility(View.GONE);

		// The products list must be non-null, because the loop below iterates it directly.
		final Appointments appointment = new Gson().fromJson(getIntent().getExtras().getString("slotRequest"), Appointments.class);
		String services = "";
		for (ServiceListResponse products : appointment.getProducts()) {
			// The separator goes before every item except the first. For example, quantities 2 and
			// 1 of Haircut and Shave give "2 Haircut, 1 Shave". An empty list leaves the text
			// empty.
			if (services.length() > 0) {
				services = services + ", ";
			}
			services = services + products.getQuantity() + " " + products.getServicename();
		}
		((TextView) findViewById(R.id.servicename)).setText(services);

		// The stored time is 24-hour. For example, a time part of 14:30:00 is shown as "02:30 PM"
		// by the second formatter below.
		SimpleDateFormat parsedatetime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// If parsing fails, the raw string goes into the date view and the time view keeps the
		// text from its layout.
		try {
			Date datetime = parsedatetime.parse(appointment.getDatetime());
			((TextView) findViewById(R.id.date)).setText(new SimpleDateFormat("dd, MMM yyyy").format(datetime));
			((TextView) findViewById(R.id.time)).setText(new SimpleDateFormat("hh:mm a").format(datetime));
		} catch (ParseException e) {
			((TextView) findViewById(R.id.date)).setText(appointment.getDatetime());
		}

		findViewById(R.id.change_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saved before the launch, so the value is already stored when TimeSlotActivity is
				// created.
				UtilMethods.INSTANCE.setSelectedPref(AppointmentSummery.this, getIntent().getExtras().getString("slotRequest"));
				Intent timeSlotIntent = new Intent(AppointmentSummery.this, TimeSlotActivity.class);
				// If notificationCount is missing, getInt reads it as 0.
				timeSlotIntent.putExtra("notification", getIntent().getExtras().getInt("notificationCount"));
				// The order id is sent as text, not as an int.
				timeSlotIntent.putExtra("type", String.valueOf(appointment.getOrder_id()));
				startActivityForResult(timeSlotIntent, 2);
			}
		});
	}

	/**
	 * Only result code 2 is acted on, and the request code is not checked. Any other result,
	 * including a cancel, leaves this screen open.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The new order is passed on to Dashboard, which reloads its list.
		if (resultCode == 2) {
			setResult(2);
			finish();
		}
	}
}
