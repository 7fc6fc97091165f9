/*
 * Each alarm broadcast posts the same reminder notification. The broadcast intent's contents are
 * never read.
 */
package com.eltedex.hns.common;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.eltedex.hns.R;
import com.eltedex.hns.splacescreen.ui.SplashScreen;

/**
 * Fired by the appointment alarms. It posts a reminder notification that opens SplashScreen.
 */
public class AlarmReceiver extends BroadcastReceiver {

	/**
	 * Used as both the PendingIntent request code and the notification id. Each alarm therefore
	 * reuses one PendingIntent and replaces the reminder already showing instead of adding
	 * another.
	 */
	private static final int REMINDER_ID = 1001;

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent splashIntent = new Intent(context, SplashScreen.class);
		// NEW_TASK is needed to start an activity from a receiver's context. CLEAR_TOP brings an
		// existing SplashScreen to the front and finishes the activities above it.
		splashIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// FLAG_UPDATE_CURRENT replaces the extras of any existing PendingIntent with the same
		// request code instead of keeping the old ones.
		PendingIntent contentIntent = PendingIntent.getActivity(context, REMINDER_ID, splashIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		// setAutoCancel removes the notification once it is tapped.
		NotificationCompat.Builder notification = new NotificationCompat.Builder(context)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(context.getString(R.string.appointment_reminder))
				.setAutoCancel(true)
				.setContentIntent(contentIntent);
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(REMINDER_ID, notification.build());
	}
}
