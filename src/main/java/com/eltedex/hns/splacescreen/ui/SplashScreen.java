/*
 * Routes app start on whether a login response is saved in the shared preferences. When one
 * exists, Dashboard receives it as "response" together with every extra of the launching intent.
 * Either way, this activity finishes at once without setting a layout.
 */
package com.eltedex.hns.splacescreen.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.eltedex.hns.common.AppConstant;
import com.eltedex.hns.dashboard.ui.Dashboard;

/**
 * The app's start. A saved login opens Dashboard with it as "response", passing on the extras this
 * screen was given (a push message's type and offer). Without one it closes.
 */
public class SplashScreen extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences pref = getSharedPreferences(AppConstant.INSTANCE.PREF_SHARED_NAME, Context.MODE_PRIVATE);
		String loginResponse = pref.getString("login_response", null);
		if (loginResponse != null) {
			Intent dashboardIntent = new Intent(this, Dashboard.class);
			if (getIntent().getExtras() != null) {
				dashboardIntent.putExtras(getIntent().getExtras());
			}
			// This is put after putExtras, so the saved login replaces any "response" extra that
			// came in.
			dashboardIntent.putExtra("response", loginResponse);
			startActivity(dashboardIntent);
		}
		finish();
	}
}
