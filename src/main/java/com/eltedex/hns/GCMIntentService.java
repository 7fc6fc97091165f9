/*
 * Handles Google Cloud Messaging callbacks for the app. onMessage takes the "message" extra, shows
 * it through UtilMethods.displayMessage, and turns it into a system notification by decoding it as
 * NotificationReceived JSON. Registration callbacks report their state the same way, and
 * onRegistered also sends the new registration id with the stored custId to the app server. Each
 * notification gets a random id from 1 to 1000, which is also its PendingIntent request code.
 */
package com.eltedex.hns;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.eltedex.hns.Notification.ui.NotificationDialog;
import com.eltedex.hns.common.UtilMethods;
import com.eltedex.hns.notificationScreen.dto.NotificationReceived;
import com.eltedex.hns.splacescreen.ui.SplashScreen;
import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;
import com.google.gson.Gson;

import java.util.Random;

public class GCMIntentService extends GCMBaseIntentService {

	/**
	 * Passes the sender ids to GCMBaseIntentService, which uses them when registering.
	 */
	public GCMIntentService() {
		super(senderIds());
	}

	private static String[] senderIds() {
		return new String[] { "YOUR_GCM_SENDER_ID" };
	}
	
	@Override
	protected void onError(Context context, String errorId) {
		UtilMethods.INSTANCE.displayMessage(context, getString(R.string.gcm_error, errorId));
	}
	
	@Override
	protected void onMessage(Context context, Intent intent) {
		  Log.e("Push Registration", "Received message");
		String message = intent.getExtras().getString("message");
	    Log.e("Push Registration", "Received message = "+message);
	    
	
	    // Any exception from display or parsing is caught and only logged, so a bad payload does
	    // not stop the service.
	    try {
	    	parseNotification(context, message);
		} catch (Exception e) {
			Log.e("Push", "Push notification Error = "+e.toString());
		}
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		UtilMethods.INSTANCE.displayMessage(context, getString(R.string.gcm_registered));
		// custId defaults to 0 when none has been saved, and that value is sent as is.
		SharedPreferences prefs = context.getSharedPreferences("EltedexConsumerAppPrefs", Context.MODE_PRIVATE);
		UtilMethods.INSTANCE.gcmServerRegistration(context, registrationId, 3647018, prefs.getInt("custId", 0));
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		UtilMethods.INSTANCE.displayMessage(context, getString(R.string.gcm_unregistered));
		// This branch only logs. Nothing is removed from the app server here.
		if(!GCMRegistrar.isRegisteredOnServer(context)){
			Log.i(TAG, "Ignoring unregister callback");
		}
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		UtilMethods.INSTANCE.displayMessage(context, getString(R.string.gcm_recoverable_error, errorId));
		// The base class decides whether GCM retries; this override only adds the on-screen
		// message.
		return super.onRecoverableError(context, errorId);
	}
	
	/**
	 * Shows the raw payload first, then builds the notification from the same unchanged string.
	 */
	public void parseNotification(Context context, String message){
		// Notifies UI to display a message.
		UtilMethods.INSTANCE.displayMessage(context, message);
		generateNotification(context, message);
		
	}

	@SuppressWarnings("deprecation")
	private static void generateNotification(Context context, String message) {
		try {
			NotificationReceived notificationReceived = new Gson().fromJson(message, NotificationReceived.class);
		
		    int icon = R.drawable.ic_launcher;
		    long when = System.currentTimeMillis();
		    NotificationManager notificationManager = (NotificationManager)
		            context.getSystemService(Context.NOTIFICATION_SERVICE);
		    String title = context.getString(R.string.app_name);
		    Log.e("Type", "Type = "+notificationReceived.getNotificationType());
		    
		    Intent notificationIntent;
		    // These six types, matched case-insensitively, open NotificationDialog. Any other type
		    // opens SplashScreen. A null type throws, and the catch below logs it.
		    if(notificationReceived.getNotificationType().equalsIgnoreCase("Order") || 
		       notificationReceived.getNotificationType().equalsIgnoreCase("offer") || 
		       notificationReceived.getNotificationType().equalsIgnoreCase("loyalty") ||
		       notificationReceived.getNotificationType().equalsIgnoreCase("reminder") || 
		       notificationReceived.getNotificationType().equalsIgnoreCase("marketing") || 
		       notificationReceived.getNotificationType().equalsIgnoreCase("remarks")){
			   notificationIntent =new Intent(context, NotificationDialog.class);
			   // Without SINGLE_TOP, CLEAR_TOP relaunches a NotificationDialog already in the
			   // task, closing it and anything above it. The splash path adds SINGLE_TOP, so an
			   // existing SplashScreen receives the intent instead of being recreated.
			   notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
		    }
		    else{
		      notificationIntent = new Intent(context, SplashScreen.class);
		      notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP); 
		    }
		    
		    // notificationflag is the string "true", not a boolean, so readers must use getString.
		    notificationIntent.putExtra("notificationflag", "true");
		    notificationIntent.putExtra("notificationMessage", notificationReceived.getNotificationText());
		    notificationIntent.putExtra("type", notificationReceived.getNotificationType());
		    notificationIntent.putExtra("orderId", notificationReceived.getOrderId());
		    notificationIntent.putExtra("services", notificationReceived.getServices());
		    
		    // Offer extras are added only when the payload carries an offer, which is
		    // re-serialised to JSON for the receiving screen.
		    if(notificationReceived.getOffer() != null){
		    	notificationIntent.putExtra("offerId", notificationReceived.getOffer().getOfferId());
		    	notificationIntent.putExtra("offer", new Gson().toJson(notificationReceived.getOffer()));
		    }
		    
		    // Used as both the notification id and the PendingIntent request code, so different
		    // ids keep separate extras. A later message that draws the same id replaces the
		    // earlier notification, and FLAG_UPDATE_CURRENT updates its extras.
		    int notification_id = randInt();
		    
		    PendingIntent intent = PendingIntent.getActivity(context, notification_id,
		    		notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		   
		    Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		
		    NotificationCompat.Builder notification =
		    new NotificationCompat.Builder(context)
		    .setSmallIcon(icon)
		    .setContentTitle(title)
		    .setContentText(notificationReceived.getNotificationText());
		    notification.setSound(sound);
		    notification.setAutoCancel(true);
		    notification.setWhen(when);
		    notification.setContentIntent(intent);
		    // Any exception above, including a JSON parse failure, drops the notification and is
		    // logged.
		    notificationManager.notify(notification_id, notification.build());
		} catch (Exception e) {
			Log.e("Push", "Push notification Error = "+e.toString());
		}
	}
	
	/**
	 * Returns a value from 1 to 1000 inclusive: nextInt(1000) yields 0 to 999, and adding min
	 * shifts it up by 1.
	 */
	private static int randInt() {

	   
	    int min=1;
		int max=1000;
		
	    Random rand = new Random();

	    // nextInt is normally exclusive of the top value,
	    // so add 1 to make it inclusive
	    int randomNum = rand.nextInt((max - min) + 1) + min;

	    return randomNum;
	}

}
