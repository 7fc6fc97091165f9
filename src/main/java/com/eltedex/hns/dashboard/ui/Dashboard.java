/*
 * Runs the home screen shown after login. It reads the login JSON passed in the launching intent
 * and saves it and the business number to preferences. It then fills in the timeline and logo
 * images, today's opening hours, the loyalty progress line and the offer cards. The selected store
 * location is held as JSON under "location" in the app's shared preferences: onCreate saves one or
 * opens a picker, and the appointment loader, the call actions and the picker's close button all
 * read it back. Appointments are fetched on a background task, sorted and drawn as tappable rows,
 * and each offer or appointment row carries its list index in its view id so its click handler can
 * find the item. Results that return with code 2 reload the appointments, and results with code 3
 * mark an offer as claimed.
 */
package com.eltedex.hns.dashboard.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltedex.hns.AppointmentSummery.AppointmentSummery;
import com.eltedex.hns.Login.dto.LoginResponse;
import com.eltedex.hns.Login.dto.LoyaltyResponse;
import com.eltedex.hns.Login.dto.LoyaltyStages;
import com.eltedex.hns.Notification.ui.NotificationActivity;
import com.eltedex.hns.Offer.dto.OfferResponse;
import com.eltedex.hns.Offer.ui.OfferScreen;
import com.eltedex.hns.Profile.ui.Profile;
import com.eltedex.hns.R;
import com.eltedex.hns.Reward.ui.RewardScreen;
import com.eltedex.hns.common.AppConstant;
import com.eltedex.hns.common.UtilMethods;
import com.eltedex.hns.common.bg.GetTaxDetails;
import com.eltedex.hns.dashboard.dto.AppointmentListResponse;
import com.eltedex.hns.dashboard.dto.Appointments;
import com.eltedex.hns.dashboard.dto.Location;
import com.eltedex.hns.dashboard.dto.Offers;
import com.eltedex.hns.dashboard.dto.Totals;
import com.eltedex.hns.notificationScreen.dto.PushRegistrationProcess;
import com.eltedex.hns.selectService.dto.ServiceListResponse;
import com.eltedex.hns.selectTiming.ui.DaysString;
import com.eltedex.hns.selectmenu.ui.SelectMenu;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own View.OnClickListener, so the location label, the view-all link, the
 * add-appointment area and the reward header all arrive at onClick, which tells them apart by
 * reference.
 */
public class Dashboard extends AppCompatActivity implements OnClickListener {
    TextView timing, rewardDescription,  selectlocation, viewAllServices,noOffers,noAppointment;
    ImageView timeline, banner;
    /**
     * The parsed login response, read throughout for locations, loyalty stages, offers, category
     * images and the notification count.
     */
    LoginResponse dashboardResponse;
    /**
     * Screen size in pixels, taken from metrics in onCreate. The timeline uses a third of the
     * height and each offer image a quarter.
     */
    int screenWidth, screenHeight;
    LinearLayout listView, offerList;
    /**
     * Offers as last rendered. An offer row's view id minus 1000 indexes into this list, and
     * onActivityResult marks entries here as claimed.
     */
    ArrayList<Offers> offers;
    ProgressBar progressBusiness,progressLogo;
    RelativeLayout addAppointmentLayout,rewardHeadingLayout;
    DisplayMetrics metrics = new DisplayMetrics();
    /**
     * Appointments in display order. Row view ids are indexes into this list, and it is replaced
     * only together with a rebuild of the rows, so ids and entries stay in step.
     */
    ArrayList<Appointments> jobList;
    boolean checkThread = false;
    AlertDialog.Builder dialog,ab;
    /**
     * response is the raw login JSON from the intent extra "response". type is "view" or "select";
     * onClick sets it before starting processAppointmentList, whose onPostExecute passes it to
     * SelectMenu as extra "view".
     */
    String response,type;
    int selectedId = 0;
    private Toolbar toolbar_main;
    /**
     * Message shown in the confirmation popup opened by the toolbar call action.
     */
    private final String callCustomer = "Are you sure you want to make this call?";

    // Confirmation listener: dials the selected store's number on the positive button
    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    break;
                case DialogInterface.BUTTON_POSITIVE:
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    SharedPreferences pref = getSharedPreferences("EltedexConsumerAppPrefs", Context.MODE_PRIVATE);
                    // Reads the saved location on every tap, so the number dialled is the store
                    // number of the location picked last.
                    callIntent.setData(Uri.parse("tel:" +new Gson().fromJson(pref.getString("location",null), Location.class).getStore_number()));
                    startActivity(callIntent);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar_main = (Toolbar) findViewById(R.id.toolbar_main);
        selectlocation = (TextView) toolbar_main.findViewById(R.id.selectlocation);
        selectlocation.setOnClickListener(this);
        toolbar_main.setTitle("");
        setSupportActionBar(toolbar_main);
        SharedPreferences pref = getApplicationContext().getSharedPreferences("EltedexConsumerAppPrefs", Context.MODE_PRIVATE);

        // Metrics must be read before any sizing below, because screenHeight drives the timeline
        // height here and the offer image height in displayOffers.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        progressBusiness = (ProgressBar) findViewById(R.id.progressBusiness);
        progressLogo = (ProgressBar) findViewById(R.id.progressLogo);
        // The launching intent must carry extras that include the login JSON under "response";
        // everything below is parsed from it.
        response = getIntent().getExtras().getString("response");

        // saving login response
        UtilMethods.INSTANCE.setLoginPreference(Dashboard.this,response);
        dashboardResponse = new Gson().fromJson(response, LoginResponse.class);
        UtilMethods.INSTANCE.setBusinessnumber(Dashboard.this,dashboardResponse.getBusinessNumber());
        rewardDescription = (TextView) findViewById(R.id.rewardDescription);
        timeline = (ImageView) findViewById(R.id.timeline);
        banner = (ImageView) findViewById(R.id.banner);
        noAppointment = (TextView) findViewById(R.id.noAppointment);
        noAppointment.setVisibility(View.GONE);
        viewAllServices = (TextView)findViewById(R.id.viewAllServices);
        viewAllServices.setOnClickListener(this);
        noOffers = (TextView)findViewById(R.id.noOffers);
        noOffers.setVisibility(View.GONE);

        addAppointmentLayout = (RelativeLayout)findViewById(R.id.addAppointmentLayout);
        addAppointmentLayout.setOnClickListener(this);

        rewardHeadingLayout = (RelativeLayout)findViewById(R.id.rewardHeadingLayout);
        rewardHeadingLayout.setOnClickListener(this);
        // The timeline is full width and a third of the screen tall. For example, a 1920 px tall
        // screen gives a 640 px timeline.
        int timelineHeight = screenHeight/3;
        RelativeLayout.LayoutParams timelineParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, timelineHeight);
        timeline.setLayoutParams(timelineParams);
        // Source order for the timeline: the custom timeline image when its name is non-blank
        // after trimming, otherwise the category default banner when a category is set (id not 0).
        // With neither, nothing is loaded into the view.
        if (dashboardResponse.getTimlineImage() != null && dashboardResponse.getTimlineImage().trim().length() > 0) {
            Log.e("Timelineurl", "https://media.example/businesses/user_files/timeline_images/"+dashboardResponse.getTimlineImage().trim());
            Picasso.with(this).load("https://media.example/businesses/user_files/timeline_images/"+dashboardResponse.getTimlineImage().trim()).placeholder(R.drawable.loadingbanner).into(timeline);
        }
        else if (dashboardResponse.getCategoryId() != 0)
        {
            Picasso.with(this).load("https://media.example/businesses/images/default_banner/" + dashboardResponse.getCategoryName() + "/" + dashboardResponse.getCategoryImage() + "/1.jpg").placeholder(R.drawable.loadingbanner).into(timeline);
        }
        // Logs the default banner path whichever branch above ran.
        Log.e("File", "Path = " +"https://media.example/businesses/images/default_banner/" + dashboardResponse.getCategoryName() + "/" + dashboardResponse.getCategoryImage() + "/1.jpg");
         // The banner shows the business logo file when it is non-blank. Otherwise it falls back
         // to the same category default banner path the timeline uses, with the launcher icon as
         // placeholder while loading.
         if (dashboardResponse.getLogo_file() != null  && dashboardResponse.getLogo_file().trim().length() != 0)
         {
             Picasso.with(this).load("https://s3-ap-southeast-1.amazonaws.com/example-bucket/public/logo/"+dashboardResponse.getLogo_file()).placeholder(R.drawable.ic_launcher).into(banner);
         }
        else
         {
             Picasso.with(this).load("https://media.example/businesses/images/default_banner/"+dashboardResponse.getCategoryName()+"/"+dashboardResponse.getCategoryImage()+"/1.jpg").placeholder(R.drawable.ic_launcher).into(banner);
         }
        timing = (TextView)findViewById(R.id.timing);
        // Opening hours come from JSON stored under "store_timings", which must already be saved
        // before this screen starts.
        DaysString object = new Gson().fromJson(pref.getString("store_timings", null), DaysString.class);
        Calendar calendar = Calendar.getInstance();
        // Today's Calendar day number is turned into a three-letter name and matched
        // case-insensitively against the stored days. If no day matches, or no day is stored,
        // "Closed Today" stays.
        String weekname = weekName(calendar.get(Calendar.DAY_OF_WEEK));
        String timings="Closed Today";
        // When days are stored, the first entry whose day name matches today wins, producing text
        // such as "Open Today - 10:00 to 20:00" from that entry's start and end fields as stored.
        if (object.getDays() != null && object.getDays().size() > 0) {
            for (int i = 0; i < object.getDays().size(); i++) {
                if(weekname.equalsIgnoreCase(object.getDays().get(i).getDay())){
                    timings = "Open Today - "+object.getDays().get(i).getTimeStart()+" to "+object.getDays().get(i).getTimeEnd();
                    break;
                }

            }
        }else
        {
            for (int i = 0; i < AppConstant.INSTANCE.WEEK.length; i++) {
                if(weekname.equalsIgnoreCase(AppConstant.INSTANCE.WEEK[i]) && object.getDays().size() > 0){
                    timings = "Open Today - "+object.getDays().get(0).getTimeStart()+" to "+object.getDays().get(0).getTimeEnd();
                    break;

                }

            }
        }
        timing.setText(timings);
        listView = (LinearLayout) findViewById(R.id.listview);
        offerList = (LinearLayout) findViewById(R.id.offerList);

        // logic to set rewards
        if(dashboardResponse.getLoyalty()==null || dashboardResponse.getLoyalty().getStages()==null || dashboardResponse.getLoyalty().getStages().size()<=0)
        {
            rewardDescription.setText("No Rewards available");
        }
        else {
            setRewardsDesc();
        }

        // jobList is still null at this point in onCreate, because only processGetAppointments
        // assigns it and that task has not finished yet. This block therefore runs on every
        // creation.
        if(jobList == null || jobList.size() == 0 ) {

            // A saved location is reused as is. Otherwise a business with exactly one location has
            // that location saved, loaded and its label hidden, since there is nothing to pick.
            // With several locations and none saved, nothing loads here, and the picker opened
            // below starts the load.
            if (pref.getString("location", null) != null) {
                new processGetAppointments().execute("");
            } else if (dashboardResponse.getLocation() != null && dashboardResponse.getLocation().size() == 1) {
                UtilMethods.INSTANCE.setLocationPref(this,new Gson().toJson(dashboardResponse.getLocation().get(0)));
                new processGetAppointments().execute("");
                selectlocation.setVisibility(View.GONE);
            }
            // Offers are drawn once per creation, whichever location is selected.
            displayOffers();

        }

        // After the single-location save above, the preference is set, so this branch also fills
        // the label text even though the label is hidden.
        if (pref.getString("location", null) != null) {
            Location tempLocation  =  new Gson().fromJson(pref.getString("location", null), Location.class);
            selectlocation.setText(tempLocation.getLocation_name());
        }
        else if(dashboardResponse.getLocation() != null && dashboardResponse.getLocation().size() > 1) {

            // Saves the first location whose role id is 501 as the default and shows its name. The
            // picker still opens, and with that default saved its close button can load
            // appointments right away. If no location has that role, the picker can only be left
            // by picking one.
            for(Location tempStores: dashboardResponse.getLocation())
                if(tempStores.getRole_id()==501)
                {
                    UtilMethods.INSTANCE.setLocationPref(this,new Gson().toJson(tempStores));
                    selectlocation.setText(tempStores.getLocation_name());

                    break;
                }

            openLocationDialog();
        }
        else {
            // Without a location list there is none to save or pick.
            if (dashboardResponse.getLocation() != null && dashboardResponse.getLocation().size() > 0)
                UtilMethods.INSTANCE.setLocationPref(this,new Gson().toJson(dashboardResponse.getLocation().get(0)));
            selectlocation.setVisibility(View.GONE);
        }

        // Push registration and tax details objects are created only when a network is reported
        // available; this screen keeps no reference to them.
        boolean check = UtilMethods.INSTANCE.isNetworkAvailable(Dashboard.this);
        if (check) {
            new PushRegistrationProcess(Dashboard.this);
            new GetTaxDetails(this);

        }
        // The launch intent may ask to jump straight to a screen. "loyalty" opens rewards under
        // the same rule as tapping the reward header, and "offer" opens the offer carried as JSON
        // in the extra "offer".
        if (this.getIntent().getExtras().getString("type")!= null) {
            if (this.getIntent().getExtras().getString("type").equalsIgnoreCase("loyalty")) {
                if (dashboardResponse.getLoyalty()!=null && dashboardResponse.getLoyalty().getStages()!=null && dashboardResponse.getLoyalty().getStages().size()>0)
                {
                    Intent rewardIntent = new Intent(Dashboard.this, RewardScreen.class);
                    rewardIntent.putExtra("notificationCount", dashboardResponse.getNotificationCount());
                    LoyaltyResponse loyaltyResponse = dashboardResponse.getLoyalty();
                    rewardIntent.putExtra("rewards", new Gson().toJson(loyaltyResponse));
                    startActivity(rewardIntent);
                }
                else
                {
                    showDialog("No rewards available");
                }
            } else if (this.getIntent().getExtras().getString("type").equalsIgnoreCase("offer")) {
                Intent offerIntent = new Intent(Dashboard.this, OfferScreen.class);
                // The single offer is wrapped in an OfferResponse because OfferScreen reads
                // "offerDetail" in that shape, the same as the offer rows send it.
                OfferResponse offerResponse = new OfferResponse();
                Offers tempOffer = new Gson().fromJson(this.getIntent().getExtras().getString("offer"), Offers.class);
                offerResponse.setOffer(tempOffer);
                offerIntent.putExtra("categoryImage", dashboardResponse.getCategoryImage());
                offerIntent.putExtra("categoryName", dashboardResponse.getCategoryName());
                offerIntent.putExtra("offerDetail", new Gson().toJson(offerResponse));
                offerIntent.putExtra("notificationCount", dashboardResponse.getNotificationCount());
                // Request code 3. onActivityResult checks for result code 3 to mark the returned
                // offer as claimed.
                startActivityForResult(offerIntent, 3);

            }
        }
    }

    /**
     * Maps Calendar.DAY_OF_WEEK, which runs from 1 for Sunday to 7 for Saturday, to a three-letter
     * name. For example, 4 gives "Wed". Any value outside 1 to 7 gives an empty string, which
     * matches no stored day.
     */
    private String weekName(int i) {
        String weekname="";
        switch (i)
        {
            case 1:weekname="Sun";
                break;
            case 2:weekname="Mon";
                break;
            case 3:weekname="Tue";
                break;
            case 4:weekname="Wed";
                break;
            case 5:weekname="Thu";
                break;
            case 6:weekname="Fri";
                break;
            case 7:weekname="Sat";
                break;
        }
        return weekname;
    }


    /**
     * Writes the loyalty progress line. It sorts the stages by their target for the loyalty type,
     * then reports the first stage whose status is "counting". If no stage is counting, it reports
     * the last and largest stage. Callers must first check that loyalty and a non-empty stage list
     * exist. For example, visit stages with targets 10, 5 and 15 and statuses pending, done,
     * counting are sorted to 5, 10, 15, and the 15 stage is reported as "x out of 15 visits
     * completed".
     */
    private void setRewardsDesc() {
        ArrayList<LoyaltyStages> stages = new ArrayList<>();
        // The type is compared case-insensitively. "VISIT" sorts by stage visits and "POINT" by
        // stage points, and any other type is treated as an amount-based programme.
        if (dashboardResponse.getLoyalty().getLoyalty_type().equalsIgnoreCase("VISIT")) {
            stages = sortLoyaltyVisits(dashboardResponse.getLoyalty().getStages());
        } else if (dashboardResponse.getLoyalty().getLoyalty_type().equalsIgnoreCase("POINT")) {
            stages = sortLoyaltyPoints(dashboardResponse.getLoyalty().getStages());
        }
        else
        {
            stages = sortLoyaltyAmount(dashboardResponse.getLoyalty().getStages());
        }
        // count is the 1-based position of details within the sorted stages, so count - 1 is the
        // index of details itself.
        int count = 0;
        for (LoyaltyStages details : stages) {
            count++;
            if (dashboardResponse.getLoyalty().getLoyalty_type().equalsIgnoreCase("VISIT")) {

                if (details.getStage_status().equalsIgnoreCase("counting")) {
                    // Both branches describe the same stage: the last stage reads its own target,
                    // and an earlier stage reads stages.get(count - 1), which is the same element.
                    if (count == stages.size()) {
                        rewardDescription.setText(details.getCustomer_visit() + " out of " + details.getStage_visit() + " visits" +" completed");
                        break;
                    } else if (count < stages.size()) {
                        rewardDescription.setText(details.getCustomer_visit() + " out of " + stages.get(count - 1).getStage_visit() + " visits" + " completed");
                        break;
                    }

                }
            } else if (dashboardResponse.getLoyalty().getLoyalty_type().equalsIgnoreCase("POINT")) {
                if (details.getStage_status().equalsIgnoreCase("counting")) {
                    if (count == stages.size()) {
                        rewardDescription.setText(details.getCustomer_points() + " points gained out of " + details.getStage_points());
                        break;
                    } else if (count < stages.size()) {
                        rewardDescription.setText(details.getCustomer_points() + " points gained out of " + stages.get(count - 1).getStage_points());
                        break;
                    }

                }
            }
            else
            {
                if (details.getStage_status().equalsIgnoreCase("counting")) {
                    if (count == stages.size()) {

                        // The customer amount string is parsed as a float and cut to an int for
                        // display. For example, "249.75" shows as 249.
                        int i = (int)Float.parseFloat(details.getCustomer_amount());

                        rewardDescription.setText(i + " worth of sale points," + " purchased out of " + details.getStage_amount());
                        break;
                    } else {
                        int i = (int)Float.parseFloat(details.getCustomer_amount());
                        if (count < stages.size()) {
                            rewardDescription.setText(i + " worth of sale points," + " purchased out of " + stages.get(count - 1).getStage_amount());
                            break;
                        }
                    }

                }
            }

        }
        // A blank label here means no stage was counting, so the last stage, which has the highest
        // target after sorting, is reported instead.
        if (rewardDescription.getText().toString().trim().length() == 0) {
            if (dashboardResponse.getLoyalty().getLoyalty_type().equalsIgnoreCase("VISIT")) {
                rewardDescription.setText(stages.get(stages.size() - 1).getCustomer_visit() + " out of " + stages.get(stages.size() - 1).getStage_visit() + " visits" +" completed");
            } else if (dashboardResponse.getLoyalty().getLoyalty_type().equalsIgnoreCase("POINT")) {
                rewardDescription.setText(stages.get(stages.size() - 1).getCustomer_points() + " points gained out of " + stages.get(stages.size() - 1).getStage_points());
            }
            else
            {
                // This amount fallback prints the raw customer amount string, with no float-to-int
                // cut as in the loop above.
                rewardDescription.setText(stages.get(stages.size() - 1).getCustomer_amount() + " worth of sale points," + " purchased out of " + stages.get(stages.size() - 1).getStage_amount());
            }
        }

    }

    /**
     * Sorts the passed list in place and returns that same list, ordered by date_added in reverse
     * of its natural order, so the greatest value comes first. An exception thrown while comparing
     * two entries makes the pair compare as equal (0) and is only logged.
     */
    private ArrayList<Appointments> sortRequests(ArrayList<Appointments> list) {
        Collections.sort(list, new Comparator<Appointments>() {
            @Override
            public int compare(Appointments lhs, Appointments rhs) {
                int i =0;
                try
                {
                      i=rhs.getDate_added().compareTo(lhs.getDate_added());

                }
                catch (Exception e){
                    Log.e("Exception", "Compare Exception = " + e.toString() + " Values = " + rhs.getDatetime() + " == " + lhs.getDatetime());
                }

                return i;
            }
        });
        return list;

    }

    /**
     * Sorts the list in place by stage visit target as integers, ascending, and returns the same
     * list.
     */
    private ArrayList<LoyaltyStages> sortLoyaltyVisits(ArrayList<LoyaltyStages> list) {
        Collections.sort(list, new Comparator<LoyaltyStages>() {
            @Override
            public int compare(LoyaltyStages lhs, LoyaltyStages rhs) {
                return Integer.valueOf(lhs.getStage_visit()).compareTo(Integer.valueOf(rhs.getStage_visit()));
            }
        });
        return list;

    }
    /**
     * Sorts the list in place by stage amount target as integers, ascending, and returns the same
     * list.
     */
    private ArrayList<LoyaltyStages> sortLoyaltyAmount(ArrayList<LoyaltyStages> list) {
        Collections.sort(list, new Comparator<LoyaltyStages>() {
            @Override
            public int compare(LoyaltyStages lhs, LoyaltyStages rhs) {
                return Integer.valueOf(lhs.getStage_amount()).compareTo(Integer.valueOf(rhs.getStage_amount()));
            }
        });
        return list;

    }

    /**
     * Sorts the list in place by stage points target as integers, ascending, and returns the same
     * list.
     */
    private ArrayList<LoyaltyStages> sortLoyaltyPoints(ArrayList<LoyaltyStages> list) {
        Collections.sort(list, new Comparator<LoyaltyStages>() {
            @Override
            public int compare(LoyaltyStages lhs, LoyaltyStages rhs) {
                return Integer.valueOf(lhs.getStage_points()).compareTo(Integer.valueOf(rhs.getStage_points()));
            }
        });
        return list;

    }

    /**
     * Inflates one card per offer into offerList and wires each card to open OfferScreen. With no
     * offers, or a null list, it only shows the "no offers" label. Cards are appended to offerList
     * without clearing it first, so this runs once per activity instance, from onCreate.
     */
    private void displayOffers() {
        offers = dashboardResponse.getOffers();
        if (offers != null && offers.size() > 0) {

            for (int j = 0; j < offers.size(); j++) {
                LayoutInflater elManager = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View nLinearView = elManager.inflate(R.layout.offerrowlayout, null);
                // The id encodes the list position plus 1000, and the click handler subtracts 1000
                // again. For example, the third offer (j = 2) gets id 1002.
                nLinearView.setId(j + 1000);
                TextView offerHeading = (TextView) nLinearView.findViewById(R.id.offerHeading);
                TextView offerDescription = (TextView) nLinearView.findViewById(R.id.offerDescription);
                ImageView offerImage = (ImageView) nLinearView.findViewById(R.id.offerImage);
                // Offer images are full width and a quarter of the screen tall. For example, a
                // 1920 px tall screen gives 480 px.
                int offerImageHeight = screenHeight / 4;
                RelativeLayout.LayoutParams offerImageParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, offerImageHeight);
                offerImage.setLayoutParams(offerImageParam);
                String offerheadingtext = offers.get(j).getOfferTitle();
                String offerDesctext = offers.get(j).getOfferDesc();
                offerHeading.setText(offerheadingtext);
                offerDescription.setText(offerDesctext);
                // A non-empty offer image name loads from the coupon image path. Otherwise the
                // category default banner is used when a category is set, and with neither the
                // image view is left as inflated.
                if (offers.get(j).getOfferImage() != null && offers.get(j).getOfferImage().length() > 0)
                {
                    Picasso.with(this).load("https://s3-ap-southeast-1.amazonaws.com/example-bucket/public/coupons/"+offers.get(j).getOfferImage().trim()).into(offerImage);
                }
                else if (dashboardResponse.getCategoryId() != 0) {
                    String imagepath = "";
                    // When both category name and image are present, spaces in the image folder
                    // name are encoded for the URL. For example, "Hair Care" becomes
                    // "Hair%20Care".
                    if (dashboardResponse.getCategoryName()!=null && dashboardResponse.getCategoryImage() != null) {
                        Log.e("Imaghe url", "" + dashboardResponse.getCategoryImage().replaceAll(" ", "%20"));
                        imagepath = dashboardResponse.getCategoryImage().replaceAll(" ", "%20");
                    }
                   else
                        imagepath = dashboardResponse.getCategoryImage();
                    Picasso.with(this).load("https://media.example/businesses/images/default_banner/" + dashboardResponse.getCategoryName() + "/" + imagepath + "/1.jpg").placeholder(R.drawable.loadingbanner).into(offerImage);
                }
                offerList.addView(nLinearView);
                nLinearView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Recovers the offer index from the row id, for example id 1002 gives
                        // offers.get(2). It reads the offers field when clicked, so claimed flags
                        // set later by onActivityResult are included in what is sent.
                        int offerPostion = v.getId() - 1000;
                        Intent offerIntent = new Intent(Dashboard.this, OfferScreen.class);
                        offerIntent.putExtra("notificationCount", dashboardResponse.getNotificationCount());
                        OfferResponse offerResponse = new OfferResponse();
                        offerResponse.setOffer(offers.get(offerPostion));
                        offerIntent.putExtra("categoryImage", dashboardResponse.getCategoryImage());
                        offerIntent.putExtra("categoryName", dashboardResponse.getCategoryName());
                        offerIntent.putExtra("offerDetail", new Gson().toJson(offerResponse));
                        startActivityForResult(offerIntent, 3);
                    }
                });


            }
        }else
        {
            // Shown only when there are no offers at all.
            noOffers.setVisibility(View.VISIBLE);
        }


    }


    /**
     * Rebuilds the appointment rows from jobList, first removing any old rows, so it can run again
     * after each reload. It fills each row with the offer label, money totals, a status icon, the
     * item count, the date, time and delivery type. A row whose building throws is left out, and
     * an empty or null jobList shows the "no appointment" label instead.
     */
    @SuppressLint("SimpleDateFormat")
    private void displayAppointment() {
        if (dashboardResponse != null) {
            listView.removeAllViews();
            if(jobList != null && jobList.size()>0) {
                noAppointment.setVisibility(View.GONE);
                for (int i = 0; i < jobList.size(); i++) {
                    View mLinearView = null;
                    try {
                        LayoutInflater elManager = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        mLinearView = elManager.inflate(R.layout.appointmentrowlayout, null);
                        // The row id is the index into jobList, and the click handler below reads
                        // jobList.get(id) with it.
                        mLinearView.setId(i);
                        TextView deliveryType = (TextView) mLinearView.findViewById(R.id.deliveryType);
                        TextView offerApplied = (TextView) mLinearView.findViewById(R.id.offerApplied);

                        // Offer label rules: a membership offer (mem_id not 0) counts its
                        // comma-separated services, for example "3,7,9" gives "3 service(s)
                        // redeemed". Otherwise a non-null description means a coupon. In any other
                        // case the label is hidden.
                        if (jobList.get(i).getExcl_offer() != null)
                        {
                            offerApplied.setVisibility(View.VISIBLE);
                            if (jobList.get(i).getExcl_offer().getMem_id() != 0)
                            {
                                String[] curr_services = jobList.get(i).getExcl_offer().getMem_ser().split(",");
                                offerApplied.setText(curr_services.length+" service(s) redeemed");

                            }
                            else if(jobList.get(i).getExcl_offer().getDescription()!= null)
                            {
                                offerApplied.setText("Coupon applied");
                            }
                            else
                            {
                                offerApplied.setVisibility(View.GONE);
                            }
                        }
                        else
                        {
                            offerApplied.setVisibility(View.GONE);
                        }
                        TextView tax = (TextView) mLinearView.findViewById(R.id.tax);
                        TextView total = (TextView) mLinearView.findViewById(R.id.total);
                        TextView disc = (TextView) mLinearView.findViewById(R.id.disc);
                        TextView paid = (TextView) mLinearView.findViewById(R.id.paid);
                        // "#.00" always prints two decimals and drops a leading zero. For example,
                        // 120 gives "120.00" and 0.5 gives ".50".
                        DecimalFormat formater = new DecimalFormat("#.00");
                        double taxCount = 0;
                        // Tax and discount default to zero because only some orders carry those
                        // total lines. Bill and paid keep their layout text when no matching line
                        // exists.
                        tax.setText("Tax :" + getResources().getString(R.string.rs)+"0");
                        disc.setText("Discount :" + getResources().getString(R.string.rs)+"0");
                        if(jobList.get(i).getTotals() !=null) {
                            for (Totals tempTotals : jobList.get(i).getTotals()) {
                                // Titles are matched by substring in this order, so a title
                                // holding both "Sub" and "Total", such as "Sub-Total", lands in
                                // Bill and not Paid.
                                if (tempTotals.getTitle().contains("Sub")) {
                                    total.setText("Bill :" + getResources().getString(R.string.rs) + formater.format(Double.parseDouble(tempTotals.getValue())));
                                } else if (tempTotals.getTitle().contains("Total")) {
                                    paid.setText("Paid :" + getResources().getString(R.string.rs) + formater.format(Double.parseDouble(tempTotals.getValue())));
                                } else if (tempTotals.getTitle().contains("Coupon")) {
                                    disc.setText("Discount :" + getResources().getString(R.string.rs) + formater.format(Double.parseDouble(tempTotals.getValue())));

                                } else {
                                    // Every unmatched total line counts as tax and they add up.
                                    // For example, two lines of 9 give "Tax :" followed by the
                                    // currency sign and 18.00.
                                    taxCount = taxCount + Double.parseDouble(tempTotals.getValue());
                                    tax.setText("Tax :" + getResources().getString(R.string.rs) + formater.format(taxCount));
                                }
                            }
                        }
                        TextView timing = (TextView) mLinearView.findViewById(R.id.jobDetail);
                        TextView date = (TextView) mLinearView.findViewById(R.id.date);
                        TextView time = (TextView) mLinearView.findViewById(R.id.time);
                        ImageView status = (ImageView) mLinearView.findViewById(R.id.status);
                        View dividerview = mLinearView.findViewById(R.id.dividerview);

                        // The divider is hidden on the only row or on the last row, so no
                        // separator trails the list.
                        if (jobList.size() == 1) {
                            dividerview.setVisibility(View.GONE);
                        } else {
                            if (jobList.get(i) == jobList.get(jobList.size() - 1)) {
                                dividerview.setVisibility(View.GONE);
                            }

                        }
                        // Status icons by order status id: 2 approved, 5 completed, 7 or 8
                        // missing, any other value pending. Status 1 can still be switched to
                        // missing below.
                        if (jobList.get(i).getOrder_status_id() == 2) {
                            status.setBackgroundResource(R.drawable.approved);
                        } else if (jobList.get(i).getOrder_status_id() == 5) {
                            status.setBackgroundResource(R.drawable.completed);
                        } else if (jobList.get(i).getOrder_status_id()== 7) {
                            status.setBackgroundResource(R.drawable.missing);
                        }
                        else if (jobList.get(i).getOrder_status_id()== 8) {
                            status.setBackgroundResource(R.drawable.missing);
                        }
                        else {
                            status.setBackgroundResource(R.drawable.pending);
                        }
                        Calendar calendar = Calendar.getInstance();
                        SimpleDateFormat parsedatetime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        SimpleDateFormat parsedate = new SimpleDateFormat("dd, MMM yyyy");
                        try {

                            // The current time goes through format and parse so it has the same
                            // second precision as the appointment datetime it is compared with.
                            Date curdate = parsedatetime.parse(parsedatetime.format(calendar.getTime()));
                            Date servicedate = parsedatetime.parse(jobList.get(i).getDatetime());
                            // A pending order (status 1) whose scheduled time has been reached or
                            // passed is shown as missing. Its in-memory status is set to 10, and
                            // that value is what its click handler later sends to the summary
                            // screen.
                            if (jobList.get(i).getOrder_status_id() == 1) {
                                if (curdate.compareTo(servicedate) >= 0) {
                                    status.setBackgroundResource(R.drawable.missing);
                                    Appointments tempAppointment = jobList.get(i);
                                    tempAppointment.setOrder_status_id(10);
                                    jobList.set(i, tempAppointment);
                                }
                            }
                        }
                        catch (ParseException e) {
                            e.printStackTrace();
                        }
                        String displayString = "";
                        // Item count wording uses the singular only for exactly one product. For
                        // example, 1 gives "1 item ordered." and 3 gives "3 items ordered.".
                        if (jobList.get(i).getProducts().size() == 1) {
                            displayString = jobList.get(i).getProducts().size() + " item ordered.";
                        } else {
                            displayString = jobList.get(i).getProducts().size() + " items ordered.";
                        }
                        timing.setText(displayString);
                        try {
                            date.setText(parsedate.format(parsedatetime.parse(jobList.get(i).getDatetime())));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // Only a paytype of "TAKE", in any case, is shown as take away; every
                        // other value is shown as home delivery.
                        if(jobList.get(i).getPaytype().equalsIgnoreCase("TAKE"))
                            deliveryType.setText("(Take Away)");
                        else
                            deliveryType.setText("(Home Delivery)");
                        // Prints the 12-hour time of the appointment. For example, a datetime
                        // whose time part is 18:30:00 shows "06:30 PM".
                        SimpleDateFormat parsetime = new SimpleDateFormat("hh:mm a");
                        Date booktime = null;
                        try {
                            booktime = parsedatetime.parse(jobList.get(i).getDatetime());
                        } catch (ParseException e) {
                            e.printStackTrace();
                            Log.e("Excep", "Excep = " + e.toString());
                        }
                        time.setText("" + parsetime.format(booktime));
                    } catch (Exception e) {
                        // a row that fails to build is skipped
                        mLinearView = null;
                    }
                    if (mLinearView != null) {
                        listView.addView(mLinearView);
                        mLinearView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Looks up the appointment by row id, then marks each of its
                                // products as checked and stores them back on the appointment
                                // before sending it as JSON to the summary screen.
                                int ID = v.getId();
                                Appointments tempAppointment = jobList.get(ID);
                                ArrayList<ServiceListResponse> products = new ArrayList<>();
                                for (ServiceListResponse services : tempAppointment.getProducts()) {
                                    services.setChecked(true);
                                    products.add(services);
                                }
                                tempAppointment.setProducts(products);
                                Intent appointmentSummaryIntent = new Intent(Dashboard.this, AppointmentSummery.class);
                                appointmentSummaryIntent.putExtra("notificationCount", dashboardResponse.getNotificationCount());
                                appointmentSummaryIntent.putExtra("slotRequest", new Gson().toJson(tempAppointment));
                                // Request code 2. A result code of 2 from any screen reloads the
                                // appointments in onActivityResult.
                                startActivityForResult(appointmentSummaryIntent, 2);

                            }
                        });
                    }
                }
            }
            else
            {
                noAppointment.setVisibility(View.VISIBLE);
            }
        }


    }

    /**
     * Replaces the bell item with a custom view that carries a count badge. The badge is hidden
     * when the login response reports zero notifications, and tapping the view opens the
     * notification screen.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.dashboard_menu, menu);
        MenuItem bell = menu.findItem(R.id.bell);
        MenuItemCompat.setActionView(bell, R.layout.notification_menu_item);
        RelativeLayout notificationCount = (RelativeLayout) MenuItemCompat.getActionView(bell);
        TextView tv = (TextView) notificationCount.findViewById(R.id.count);
        if (dashboardResponse.getNotificationCount() == 0) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setText(dashboardResponse.getNotificationCount() + "");

        }
        MenuItem item = menu.findItem(R.id.bell);
        item.getActionView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent notificationIntent = new Intent(Dashboard.this, NotificationActivity.class);
                startActivity(notificationIntent);
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed without doing anything.
            return true;

        } else if (id == R.id.user) {
            Log.e("user", "user clicked");
            Intent profile = new Intent(Dashboard.this, Profile.class);
            startActivity(profile);
            return true;
        } else if (id == R.id.call) {
            // The call action needs a non-blank business number. The number actually dialled is
            // the saved location's store number, read when "yes" is tapped.
            if(dashboardResponse.getBusinessNumber()!=null && dashboardResponse.getBusinessNumber().trim().length()>0){
                TelephonyManager manager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
                // The device is treated as unable to call only when both the SIM state and the
                // network type are unknown.
                if(manager.getSimState() == TelephonyManager.SIM_STATE_UNKNOWN && manager.getNetworkType() == TelephonyManager.NETWORK_TYPE_UNKNOWN){
                    showDialog("This device cannot make call");
                }
                else {
                    dialog=new AlertDialog.Builder(this);
                    final Typeface robotoBold = Typeface.createFromAsset(getAssets(),
                            "fonts/Roboto-Medium.ttf");
                    Typeface robotoRegular = Typeface.createFromAsset(getAssets(),
                            "fonts/Roboto-Regular.ttf");
                    View contentView = LayoutInflater.from(this).inflate(R.layout.call_popup, null, false);
                    TextView tv_title=(TextView)contentView.findViewById(R.id.tv_title);
                    tv_title.setTypeface(robotoBold);
                    TextView msg=(TextView)contentView.findViewById(R.id.msg);
                    msg.setText(callCustomer);
                    msg.setTypeface(robotoRegular);
                    tv_title.setText(getResources().getString(R.string.app_name));

                    LinearLayout no=(LinearLayout)contentView.findViewById(R.id.no);
                    final LinearLayout yes=(LinearLayout)contentView.findViewById(R.id.yes);
                    dialog.setView(contentView);
                    // show() returns the dialog so the custom yes and no views can dismiss it,
                    // since the layout has its own buttons instead of builder buttons.
                    final AlertDialog ad = dialog.show();
                    no.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ad.dismiss();
                        }
                    });
                    yes.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // ACTION_CALL places the call directly without showing the dialer,
                            // which requires the CALL_PHONE permission at run time.
                            Intent callIntent = new Intent(Intent.ACTION_CALL);
                            SharedPreferences pref = getSharedPreferences("EltedexConsumerAppPrefs", Context.MODE_PRIVATE);
                            callIntent.setData(Uri.parse("tel:" +new Gson().fromJson(pref.getString("location",null), Location.class).getStore_number()));
                            startActivity(callIntent);
                            ad.dismiss();
                        }
                    });
                }
            }else
            {
                showDialog("Number not available");
            }
            return true;
        }
        else if (id == R.id.bell) {
            Log.e("bell", "bell clicked");
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // Clicks are matched by view reference. Both service links load the product list first and
        // differ only in the type passed on to the menu screen.
        if (v == selectlocation) {
            openLocationDialog();
        }
        if (v == viewAllServices) {
            type = "view";
            new processAppointmentList().execute("");
        }
        if(v == addAppointmentLayout){
            type = "select";
            new processAppointmentList().execute("");
        }
        if(v == rewardHeadingLayout){
            // Same rule as the "loyalty" launch type in onCreate: the reward screen opens only
            // when there is at least one stage; otherwise a message is shown.
            if (dashboardResponse.getLoyalty()!=null && dashboardResponse.getLoyalty().getStages()!=null && dashboardResponse.getLoyalty().getStages().size()>0)
            {
                Intent rewardIntent = new Intent(Dashboard.this, RewardScreen.class);
                rewardIntent.putExtra("notificationCount", dashboardResponse.getNotificationCount());
                LoyaltyResponse loyaltyResponse = dashboardResponse.getLoyalty();
                rewardIntent.putExtra("rewards", new Gson().toJson(loyaltyResponse));
                startActivity(rewardIntent);
            }
            else
            {
                showDialog("No rewards available");
            }
        }
    }

    /**
     * Opens a location picker that cannot be cancelled. Picking a location saves it, updates the
     * toolbar label and reloads appointments. Closing the picker reloads with whatever location is
     * already saved; with none saved it stays open until one is picked.
     */
    private void openLocationDialog() {
        dialog=new AlertDialog.Builder(Dashboard.this);
        View contentView = LayoutInflater.from(Dashboard.this).inflate(R.layout.location_dialog_layout, null, false);
        final ListView listView = (ListView)contentView.findViewById(R.id.location_list);
        ImageView close = (ImageView)contentView.findViewById(R.id.close);
        // The adapter and the item click below both use dashboardResponse's location list, so a
        // clicked index picks the matching location.
        AlertListAdapter mAdapter = new AlertListAdapter(Dashboard.this,dashboardResponse.getLocation());
        listView.setAdapter(mAdapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        dialog.setView(contentView);
        dialog.setCancelable(false);
        final AlertDialog ad = dialog.show();
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getSharedPreferences("EltedexConsumerAppPrefs", Context.MODE_PRIVATE).getString("location", null) != null) {
                    new processGetAppointments().execute("");
                    ad.dismiss();
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int index, long id) {
                selectlocation.setText(dashboardResponse.getLocation().get(index).getLocation_name());
                // The stored location is cleared before the new one is written, so the preference
                // holds only the picked location.
                UtilMethods.INSTANCE.setLocationPref(Dashboard.this,null);
                UtilMethods.INSTANCE.setLocationPref(Dashboard.this,new Gson().toJson(dashboardResponse.getLocation().get(index)));
                new processGetAppointments().execute("");
                ad.dismiss();
            }
        });
    }

    /**
     * Shows a one-button message dialog titled with the app name. It cannot be cancelled by back
     * or an outside tap, so the only way out is the OK area.
     */
    public void showDialog(String messageStr) {

        final Typeface robotoBold = Typeface.createFromAsset(getAssets(),
                "fonts/Roboto-Medium.ttf");
        Typeface robotoRegular = Typeface.createFromAsset(getAssets(),
                "fonts/Roboto-Regular.ttf");
        final Dialog dialog = new Dialog(this);

        dialog.setContentView(R.layout.oneactiondialog);
        dialog.setCancelable(false);
        // A transparent window background lets the layout's own background shape be the visible
        // dialog edge.
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        RelativeLayout submitlayout = (RelativeLayout)dialog.findViewById(R.id.submitlayout);
        TextView title = (TextView) dialog.findViewById(R.id.title);
        title.setText(getResources().getString(R.string.app_name));
        title.setTypeface(robotoBold);
        TextView message = (TextView) dialog.findViewById(R.id.message);
        message.setText(messageStr);
        message.setTypeface(robotoRegular);
        TextView positive = (TextView) dialog.findViewById(R.id.positive);
        positive.setText("OK");
        positive.setTypeface(robotoRegular);
        submitlayout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Actions depend on the result code, whatever the request code was. 2 reloads
        // appointments, and 3 requires data holding an "offerId" extra.
        if (resultCode == 2) {
            new processGetAppointments().execute("");
        }
        if (resultCode == 3) {
            int offerId = data.getExtras().getInt("offerId");
            // Marks every offer with the returned id as claimed in memory only; the drawn offer
            // cards are not rebuilt.
            for (int i = 0; i < offers.size(); i++) {
                if (offers.get(i).getOfferId() == offerId) {
                    offers.get(i).setIsClaimed("yes");
                }
            }

        }
    }

    /**
     * Loads the store's product list into preferences, then opens the menu screen in the mode held
     * by type. Old category, selection and product preferences are cleared first so the menu
     * screen starts from the fresh product list.
     */
    private class processAppointmentList extends AsyncTask<String, Void, Void> {
        String response;
        private ProgressDialog Dialog = new ProgressDialog(Dashboard.this);
        @Override
        protected void onPreExecute() {
            Dialog.setCancelable(false);
            Dialog.setMessage("Please wait..");
            Dialog.show();
            // checkThread is set to true at the start of both tasks, and only
            // processGetAppointments sets it back to false when it finishes.
            checkThread = true;

        }

        @Override
        protected Void doInBackground(String... params) {
            UtilMethods.INSTANCE.setCategoryPref(Dashboard.this,null ,null);
            UtilMethods.INSTANCE.setSelectedPref(Dashboard.this,null);
            UtilMethods.INSTANCE.setProductPref(Dashboard.this,null);

            SharedPreferences pref = getSharedPreferences("EltedexConsumerAppPrefs", Context.MODE_PRIVATE);
            // The product request uses the store id saved under "storeId", or 0 when none is
            // saved. The raw response is saved as the product preference even when it reports
            // failure.
            response = UtilMethods.INSTANCE.sslOpenRest(Dashboard.this, "product_admin/products","",pref.getInt("storeId",0));
            UtilMethods.INSTANCE.setProductPref(Dashboard.this,response);
            return null;
    }

        @Override
        protected void onPostExecute(Void result) {
            Dialog.dismiss();
            try {
                // A JSON response with "success" true opens SelectMenu for result code 2. A false
                // "success" shows the server's "error" text, and a response that is not JSON is
                // reported as a network failure.
                JSONObject jobject=new JSONObject(response);
               if(jobject.getBoolean("success")){
                    Intent viewServiceIntent = new Intent(Dashboard.this, SelectMenu.class);
                    viewServiceIntent.putExtra("notification",dashboardResponse.getNotificationCount());
                    viewServiceIntent.putExtra("view", type);
                   startActivityForResult(viewServiceIntent, 2);
                }
                else
                    showDialog(jobject.getString("error"));
            } catch (JSONException e) {
                showDialog("Unable to access the Internet. Please check your network connection and try again.");
            }

            checkThread = true;
        }
    }

    /**
     * Fetches the customer's orders for the saved location's business, sorts them newest first and
     * redraws the rows. The callers in onCreate and in the location picker start it only once a
     * location is saved, since the request needs that location's business id.
     */
    private class processGetAppointments extends AsyncTask<String, Void, Void> {
        String responseStr;
        private ProgressDialog Dialog = new ProgressDialog(Dashboard.this);
        @Override
        protected void onPreExecute() {
            Dialog.setCancelable(false);
            Dialog.setMessage("Please wait..");
            Dialog.show();
            checkThread = true;

        }

        @Override
        protected Void doInBackground(String... params) {
            SharedPreferences pref = getSharedPreferences("EltedexConsumerAppPrefs", Context.MODE_PRIVATE);
            Location selectedStore = new Gson().fromJson(pref.getString("location",null),Location.class);
            // Builds the query suffix. For example, customer 42 and business 7 give
            // "&customer_id=42&filter_order_status_id=1,2,5,7&business_id=7", which asks only for
            // statuses 1, 2, 5 and 7.
            String typeName = "&customer_id="+pref.getInt("opecart_id",0)+"&filter_order_status_id=1,2,5,7&business_id="+selectedStore.getBusinessId();

            responseStr = UtilMethods.INSTANCE.sslOpenRest(Dashboard.this, "/order_admin/listorderswithdetails", typeName,pref.getInt("storeId",0));

            // retry once on network failure
            if (responseStr.equalsIgnoreCase("Unable to access the Internet. Please check your network connection and try again.")){

                responseStr = UtilMethods.INSTANCE.sslOpenRest(Dashboard.this, "/order_admin/listorderswithdetails", typeName,pref.getInt("storeId",0));
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            Dialog.dismiss();
            // The network failure text returned by sslOpenRest serves as the failure marker, and
            // it is checked again after the retry.
            if (!responseStr.equalsIgnoreCase("Unable to access the Internet. Please check your network connection and try again.")) {

                try{
                    AppointmentListResponse appointmentListResponse = new Gson().fromJson(responseStr, AppointmentListResponse.class);
                    // A successful response with orders replaces jobList and redraws the rows.
                    // Every other result, including unparsable JSON, clears jobList so
                    // displayAppointment removes the old rows and the empty label shows.
                    if (appointmentListResponse.isSuccess()) {
                        if (appointmentListResponse.getData() != null && appointmentListResponse.getData().size() > 0) {
                            jobList = sortRequests(appointmentListResponse.getData());
                            displayAppointment();
                        } else {
                            jobList = null;
                            displayAppointment();
                            noAppointment.setVisibility(View.VISIBLE);
                        }
                    } else {
                        jobList = null;
                        displayAppointment();
                        noAppointment.setVisibility(View.VISIBLE);

                    }
                }
                catch (Exception e)
                {
                    jobList = null;
                    displayAppointment();
                    noAppointment.setVisibility(View.VISIBLE);
                }
            } else {
                showDialog("Unable to access the Internet. Please check your network connection and try again.");
                noAppointment.setVisibility(View.VISIBLE);
            }

            // Reset on every completion path, after the dialog is dismissed.
            checkThread = false;
        }
    }
}
