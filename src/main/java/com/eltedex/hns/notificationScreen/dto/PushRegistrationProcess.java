/*
 * Runs push registration on its own thread, which the constructor starts, so creating the object
 * is enough to begin. run reads the stored customer id from the app's private preferences and goes
 * on only when UtilMethods.INSTANCE.gcmCheck returns false for it. It then checks device and
 * manifest setup and registers a receiver for display messages. Next it either asks GCMRegistrar
 * for a new registration id or sends the existing one through gcmServerRegistration, unregistering
 * from GCM if that call returns false. Exceptions are logged, and the receiver is detached in a
 * finally block.
 */
package com.eltedex.hns.notificationScreen.dto;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.util.Log;

import com.eltedex.hns.common.UtilMethods;
import com.google.android.gcm.GCMRegistrar;

public class PushRegistrationProcess implements Runnable {

	private Context context;
	Thread registrationThread;

	/**
	 * Starting the thread here means run can execute before the caller does anything more with
	 * this object, so context must be assigned before the start call, because run reads it.
	 */
	public PushRegistrationProcess(Context applicationContext) {
		context = applicationContext;
		registrationThread = new Thread(this);
		registrationThread.start();
	}

	public void run() {
		SharedPreferences appPreferences = context.getSharedPreferences("EltedexConsumerAppPrefs", Context.MODE_PRIVATE);
		// custId falls back to 0 when it was never stored, and registration is skipped whenever
		// gcmCheck returns true.
		if (!UtilMethods.INSTANCE.gcmCheck(context, 3647018, appPreferences.getInt("custId", 0))) {
			try {
				try {
					// Check device support and manifest setup
					GCMRegistrar.checkDevice(context);
					GCMRegistrar.checkManifest(context);

					context.registerReceiver(mHandleMessageReceiver,
							new IntentFilter("com.eltedex.dlccn.DISPLAY_MESSAGE"));
					String regId = GCMRegistrar.getRegistrationId(context);
					// An empty id means the device holds no registration yet; register only makes
					// the request, and the new id is not read back during this run.
					if (regId.equals("")) {
						GCMRegistrar.register(context, "GCM_SENDER_ID_PLACEHOLDER");
					} else {
						boolean result = UtilMethods.INSTANCE.gcmServerRegistration(context, regId, 3647018, appPreferences.getInt("custId", 0));
						// When the server call returns false, the device is unregistered from GCM
						// so that GCM does not keep an id the server has not accepted.
						if(!result){
							GCMRegistrar.unregister(context);
						}
					}
				} catch (Exception e) {
					Log.e("Push Service Exception", "Exception = " + e.toString());
				}

			} finally {
				// This runs even after a failure above; unregisterReceiver throws if the receiver
				// was never registered, and that is caught and logged here.
				try {
					context.unregisterReceiver(mHandleMessageReceiver);
					GCMRegistrar.onDestroy(context);
				} catch (Exception e) {
					Log.e("Crashed", "Receiver not found");
				}
			}

		}
	}


	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String newMessage = intent.getExtras().getString("message");

		}
	};
}
