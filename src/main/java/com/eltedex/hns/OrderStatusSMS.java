/*
 * Sends an order-status SMS request on a new background thread as soon as it is constructed,
 * passing the stored storeId (0 if unset) with the given status and order id.
 */
package com.eltedex.hns;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.eltedex.hns.common.UtilMethods;

public class OrderStatusSMS implements Runnable{

	 Context context;
	 /**
	  * Static, so it refers only to the thread of the most recently constructed instance.
	  */
	 public static Thread thread;
	 
	 int status;
	 int orderId;
		
	public OrderStatusSMS(Context context, int status, int orderId){
		this.context = context;
		this.status = status;
		this.orderId = orderId;
		thread = new Thread(this);
		thread.start();
	}

	@Override
	public void run() {
		SharedPreferences prefs = context.getSharedPreferences("EltedexConsumerAppPrefs",Context.MODE_PRIVATE);
		
		Log.e("Coming","here");
		UtilMethods.INSTANCE.sslOpenSms("https://sms.example/sms_booking_api?method=smsFoodTobusiness", Integer.toString(prefs.getInt("storeId", 0)), Integer.toString(status), Integer.toString(orderId));

	}
	
	
}
