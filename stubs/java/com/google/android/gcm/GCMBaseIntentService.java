/*
 * Stand-in for Google's GCM client library (com.google.android.gcm.GCMBaseIntentService): Google's
 * push service can't be had here. It turns the intents GCMRegistrar (or a push) hands to the app's
 * service into the callbacks: a registration intent into onRegistered or onUnregistered, any other
 * intent, such as one with a "message" extra, into onMessage.
 */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * Unlike the GCM library, this stub never calls onError or onRecoverableError, ignores the sender
 * ids and sends every non-registration intent to onMessage.
 */
public abstract class GCMBaseIntentService extends IntentService {

	public static final String TAG = "GCMBaseIntentService";

	protected GCMBaseIntentService(String... senderIds) {
		super("GCMIntentService");
	}

	protected abstract void onMessage(Context context, Intent intent);

	protected abstract void onError(Context context, String errorId);

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onUnregistered(Context context, String registrationId);

	/** Returning true lets GCM retry the registration later. */
	protected boolean onRecoverableError(Context context, String errorId) {
		return true;
	}

	@Override
	public final void onHandleIntent(Intent intent) {
		Context context = getApplicationContext();
		if (GCMRegistrar.ACTION_REGISTRATION.equals(intent.getAction())) {
			if (intent.getStringExtra(GCMRegistrar.EXTRA_REGISTRATION_ID) != null) {
				onRegistered(context, intent.getStringExtra(GCMRegistrar.EXTRA_REGISTRATION_ID));
			} else {
				onUnregistered(context, intent.getStringExtra(GCMRegistrar.EXTRA_UNREGISTERED));
			}
		} else {
			onMessage(context, intent);
		}
	}
}
