/*
 * Posts a crash payload in the background: the constructor stores the data and starts a new thread
 * at once, and that thread's run sends it through a SOAP call and logs the response.
 */
package com.eltedex.hns.monitor;

import android.content.Context;
import android.util.Log;

import com.eltedex.hns.common.UtilMethods;

public class SendBugProcess implements Runnable{
	String postData;
	public Thread registrationThread;
	Context context;
	public SendBugProcess(Context _context  ,String _postData) {
		this.context =_context ;
		this.postData = _postData;
		registrationThread = new Thread(this);
		registrationThread.start();
	}

	@Override
	public void run() {
		String response = UtilMethods.INSTANCE.soapConnection(
				"",
				"deli_light_error",
				"http://tempuri.org",
				"http://app.example/api_salon", postData);

		Log.e("Response", "Response = " + response);
	}

}
