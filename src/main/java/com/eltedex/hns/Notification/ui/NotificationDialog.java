/*
 * An activity styled as a dialog that an outside touch cannot dismiss. The only way forward is the
 * OK area, which forwards every extra this activity received to SplashScreen and then finishes
 * this activity.
 */
package com.eltedex.hns.Notification.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltedex.hns.R;
import com.eltedex.hns.splacescreen.ui.SplashScreen;

/**
 * Opened from a push notification. It shows the message in the one-action dialog; OK opens
 * SplashScreen with the notification's extras, so Dashboard can open the offer or the rewards.
 */
public class NotificationDialog extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oneactiondialog);
		// Touching outside the dialog does not finish it, so the user has to press OK or back.
		setFinishOnTouchOutside(false);
		// The fonts are loaded from assets each time the activity is created. If a font file is
		// missing, createFromAsset throws.
		Typeface robotoBold = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
		Typeface robotoRegular = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");

		TextView title = (TextView) findViewById(R.id.title);
		title.setText(getResources().getString(R.string.app_name));
		title.setTypeface(robotoBold);
		TextView message = (TextView) findViewById(R.id.message);
		// If the extra is missing, the value is null and the message shows empty.
		message.setText(getIntent().getStringExtra("notificationMessage"));
		message.setTypeface(robotoRegular);
		TextView positive = (TextView) findViewById(R.id.positive);
		positive.setText("OK");
		positive.setTypeface(robotoRegular);

		// The whole layout takes the click, not just the OK text.
		RelativeLayout submitlayout = (RelativeLayout) findViewById(R.id.submitlayout);
		submitlayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent splashIntent = new Intent(NotificationDialog.this, SplashScreen.class);
				// getExtras() returns null when the intent carries no extras. In that case
				// SplashScreen starts without any.
				if (getIntent().getExtras() != null) {
					splashIntent.putExtras(getIntent().getExtras());
				}
				startActivity(splashIntent);
				// Finishing removes this dialog from the back stack, so pressing back in
				// SplashScreen does not return to it.
				finish();
			}
		});
	}
}
