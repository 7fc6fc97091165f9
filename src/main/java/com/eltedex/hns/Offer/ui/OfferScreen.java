/*
 * Shows one offer passed in as JSON through the launching intent, and lets the user claim it
 * through a background request. onCreate parses the offer, sizes the banner and picks the banner
 * image source. It also sets the claim button as active or greyed out from the offer's claimed
 * flag. A tap on the active button runs processClaimIt, which sends the claim, then hands the
 * reply to showDialog. After the success message is acknowledged, the screen finishes and returns
 * result code 3 with the offer id.
 */
package com.eltedex.hns.Offer.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltedex.hns.Notification.ui.NotificationActivity;
import com.eltedex.hns.Offer.dto.ClaimRequest;
import com.eltedex.hns.Offer.dto.ClaimResponse;
import com.eltedex.hns.Offer.dto.OfferResponse;
import com.eltedex.hns.Profile.ui.Profile;
import com.eltedex.hns.R;
import com.eltedex.hns.common.UtilMethods;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

public class OfferScreen extends AppCompatActivity implements View.OnClickListener{

	private Toolbar toolbar_main;
	/**
	 * Filled in onCreate from the default display and used only to size the banner.
	 */
	DisplayMetrics metrics = new DisplayMetrics();
	int screenHeight,screenWidth;
	String response;
	TextView offerHeading,offerDescription,actionButton;
	ImageView timelineImage;
	/**
	 * Holds true once a claim succeeds, so showDialog can return the claimed offer id to the
	 * caller.
	 */
	boolean checkThread=false;
	OfferResponse offerResponse;
	boolean flagClaimed=false;
	String categoryImage,categoryName;
    int notificationCount;
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.offer_detail_activity);

		// All four extras come from the launching intent; "offerDetail" must hold OfferResponse
		// JSON, because the offer fields are read straight after parsing.
		response=getIntent().getExtras().getString("offerDetail");

        categoryImage=getIntent().getExtras().getString("categoryImage");
        categoryName=getIntent().getExtras().getString("categoryName");
        notificationCount=getIntent().getExtras().getInt("notificationCount");
		//Calling activity enabling toolbar
		toolbar_main = (Toolbar)findViewById(R.id.toolbar_main);
		toolbar_main.setTitle("Offer Detail");
		setSupportActionBar(toolbar_main);
		toolbar_main.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
		//To enable back button on tool bar
		toolbar_main.setNavigationOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				onBackPressed();
			}
		});

		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		timelineImage=(ImageView)findViewById(R.id.timelineImage);
		// The banner takes a quarter of the screen height, for example 1920 px tall gives a 480 px
		// banner at full width.
		int timelineHeight=screenHeight/4;
		RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, timelineHeight);
		timelineImage.setLayoutParams(lp);

		offerResponse=new Gson().fromJson(response ,OfferResponse.class);

		offerHeading=(TextView)findViewById(R.id.offerHeading);
		offerHeading.setText(offerResponse.getOffer().getOfferTitle());

		offerDescription=(TextView)findViewById(R.id.offerDescription);
		offerDescription.setText(offerResponse.getOffer().getOfferDesc());

		actionButton=(TextView)findViewById(R.id.actionButton);

		// Both "no" (in any letter case) and a missing flag leave the button active and clickable;
		// any other value greys it out with no click listener.
		if(offerResponse.getOffer().getIsClaimed()!=null && (offerResponse.getOffer().getIsClaimed().equalsIgnoreCase("no"))){
			actionButton.setTextColor(getResources().getColor(R.color.white));
			actionButton.setBackgroundResource(R.drawable.actionbutton_backgroundgreen);
			actionButton.setOnClickListener(this);

		}
		else if(offerResponse.getOffer().getIsClaimed()==null){
            actionButton.setTextColor(getResources().getColor(R.color.white));
            actionButton.setBackgroundResource(R.drawable.actionbutton_backgroundgreen);
            actionButton.setOnClickListener(this);
        }

		else{
			actionButton.setEnabled(false);
			actionButton.setTextColor(getResources().getColor(R.color.graytextcolor));
			actionButton.setBackgroundResource(R.drawable.actionbutton_background);
		}


		// The offer's own image is preferred and is appended, trimmed, to a fixed remote path; the
		// loading banner shows until it arrives.
		if(offerResponse.getOffer().getOfferImage()!=null && (offerResponse.getOffer().getOfferImage().length()>0)){

			Picasso.with(this).load("https://s3-ap-southeast-1.amazonaws.com/s3fileslive/public/coupons/"+offerResponse.getOffer().getOfferImage().trim()).
					placeholder(R.drawable.loadingbanner).into(timelineImage);
		}
		else if(categoryImage!=null && categoryName!=null){

			// Only spaces in categoryImage are encoded, so "Hair Salon" becomes "Hair%20Salon";
			// categoryName goes into the path unchanged.
			String catname = categoryImage.replaceAll(" ","%20");
            Log.e("Image","Cat = "+ "https://shop.example/businesses/images/default_banner/"+categoryName+"/"+catname+"/1.jpg");
			Picasso.with(this).load("https://shop.example/businesses/images/default_banner/"+categoryName+"/"+catname+"/1.jpg").
					placeholder(R.drawable.loadingbanner).into(timelineImage);
		}
		else{
			// With no offer image and no full category pair, the placeholder stays as the final
			// banner.
			timelineImage.setImageResource(R.drawable.loadingbanner);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.dashboard_menu, menu);

		final MenuItem bell = menu.findItem(R.id.bell);
		MenuItemCompat.setActionView(bell, R.layout.notification_menu_item);
		RelativeLayout notifCount = (RelativeLayout) MenuItemCompat.getActionView(bell);

		TextView tv = (TextView) notifCount.findViewById(R.id.count);
		// The badge text is the count received in the intent; it is parsed back below so that a
		// zero count hides the badge.
		tv.setText(""+notificationCount);

        if(Integer.parseInt(tv.getText().toString().trim())==0){
            tv.setVisibility(View.GONE);
        }

		final MenuItem item = menu.findItem(R.id.bell);

		// The bell uses a custom action view, so its taps arrive here rather than in
		// onOptionsItemSelected.
		item.getActionView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){

				Intent notificationIntent = new Intent(OfferScreen.this,
						NotificationActivity.class);

				startActivity(notificationIntent);
			}
		});
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		int id = item.getItemId();

		if(id == R.id.action_settings){
			return true;
		}

		// The user item opens the profile screen and the bell only logs; both are consumed, while
		// other ids go to the default handling.
		if(id == R.id.user){
			Log.e("user", "user clicked");
			Intent profile = new Intent(this, Profile.class);
			startActivity(profile);

		}

		else if(id == R.id.bell){
			Log.e("bell", "bell clicked");
		}
		else{
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public void onClick(View v){
		if(v==actionButton){

			// Each tap starts a new task; the task's non-cancelable progress dialog covers the
			// screen until the reply arrives.
			new processClaimIt().execute("");
		}
	}

	@Override
	public void onBackPressed(){
		super.onBackPressed();
	}

	/**
	 * The dialog cannot be dismissed by touching outside it, so the OK button is the only way on.
	 */
	public void showDialog(final String msg){
		AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(OfferScreen.this);
		myAlertDialog.setTitle(getResources().getString(R.string.app_name));
		myAlertDialog.setCancelable(false);
		myAlertDialog.setMessage(msg);

		myAlertDialog.setNeutralButton("OK", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface arg0, int arg1){

				// Only the exact success text ends the screen; error and network messages just
				// close the dialog and leave the user here to retry.
				if(msg.equalsIgnoreCase("Thank you. Please visit the business at your earliest convenience to redeem this offer.")){

					if(flagClaimed){

						// Result code 3 carries the claimed offer id back to the activity that
						// started this one.
						Intent backOfferIntent=new Intent();
						backOfferIntent.putExtra("offerId",offerResponse.getOffer().getOfferId());
						setResult(3, backOfferIntent);
						finish();
					}
					else{
						finish();
					}

				}
			}
		});

		myAlertDialog.show();
	}

	private class processClaimIt extends AsyncTask<String, Void, Void>{

		private String response;
		/**
		 * Built when the task is created, which happens on the UI thread inside onClick.
		 */
		private ProgressDialog Dialog = new ProgressDialog(OfferScreen.this);

		@Override
		protected void onPreExecute(){
			Dialog.setCancelable(false);
			Dialog.setMessage("Please wait..");
			Dialog.show();
		}

		@Override
		protected Void doInBackground(String... urls) {
			// The request takes the offer id and type from the parsed offer, and marks the claim
			// as associated with "yes".
			ClaimRequest claimRequest = new ClaimRequest();
			claimRequest.setOfferId(offerResponse.getOffer().getOfferId());
			claimRequest.setOfferType(offerResponse.getOffer().getOfferType());

			claimRequest.setIsAssociated("yes");

			// Missing preferences give a null number and a user id of 0; both are sent as they
			// are.
			SharedPreferences pref = getApplicationContext().getSharedPreferences("EltedexConsumerAppPrefs", MODE_PRIVATE);
			String usernumber = pref.getString("number", null);
			String fullname = pref.getString("custName", null);
			int userId = pref.getInt("custId", 0);
			claimRequest.setBusinessId(3647018);

			claimRequest.setUserId(userId);

			// A null or empty stored name is sent as an empty string.
			if(fullname !=null && fullname.length()>0){
				claimRequest.setUserName(fullname);
			}
			else{
				claimRequest.setUserName("");
			}
			claimRequest.setUserNumber(usernumber);

			// The call blocks on this worker thread; its reply is kept in the task's own field for
			// onPostExecute on the UI thread.
			response = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/",
					"claimIt", "http://tempuri.org",
					"http://app.example/api_salon", UtilMethods.INSTANCE.createJSONString(claimRequest));
			return null;
		}

		@Override
		protected void onPostExecute(Void result){
			Dialog.dismiss();

			// A reply equal to the network-failure text is shown unchanged; any other reply is
			// parsed as ClaimResponse JSON.
			if(!(response.equalsIgnoreCase("Unable to access the Internet. Please check your network connection and try again."))){

				ClaimResponse claimResponse = new Gson().fromJson(response, ClaimResponse.class);

				// On "success" the button is greyed out as in onCreate and flagClaimed is set
				// before the dialog opens, so OK returns the offer id.
				if(claimResponse.getStatus().equalsIgnoreCase("success")){

					actionButton.setEnabled(false);
					actionButton.setTextColor(getResources().getColor(R.color.graytextcolor));
					actionButton.setBackgroundResource(R.drawable.actionbutton_background);
					flagClaimed=true;
					showDialog("Thank you. Please visit the business at your earliest convenience to redeem this offer.");
				}
				else{
					// For any other status the server's message is shown, and the button stays
					// active.
					showDialog(claimResponse.getMessage());
				}
			}
			else{

				showDialog("Unable to access the Internet. Please check your network connection and try again.");
			}
		}
	}

}
