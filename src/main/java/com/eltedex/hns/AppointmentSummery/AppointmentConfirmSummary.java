/*
 * Shows a summary of a pending booking and, on confirmation, submits it to the server. The booking
 * arrives as JSON in the "slotRequest" extra. onCreate decodes it to fill the service, date and
 * time views, and a tap on cancel_layout passes the same JSON to processBookAppointment. That task
 * first sets an existing order to status 8 when a "type" extra is present, then posts the booking
 * to order_admin/orderv2 and, on success, shows a dialog and starts OrderStatusSMS. Result code 2
 * tells the caller an order was created and acknowledged, and 4 that the user chose to change it.
 */
package com.eltedex.hns.AppointmentSummery;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltedex.hns.Notification.ui.NotificationActivity;
import com.eltedex.hns.OrderStatusSMS;
import com.eltedex.hns.Profile.ui.Profile;
import com.eltedex.hns.R;
import com.eltedex.hns.common.UtilMethods;
import com.eltedex.hns.selectService.dto.ServiceListResponse;
import com.eltedex.hns.selectTiming.dto.BookAppointmentRequest;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class AppointmentConfirmSummary extends AppCompatActivity implements View.OnClickListener {

	private Toolbar toolbar_main;
	TextView servicename;
	/**
	 * Unread-notification count from the launching intent; 0 hides the badge in the toolbar menu.
	 */
	int notification;
	TextView date,time;
	
	/**
	 * Set true in processBookAppointment.onPreExecute and back to false at the end of
	 * onPostExecute.
	 */
	boolean checkThread = false; 
	RelativeLayout cancel_layout,change_layout;
	
	TextView confirmButton;

	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appointmentsummery);
		toolbar_main = (Toolbar) findViewById(R.id.toolbar_main);
		toolbar_main.setTitle("");
		setSupportActionBar(toolbar_main);
		toolbar_main.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
		toolbar_main.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		// The activity must be started with extras, since getExtras() is dereferenced directly; a
		// missing "notification" key reads as 0.
		notification = getIntent().getExtras().getInt("notification");
		servicename = (TextView) findViewById(R.id.servicename);
		date = (TextView) findViewById(R.id.date);
		time = (TextView) findViewById(R.id.time);
		
		cancel_layout = (RelativeLayout) findViewById(R.id.cancel_layout);
		cancel_layout.setOnClickListener(this);
		
		confirmButton = (TextView) findViewById(R.id.confirmButton);
		confirmButton.setText("Confirm");
		 
		change_layout = (RelativeLayout) findViewById(R.id.change_layout);
		change_layout.setOnClickListener(this);
		
		Log.e("Response", "Response = "+getIntent().getExtras().getString("slotRequest"));
		
		// The slotRequest extra must decode to a BookAppointmentRequest with products and
		// booking_data, because both are read below without null checks.
		BookAppointmentRequest appointmentsRequest = new Gson().fromJson(getIntent().getExtras().getString("slotRequest"), BookAppointmentRequest.class);
		
		String services = "";
		
		
		// Joins each product as quantity then name, separated by ", ". For example, (2, Haircut)
		// and (1, Shave) give "2 Haircut, 1 Shave"; the length check adds the separator only once
		// the string has content.
		for (ServiceListResponse products : appointmentsRequest.getProducts()) {
			if(services.trim().length()>0){
				services = services+", "+products.getQuantity()+" "+ products.getServicename() ;
			} else {
				services = services+products.getQuantity()+" "+ products.getServicename() ;
			}
		}
		
		servicename.setText(services);
		date.setText(appointmentsRequest.getBooking_data().getDate());
		time.setText(appointmentsRequest.getBooking_data().getTime());
		
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.dashboard_menu, menu);
		MenuItem bellMenuItem = menu.findItem(R.id.bell);
				
		MenuItem hideCall = menu.findItem(R.id.call);
		hideCall.setVisible(false);
		
		// The bell item gets a custom action view holding the count badge, so its taps are handled
		// by the listener set on that view below rather than in onOptionsItemSelected.
		MenuItemCompat.setActionView(bellMenuItem, R.layout.notification_menu_item);
		RelativeLayout notifCount       = (RelativeLayout) MenuItemCompat.getActionView(bellMenuItem);
		TextView tv 			   		= (TextView) notifCount.findViewById(R.id.count);
		
		if(notification == 0)
			tv.setVisibility(View.GONE);
		else
			tv.setText(""+notification);
		
		
		
		MenuItem tenantsMenuItem = menu.findItem(R.id.bell);
		tenantsMenuItem.getActionView().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent notificationIntent =new Intent(AppointmentConfirmSummary.this, NotificationActivity.class);
				startActivity(notificationIntent);
			}
		});
		
		
		
		return true;
	}
	
	/**
	 * Shows a one-button dialog that back and outside taps cannot dismiss. Only the exact success
	 * text (ignoring case) makes OK also set result 2 and finish, so error messages leave the user
	 * on this screen.
	 */
	public void showDialog(String msg){
		final String msg_f = msg;
		Typeface myTypefaceb = Typeface.createFromAsset(getAssets(),"fonts/Roboto-Medium.ttf");
		Typeface myTypefacen = Typeface.createFromAsset(getAssets(),"fonts/Roboto-Regular.ttf");
				
		final Dialog dialog;

		dialog = new Dialog(this);
		dialog.setContentView(R.layout.oneactiondialog);
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
				android.graphics.Color.TRANSPARENT)); 
		
		RelativeLayout yeslayout = (RelativeLayout) dialog
		    .findViewById(R.id.submitlayout);
		
		TextView title = (TextView) dialog.findViewById(R.id.title);
		title.setText("Confirmation");
		title.setTypeface(myTypefaceb);
		
		TextView message = (TextView) dialog.findViewById(R.id.message);
		message.setText(msg);
		message.setTypeface(myTypefacen);
	    
	    TextView positive = (TextView) dialog.findViewById(R.id.positive);
	    positive.setText("OK");
	    positive.setTypeface(myTypefacen);
	    
	    yeslayout.setOnClickListener(new View.OnClickListener() {
	  		
	  		@Override
	  		public void onClick(View v) {
	  			dialog.dismiss();
	  			if(msg_f.equalsIgnoreCase("Your order has been created. You will be notified with the confirmation shortly.")){
	  				setResult(2);
	  				finish();
	  			}
	  		}
	  	});
		
		dialog.show();
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.action_settings) {
			return true;
		} else if (id == R.id.user) {
			Intent intent = new Intent(AppointmentConfirmSummary.this, Profile.class);
			startActivity(intent);
			return true;
		} else if (id == R.id.bell) {
			Log.e("bell", "bell clicked");
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	
	@Override
	public void onClick(View v) {
		// cancel_layout starts the booking submission with the original JSON extra; change_layout
		// returns result 4 without submitting anything.
		if(v==cancel_layout){
			new processBookAppointment().execute(getIntent().getExtras().getString("slotRequest"));
		}
		
		if(v==change_layout){
			setResult(4);
			finish();
		}
	}
	
	
	/**
	 * Runs the network calls off the UI thread. allGood carries the outcome of the optional status
	 * update to the order post, and responseStr carries the server reply to onPostExecute.
	 */
	private class processBookAppointment extends AsyncTask<String, Void, Void>{
		/**
		 * Non-cancelable progress dialog, shown in onPreExecute and dismissed first thing in
		 * onPostExecute.
		 */
		private ProgressDialog Dialog = new ProgressDialog(AppointmentConfirmSummary.this);
		String responseStr;

		boolean allGood = true;

		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread = true;
			
		}

		@Override
		protected Void doInBackground(String... params) {
			
			BookAppointmentRequest slotRequest = new Gson().fromJson(params[0], BookAppointmentRequest.class);

			// A non-null "type" extra holds an existing order id: that order is set to status 8
			// and its id becomes the new booking's order_ref. Without it, order_ref is the empty
			// string.
			if (getIntent().getExtras().getString("type") != null) {
				String responseDecline;
				responseDecline = UtilMethods.INSTANCE.sslOpenPut(AppointmentConfirmSummary.this, "order_admin/orders", "&id="+getIntent().getExtras().getString("type"), "{\"status\" : \"8\"}");
				
				// sslOpenPut returns this exact text when there is no connection, so it is checked
				// before the reply is parsed as JSON.
				if (!responseDecline.equalsIgnoreCase("Unable to access the Internet. Please check your network connection and try again.")) {
					try {
						JSONObject jsonObject = new JSONObject(responseDecline);
						if(jsonObject.getBoolean("success")){
							slotRequest.setOrder_ref(getIntent().getExtras().getString("type"));
						} else {
							allGood = false;									
						}
					} catch (JSONException e) {
						e.printStackTrace();
						allGood = false;
					}
				} else {
					// dialogs cannot be created off the UI thread; onPostExecute reports the failure
					allGood = false;
				}
			} else {
				
				slotRequest.setOrder_ref("");
			}
			
			
			// The order is posted only when the status update succeeded or was not needed.
			// Otherwise responseStr stays null, and onPostExecute shows the network message.
			if (allGood) {
				responseStr = UtilMethods.INSTANCE.sslOpenPost(AppointmentConfirmSummary.this, "order_admin/orderv2",new Gson().toJson(slotRequest));
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			if (allGood) {
				// A reply whose "success" is false shows nothing. A JSON failure, including a
				// missing "data" object or "id", shows the network message.
				try {
					JSONObject jsonObject = new JSONObject(responseStr);
					if (jsonObject.getBoolean("success")) {
						showDialog("Your order has been created. You will be notified with the confirmation shortly.");
						JSONObject jsonObject2 = jsonObject.getJSONObject("data");
						if (getIntent().getExtras().getString("type") != null) {
							// Status 8 is sent for a rebooked order and 1 for a new one, with the
							// id taken from the reply's data object. OrderStatusSMS starts its own
							// thread on construction.
							new OrderStatusSMS(AppointmentConfirmSummary.this, 8, Integer.parseInt(jsonObject2.getString("id")));
						}else{
							new OrderStatusSMS(AppointmentConfirmSummary.this, 1, Integer.parseInt(jsonObject2.getString("id")));
						}
						
					}
				} catch (JSONException e) {
					showDialog("Unable to access the Internet. Please check your network connection and try again.");
				}
			} else {
				showDialog("Unable to access the Internet. Please check your network connection and try again.");
			}
			checkThread = false;
		}
	}

}
