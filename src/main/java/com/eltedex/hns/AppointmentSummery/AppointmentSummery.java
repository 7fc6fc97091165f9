package com.eltedex.hns.AppointmentSummery;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.eltedex.hns.R;
import com.eltedex.hns.dashboard.dto.Appointments;
import com.eltedex.hns.selectService.dto.ServiceListResponse;
import com.google.myjson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Shows an appointment tapped on Dashboard (extra "slotRequest", an Appointments JSON): its
 * services, date and time. The confirm and change controls belong to AppointmentConfirmSummary and
 * stay hidden.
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
		findViewById(R.id.cancel_layout).setVisibility(View.GONE);
		findViewById(R.id.change_layout).setVisibility(View.GONE);

		Appointments appointment = new Gson().fromJson(getIntent().getExtras().getString("slotRequest"), Appointments.class);
		String services = "";
		for (ServiceListResponse products : appointment.getProducts()) {
			if (services.length() > 0) {
				services = services + ", ";
			}
			services = services + products.getQuantity() + " " + products.getServicename();
		}
		((TextView) findViewById(R.id.servicename)).setText(services);

		SimpleDateFormat parsedatetime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date datetime = parsedatetime.parse(appointment.getDatetime());
			((TextView) findViewById(R.id.date)).setText(new SimpleDateFormat("dd, MMM yyyy").format(datetime));
			((TextView) findViewById(R.id.time)).setText(new SimpleDateFormat("hh:mm a").format(datetime));
		} catch (ParseException e) {
			((TextView) findViewById(R.id.date)).setText(appointment.getDatetime());
		}
	}
}
