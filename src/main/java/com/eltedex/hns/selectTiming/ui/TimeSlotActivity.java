/*
 * Shows one week of dates in a grid, lets the user pick a date and a time slot built from the
 * store's stored opening hours, and on booking turns the choice into a BookAppointmentRequest that
 * it passes as JSON to the appointment summary screen. Navigation state lives in current,
 * swipeCount, weekNumber and year. calendarValues fills day, month, week, year and the month and
 * day names, and loadApps and createDays rely on those values. createSlots replaces timeSlotList
 * and sets a new list adapter each time it runs. The list click handler and the book button then
 * read the selection flags from that same list.
 */
package com.eltedex.hns.selectTiming.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltedex.hns.AppointmentSummery.AppointmentConfirmSummary;
import com.eltedex.hns.Login.dto.WorkingDays;
import com.eltedex.hns.R;
import com.eltedex.hns.dashboard.dto.Appointments;
import com.eltedex.hns.dashboard.dto.Location;
import com.eltedex.hns.dashboard.dto.Totals;
import com.eltedex.hns.selectService.dto.ServiceListResponse;
import com.eltedex.hns.selectTiming.dto.BookAppointmentRequest;
import com.eltedex.hns.selectTiming.dto.Customer;
import com.eltedex.hns.selectTiming.dto.PaymentMethod;
import com.eltedex.hns.selectTiming.dto.ShippingMethod;
import com.eltedex.hns.selectTiming.dto.TimeSlots;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeSlotActivity extends AppCompatActivity implements View.OnClickListener {

	TextView dateSelected;

	ImageView left, right;

	CalendarAdapter gridAdapter;

	/**
	 * day, month, week and year are read from current by calendarValues; week is Calendar's
	 * DAY_OF_WEEK, 1 for Sunday through 7 for Saturday. notification is read from the intent
	 * extras in onCreate.
	 */
	int day, weekNumber, month, week, year, notification;

	/**
	 * Day-of-month numbers for the shown week, with index 0 as Sunday, so index + 1 equals the
	 * matching DAY_OF_WEEK value.
	 */
	int[] dateValues;

	TextView monthYear;

	ListView timingsList;

	TextView storeClosed;

	GridView dateGrid;

	DayAdapter dayAdapter;

	GridView dayGrid;

	TextView bookBtn;

	/**
	 * Saved in onSaveInstanceState and read back in onCreate when the activity is recreated.
	 */
	int positionChecked = -1;

	/**
	 * Calendar whose week is on screen. loadApps reads it through calendarValues, and the arrow
	 * handlers move it one week at a time.
	 */
	Calendar current;

	int checkSelected = 0;

	/**
	 * Slots for the selected date. Each call to createSlots replaces it, so selection flags never
	 * carry over to another date.
	 */
	ArrayList<TimeSlots> timeSlotList = new ArrayList<TimeSlots>();

	/**
	 * Column headers in DAY_OF_WEEK order, Sunday first, so they line up with dateValues.
	 */
	String dayValues[] = { "S", "M", "T", "W", "T", "F", "S" };

	DisplayMetrics metrics = new DisplayMetrics();

	/**
	 * Number of weeks ahead of the current week. At 0, days before today cannot be tapped and
	 * slots earlier than now are hidden.
	 */
	int swipeCount = 0;

	int monthChanged = 0;

	boolean checkThread = false;

	String response = "";

	String monthName = "";

	String weekName = "";

	/**
	 * Set by setWeekMonthName. calendarValues uses them to wrap day numbers into the previous or
	 * next month.
	 */
	int lastMonthDays = 0, currentMonthDays = 0, nextMonthDays = 0;

	/**
	 * curretnPos is the column of day in dateValues. originalPos is set only on the first load, so
	 * it stays at today's column.
	 */
	int curretnPos = 0, originalPos = 0;

	private Toolbar toolbar_main;

	/**
	 * Products read from the products_selected preference. They are sent with the booking request.
	 */
	ArrayList<ServiceListResponse> services = new ArrayList<ServiceListResponse>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_timeslot);
		// The starting intent must carry extras, because getExtras() returns null when there are
		// none. getInt gives 0 when the key is absent.
		notification=getIntent().getExtras().getInt("notification");
		toolbar_main = (Toolbar) findViewById(R.id.toolbar_main);
		toolbar_main.setTitle("Select Date and Time");
		setSupportActionBar(toolbar_main);
		toolbar_main.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
		toolbar_main.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		SharedPreferences pref = getSharedPreferences("EltedexConsumerAppPrefs", Context.MODE_PRIVATE);
		// Starting from the present moment makes the first grid show the week that contains today.
		current = Calendar.getInstance();
		try {
			// When products_selected is absent or does not parse, the exception is logged and
			// services stays empty.
			services = new Gson().fromJson(pref.getString("products_selected", null), Appointments.class).getProducts();
		} catch (Exception e) {
			Log.e("Exception", "Exc = " + e.toString());
		}

		bookBtn = (TextView) findViewById(R.id.bookBtn);
		bookBtn.setOnClickListener(this);

		dateSelected = (TextView) findViewById(R.id.dateSelected);

		monthYear = (TextView) findViewById(R.id.monthYear);

		left = (ImageView) findViewById(R.id.left);
		left.setOnClickListener(this);
		// Hidden at first because the current week is the earliest one that can be shown.
		left.setVisibility(View.GONE);

		right = (ImageView) findViewById(R.id.right);
		right.setOnClickListener(this);

		timingsList = (ListView) findViewById(R.id.timingsList);
		storeClosed = (TextView) findViewById(R.id.storeClosed);
		storeClosed.setVisibility(View.GONE);

		// Must run after timingsList and storeClosed are assigned, because loadApps toggles their
		// visibility. The argument 2 makes it record originalPos as today's column.
		loadApps(2);

		timingsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A slot can be picked only when isBooked is null, blank or "no". Selection is
				// single: all flags are cleared first, and tapping the already selected slot just
				// clears it.
				if (timeSlotList.get(position).getIsBooked() == null || timeSlotList.get(position).getIsBooked().trim().length() == 0
						|| timeSlotList.get(position).getIsBooked().equalsIgnoreCase("no")) {
					if (!timeSlotList.get(position).isSelected()) {
						for (int i = 0; i < timeSlotList.size(); i++) {
							timeSlotList.get(i).setSelected(false);
						}
						timeSlotList.get(position).setSelected(true);
						// Assumes each row is a RelativeLayout with the checkbox image as its
						// first child. The image is updated here so the tap shows at once.
						RelativeLayout v = (RelativeLayout) view;
						ImageView img = (ImageView) v.getChildAt(0);
						img.setImageResource(R.drawable.checkbox);
					} else {
						for (int i = 0; i < timeSlotList.size(); i++) {
							timeSlotList.get(i).setSelected(false);
						}
						timeSlotList.get(position).setSelected(false);
						RelativeLayout v = (RelativeLayout) view;
						ImageView img = (ImageView) v.getChildAt(0);
						img.setImageResource(R.drawable.uncheckbox);
					}

					((TimeSlotAdapter) timingsList.getAdapter()).notifyDataSetChanged();
				}
			}
		});

		if (savedInstanceState != null) {
			positionChecked = savedInstanceState.getInt("positionChecked");
		}
	}

	/*
	 * Save data of check button so can not loss when device rotated
	 */
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		savedInstanceState.putInt("positionChecked", positionChecked);
		super.onSaveInstanceState(savedInstanceState);
	}

	/**
	 *
	 * Scales the given value by the display density (dp unit to pixels)
	 *
	 * @param dp
	 *            value to scale
	 * @return int scaled value
	 */
	public int convertDpToPixels(float dp) {
		Resources resources = getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// Converts using the display density, and the cast truncates the result. For example, at
		// density 2.0, 16 dp gives 32 px, and 10.3 dp gives 20 px.
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
		return px;
	}

	/**
	 * Rebuilds the week from current, then loads the slots for day and shows the closed text if
	 * there are none. x == 2 is used only for the first load, to fix originalPos.
	 */
	private void loadApps(int x) {
		dateValues = null;
		gridAdapter = null;
		dateValues = calendarValues();
		int i = 0;
		// day is the day of month of current. A week never repeats a day number, so the first
		// match is the only one.
		for (i = 0; i < dateValues.length; i++) {
			if (dateValues[i] == day) {
				if (x == 2) {
					originalPos = i;
				}
				curretnPos = i;
				break;
			}
		}

		dateGrid = (GridView) findViewById(R.id.dateGrid);
		dateGrid.setAdapter(new CalendarAdapter(this, dateValues, day, swipeCount, originalPos));

		dateGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// In the current week, only columns at or after today's column respond. In later
				// weeks, every column can be chosen.
				if (swipeCount != 0) {
					createDays(position);
				} else {
					if (position >= originalPos) {
						createDays(position);
					}
				}
			}
		});
		dayGrid = (GridView) findViewById(R.id.dayGrid);
		dayGrid.setAdapter(new DayAdapter(this, dayValues));

		// Both grids get the screen width in pixels as their column width.
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int screenWidth = metrics.widthPixels;
		dayGrid.setColumnWidth(screenWidth);
		dateGrid.setColumnWidth(screenWidth);

		SharedPreferences pref = getSharedPreferences("EltedexConsumerAppPrefs", Context.MODE_PRIVATE);

		// store_timings must hold the week's opening hours. The day is matched on the three-letter
		// name from setWeekMonthName, trimmed and ignoring case. An earlier day's slots are dropped
		// first, so a closed day shows none.
		timeSlotList = new ArrayList<TimeSlots>();
		DaysString daysStr = new Gson().fromJson(pref.getString("store_timings", null), DaysString.class);
		for (WorkingDays days : daysStr.getDays()) {
			if (days.getDay().trim().equalsIgnoreCase(weekName.trim())) {
				String timeStart = days.getTimeStart();
				String timeEnd = days.getTimeEnd();
				// The slot length in minutes comes from the timeSlot preference, and 0 is used
				// when it is unset.
				createSlots(timeStart, timeEnd, pref.getInt("timeSlot", 0), day);
				break;
			}
		}

		// If the weekday has no entry or produces no slots, the list is hidden and the closed text
		// is shown.
		if (timeSlotList == null || timeSlotList.size() == 0) {
			timingsList.setVisibility(View.GONE);
			storeClosed.setVisibility(View.VISIBLE);
		} else {
			timingsList.setVisibility(View.VISIBLE);
			storeClosed.setVisibility(View.GONE);
		}
	}

	/**
	 * Works out the month and year of the tapped column by comparing its number with day, the
	 * anchor day of the row. This is needed because a week can span two months.
	 */
	private void createDays(int position) {
		int tempMonth = month;
		int j = 0;
		// j becomes the column of the anchor day.
		for (j = 0; j < 7; j++) {
			if (dateValues[j] == day) {
				break;
			}
		}

		int incrYear = 0;
		for (int i = 0; i < 7; i++) {
			if (i == position) {

				// A larger number to the left of the anchor belongs to the previous month. For
				// example, in the row 29,30,31,1,2,3,4 with day 1 at column 3, tapping 30 gives
				// month - 1, and in January it gives December and year - 1.
				if (dateValues[i] > day) {
					if (i >= j) {
						tempMonth = month;
					} else {
						if (month == 0) {
							tempMonth = 11;
							incrYear = -1;
						} else {
							tempMonth = month - 1;
						}
					}
				} else if (dateValues[i] < day) {
					// A smaller number to the right of the anchor belongs to the next month. For
					// example, in the row 30,31,1,… with day 30 at column 0, tapping 1 gives month
					// + 1, and in December it gives January and year + 1.
					if (i <= j) {
						tempMonth = month;
					} else {
						if (month == 11) {
							tempMonth = 0;
							incrYear = 1;
						} else {
							tempMonth = month + 1;
						}
					}
				} else {
					tempMonth = month;
				}
			}
		}
		// position + 1 turns the column index into the DAY_OF_WEEK value that setWeekMonthName
		// expects.
		setWeekMonthName(position + 1, tempMonth);
		monthYear.setText(monthName + " " + (year + incrYear));
		// onClick later parses this text to get the booking date, so it must stay as "weekName,
		// day monthName year".
		dateSelected.setText(weekName + ", " + dateValues[position] + " " + monthName + " " + (year + incrYear));

		// The grid is rebuilt with the tapped number as the highlighted date. originalPos is kept.
		dateGrid.setAdapter(new CalendarAdapter(this, dateValues, dateValues[position], swipeCount, originalPos));

		SharedPreferences pref = getSharedPreferences("EltedexConsumerAppPrefs", Context.MODE_PRIVATE);

		// gotIt stays false when store_timings has no entry for the weekday, and the day is then
		// shown as closed.
		boolean gotIt = false;
		timeSlotList = new ArrayList<TimeSlots>();
		DaysString daysStr = new Gson().fromJson(pref.getString("store_timings", null), DaysString.class);
		for (WorkingDays days : daysStr.getDays()) {
			if (days.getDay().trim().equalsIgnoreCase(weekName.trim())) {
				String timeStart = days.getTimeStart();
				String timeEnd = days.getTimeEnd();
				createSlots(timeStart, timeEnd, pref.getInt("timeSlot", 0), dateValues[position]);
				gotIt = true;
				break;
			}
		}
		if (!gotIt) {
			timingsList.setVisibility(View.GONE);
			storeClosed.setVisibility(View.VISIBLE);
		} else {
			if (timeSlotList == null || timeSlotList.size() == 0) {
				timingsList.setVisibility(View.GONE);
				storeClosed.setVisibility(View.VISIBLE);
			} else {
				timingsList.setVisibility(View.VISIBLE);
				storeClosed.setVisibility(View.GONE);
			}
		}
	}

	@SuppressLint("SimpleDateFormat")
	public void createSlots(String timeStart, String timeEnd, int slot, int date) {
		timeSlotList = new ArrayList<TimeSlots>();
		/*
		 * Generate start slot
		 */
		TimeSlots timeSlot = new TimeSlots();
		timeSlot.setLable(timeStart);
		timeSlot.setTime(timeStart);
		timeSlot.setIsBooked("no");

		/*
		 * Check if today than add only greater than current time slots
		 */
		if (swipeCount != 0 || date != Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) {
			timeSlotList.add(timeSlot);
		} else {
			Calendar cal = Calendar.getInstance();
			SimpleDateFormat dateFormatParse = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
			try {
				Date date1 = dateFormatParse.parse(dateFormatParse.format(cal.getTime()));
				Date date2 = dateFormatParse.parse(timeStart);
				if (date1.compareTo(date2) <= 0) {
					timeSlotList.add(timeSlot);
				}

			} catch (ParseException e) {
				timeSlotList.add(timeSlot);
				Log.e("Exception", "Exc = " + e.toString());
			}
		}

		/*
		 * Generate all slot one by one
		 */

		int startHour = Integer.parseInt(timeStart.substring(0, 2)) % 12;

		int startMinute = Integer.parseInt(timeStart.substring(3, 5));
		// Times arrive as "hh:mm am" or "hh:mm pm". Characters 0-1 are the hour and 3-4 the
		// minutes. Hour 12 is read as 0 and a "pm" value gets 12 added, so "06:30 pm" gives hour
		// 18, minute 30, "12:00 pm" hour 12 and "12:00 am" hour 0. Only the hour of timeEnd is
		// read, not its minutes.
		if (timeStart.contains("pm")) {
			startHour = startHour + 12;
		}

		// Only the hour of timeEnd is used, so the stepping stops at the first step that reaches
		// the end hour.
		int endHour = Integer.parseInt(timeEnd.substring(0, 2)) % 12;
		// For example, "10:00 am" to "06:00 pm" in 30-minute steps gives hour 10 to 18. The list
		// is 10:00 am, then 10:30 am, 11:00 am and so on. The step from 17:30 sets the hour to 18
		// and adds "06:00 pm" as the last slot.
		if (timeEnd.contains("pm")) {
			endHour = endHour + 12;
			while (startHour < endHour) {

				startMinute = startMinute + slot;
				// Carries minutes into hours up to twice. For example, minute 30 plus a 90-minute
				// step gives 120, which becomes 60 and hour + 1, then 0 and hour + 1 again.
				if (startMinute == 60) {
					startMinute = 0;
					startHour++;
				} else if (startMinute > 60) {

					startMinute = startMinute - 60;
					startHour++;

					if (startMinute == 60) {
						startMinute = 0;
						startHour++;
					} else if (startMinute > 60) {
						startMinute = startMinute - 60;
						startHour++;
					}
				}

				// A carry past 23 wraps to 0, which then gets an am label.
				if (startHour == 24) {
					startHour = 0;

				}

				// Hours 0 to 11 get two-digit am labels. Hour 0 is written as "00".
				if (startHour < 12) {
					String temphour = "";
					String tempMinute = "";

					if (startHour < 10) {
						temphour = "0" + startHour;
					} else {
						temphour = String.valueOf(startHour);
					}
					if (startMinute < 10) {
						tempMinute = "0" + startMinute;
					} else {
						tempMinute = String.valueOf(startMinute);
					}
					TimeSlots timeSlot1 = new TimeSlots();
					timeSlot1.setLable(temphour + ":" + tempMinute + " am");
					timeSlot1.setTime(temphour + ":" + tempMinute + " am");
					timeSlot1.setIsBooked("no");

					/*
					 * Check if today than add only greater than current time slots
					 */
					if (swipeCount != 0 || date != Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) {
						timeSlotList.add(timeSlot1);
					} else {

						Calendar cal = Calendar.getInstance();
						SimpleDateFormat dateFormatParse = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
						try {
							Date date1 = dateFormatParse.parse(dateFormatParse.format(cal.getTime()));
							Date date2 = dateFormatParse.parse(temphour + ":" + tempMinute + " am");
							if (date1.compareTo(date2) <= 0) {
								timeSlotList.add(timeSlot1);
							}
						} catch (ParseException e) {
							timeSlotList.add(timeSlot1);
							Log.e("Exception", "Exc = " + e.toString());
						}
					}
				} else {
					int temphourInt = startHour;
					String temphourStr = "";
					String tempMinute = "";
					// For hours above 12, 12 - startHour is negative and the sign is then flipped.
					// For example, 18 gives -6, then 6, then "06:30 pm". Hour 12 stays as "12".
					if (startHour > 12) {
						temphourInt = 12 - startHour;
					}
					if (temphourInt < 0) {
						temphourInt = temphourInt * -1;
					}
					if (temphourInt < 10) {
						temphourStr = "0" + temphourInt;
					} else {
						temphourStr = String.valueOf(temphourInt);
					}
					if (startMinute < 10) {
						tempMinute = "0" + startMinute;
					} else {
						tempMinute = String.valueOf(startMinute);
					}
					if (temphourStr.contains("-")) {
						temphourStr = temphourStr.replace("-", "");
					}
					TimeSlots timeSlot1 = new TimeSlots();
					timeSlot1.setLable(temphourStr + ":" + tempMinute + " pm");
					timeSlot1.setTime(temphourStr + ":" + tempMinute + " pm");
					timeSlot1.setIsBooked("no");

					/*
					 * Check if today than add only greater than current time slots
					 */
					if (swipeCount != 0 || date != Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) {
						timeSlotList.add(timeSlot1);
					} else {

						Calendar cal = Calendar.getInstance();
						SimpleDateFormat dateFormatParse = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
						try {
							Date date1 = dateFormatParse.parse(dateFormatParse.format(cal.getTime()));
							Date date2 = dateFormatParse.parse(temphourStr + ":" + tempMinute + " pm");
							if (date1.compareTo(date2) <= 0) {
								timeSlotList.add(timeSlot1);
							}
						} catch (ParseException e) {
							timeSlotList.add(timeSlot1);
						}
					}
				}
			}

		} else if (!timeStart.contains("pm")) {

			while (startHour < endHour) {

				startMinute = startMinute + slot;
				if (startMinute == 60) {
					startMinute = 0;
					startHour++;
				} else if (startMinute > 60) {

					startMinute = startMinute - 60;
					startHour++;

					if (startMinute == 60) {
						startMinute = 0;
						startHour++;
					} else if (startMinute > 60) {
						startMinute = startMinute - 60;
						startHour++;
					}
				}
				if (startHour == 24) {
					startHour = 0;
				}

				if (startHour < 12) {
					String temphour = "";
					String tempMinute = "";
					if (startHour < 10) {
						temphour = "0" + startHour;
					} else {
						temphour = String.valueOf(startHour);
					}
					if (startMinute < 10) {
						tempMinute = "0" + startMinute;
					} else {
						tempMinute = String.valueOf(startMinute);
					}
					TimeSlots timeSlot1 = new TimeSlots();
					timeSlot1.setLable(temphour + ":" + tempMinute + " am");
					timeSlot1.setTime(temphour + ":" + tempMinute + " am");
					timeSlot1.setIsBooked("no");

					/*
					 * Check if today than add only greater than current time slots
					 */
					if (swipeCount != 0 || date != Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) {
						timeSlotList.add(timeSlot1);
					} else {

						Calendar cal = Calendar.getInstance();
						SimpleDateFormat dateFormatParse = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
						try {
							Date date1 = dateFormatParse.parse(dateFormatParse.format(cal.getTime()));
							Date date2 = dateFormatParse.parse(temphour + ":" + tempMinute + " am");
							if (date1.compareTo(date2) <= 0) {
								timeSlotList.add(timeSlot1);
							}
						} catch (ParseException e) {
							timeSlotList.add(timeSlot1);
							Log.e("Exception", "Exc = " + e.toString());
						}
					}
				} else {
					int temphourInt = startHour;
					String temphourStr = "";
					String tempMinute = "";
					if (startHour > 12) {
						temphourInt = 12 - startHour;
					}
					if (temphourInt < 0) {
						temphourInt = temphourInt * -1;
					}
					if (temphourInt < 10) {
						temphourStr = "0" + temphourInt;
					} else {
						temphourStr = String.valueOf(temphourInt);
					}
					if (startMinute < 10) {
						tempMinute = "0" + startMinute;
					} else {
						tempMinute = String.valueOf(startMinute);
					}
					if (temphourStr.contains("-")) {
						temphourStr = temphourStr.replace("-", "");
					}
					TimeSlots timeSlot1 = new TimeSlots();
					timeSlot1.setLable(temphourStr + ":" + tempMinute + " pm");
					timeSlot1.setTime(temphourStr + ":" + tempMinute + " pm");
					timeSlot1.setIsBooked("no");

					/*
					 * Check if today than add only greater than current time slots
					 */
					if (swipeCount != 0 || date != Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) {
						timeSlotList.add(timeSlot1);
					} else {

						Calendar cal = Calendar.getInstance();
						SimpleDateFormat dateFormatParse = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
						try {
							Date date1 = dateFormatParse.parse(dateFormatParse.format(cal.getTime()));
							Date date2 = dateFormatParse.parse(temphourStr + ":" + tempMinute + " pm");
							if (date1.compareTo(date2) <= 0) {
								timeSlotList.add(timeSlot1);
							}
						} catch (ParseException e) {
							timeSlotList.add(timeSlot1);
						}
					}
				}
			}
		} else {
			// dayChange stays -1 until the hour wraps past midnight. After that it holds the real
			// hour after midnight, while startHour is parked above endHour so the loop keeps
			// going. For example, "08:00 pm" to "02:00 am" hourly gives 08:00 pm, 09:00, 10:00 and
			// 11:00 pm, then 00:00 am, 01:00 am and 02:00 am.
			int dayChange = -1;
			while (startHour > endHour) {
				// Puts back the real after-midnight hour that was stored in the last pass, before
				// adding the step.
				if (dayChange >= 0) {
					startHour = dayChange;
				}

				startMinute = startMinute + slot;
				if (startMinute == 60) {
					startMinute = 0;
					startHour++;
				} else if (startMinute > 60) {

					startMinute = startMinute - 60;
					startHour++;

					if (startMinute == 60) {
						startMinute = 0;
						startHour++;
					} else if (startMinute > 60) {
						startMinute = startMinute - 60;
						startHour++;
					}
				}
				if (startHour == 24) {
					startHour = 0;
					dayChange = 0;
				}

				if (dayChange >= 0) {
					dayChange = startHour;
				}

				// Slots in this branch with an am label are added without the past-time filter.
				if (startHour < 12) {
					String temphour = "";
					String tempMinute = "";
					if (startHour < 10) {
						temphour = "0" + startHour;
					} else {
						temphour = String.valueOf(startHour);
					}
					if (startMinute < 10) {
						tempMinute = "0" + startMinute;
					} else {
						tempMinute = String.valueOf(startMinute);
					}
					TimeSlots timeSlot1 = new TimeSlots();
					timeSlot1.setLable(temphour + ":" + tempMinute + " am");
					timeSlot1.setTime(temphour + ":" + tempMinute + " am");
					timeSlot1.setIsBooked("no");
					timeSlotList.add(timeSlot1);
				} else {
					int temphourInt = startHour;
					String temphourStr = "";
					String tempMinute = "";
					if (startHour > 12) {
						temphourInt = 12 - startHour;
					}
					if (temphourInt < 0) {
						temphourInt = temphourInt * -1;
					}
					if (temphourInt < 10) {
						temphourStr = "0" + temphourInt;
					} else {
						temphourStr = String.valueOf(temphourInt);
					}
					if (startMinute < 10) {
						tempMinute = "0" + startMinute;
					} else {
						tempMinute = String.valueOf(startMinute);
					}
					if (temphourStr.contains("-")) {
						temphourStr = temphourStr.replace("-", "");
					}
					TimeSlots timeSlot1 = new TimeSlots();
					timeSlot1.setLable(temphourStr + ":" + tempMinute + " pm");
					timeSlot1.setTime(temphourStr + ":" + tempMinute + " pm");
					timeSlot1.setIsBooked("no");

					/*
					 * Check if today than add only greater than current time slots
					 */
					if (swipeCount != 0 || date != Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) {
						timeSlotList.add(timeSlot1);
					} else {

						Calendar cal = Calendar.getInstance();
						SimpleDateFormat dateFormatParse = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
						try {
							Date date1 = dateFormatParse.parse(dateFormatParse.format(cal.getTime()));
							Date date2 = dateFormatParse.parse(temphourStr + ":" + tempMinute + " pm");
							if (date1.compareTo(date2) <= 0) {
								timeSlotList.add(timeSlot1);
							}
						} catch (ParseException e) {
							timeSlotList.add(timeSlot1);

						}
					}
				}

				// While the real hour is below endHour, startHour is set to endHour + 1 to keep
				// the loop running. When it equals endHour, startHour is set to endHour, which
				// ends the loop.
				if (dayChange >= 0 && dayChange < endHour) {
					startHour = endHour + 1;
				}
				if (dayChange >= 0 && dayChange == endHour) {
					startHour = endHour;
				}
			}
		}

		timingsList.setVisibility(View.VISIBLE);
		// A fresh adapter is set, so the list reflects the rebuilt timeSlotList.
		timingsList.setAdapter(new TimeSlotAdapter(this, timeSlotList));
	}

	/**
	 * Fills day, month, week and year from current, and returns the seven day numbers of its week,
	 * Sunday first. For example, for a Wednesday the 30th in a 30-day month, it returns
	 * 27,28,29,30,1,2,3. It also resets the month and date texts.
	 */
	public int[] calendarValues() {
		int[] daysArray = new int[7];

		weekNumber = current.get(Calendar.WEEK_OF_YEAR);
		day = current.get(Calendar.DAY_OF_MONTH);
		month = current.get(Calendar.MONTH);
		week = current.get(Calendar.DAY_OF_WEEK);
		year = current.get(Calendar.YEAR);

		// Must come before the loop, because it sets currentMonthDays and lastMonthDays for this
		// month.
		setWeekMonthName(week, month);
		for (int i = 1; i < 8; i++) {
			if (i == week) {
				daysArray[(i - 1)] = day;
				monthChanged = -1;

			} else if (i > week) {
				int tempDay = day + (i - week);
				// Columns after today's column that pass the month's length wrap to 1, 2, and so
				// on.
				if (tempDay > currentMonthDays) {
					tempDay = tempDay - currentMonthDays;
					monthChanged = 1;
				}
				daysArray[(i - 1)] = tempDay;
			} else {
				int tempDay = day - (week - i);
				// Columns before today's column that drop to 0 or below take their value from the
				// end of the previous month. For example, 0 becomes 31 after a 31-day month.
				if (tempDay <= 0) {
					tempDay = tempDay + lastMonthDays;
				}
				daysArray[(i - 1)] = tempDay;
			}
		}

		monthYear.setText(monthName + " " + year);
		dateSelected.setText(weekName + ", " + day + " " + monthName + " " + year);

		return daysArray;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onClick(View v) {
		if (v == bookBtn) {

			String time = "";
			String original = "";
			String dateTime = "";

			TimeSlots timeSelected = null;

			// Find the selected slot and build its date and time
			for (TimeSlots list : timeSlotList) {
				if (list.isSelected()) {
					SimpleDateFormat df = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
					SimpleDateFormat parseFormat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
					Date time12 = null;
					try {
						// The text is uppercased so the am/pm marker parses, then reformatted as
						// 24-hour time. For example, "06:30 pm" becomes "18:30". The slot
						// temporarily holds this 24-hour form.
						time12 = parseFormat.parse(list.getTime().toUpperCase());
						original = list.getTime().toUpperCase();
						time = df.format(time12);
						list.setTime("" + df.format(time12));
					} catch (ParseException e) {
						Log.e("Time", "Exception first - " + e.toString());
					}

					// Getting Date
					String date = dateSelected.getText().toString();
					// Gets the date back from the header text, such as "30 Apr" followed by the
					// year. Splitting on spaces gives day, month abbreviation and year, which are
					// then joined with dashes.
					date = date.substring(date.indexOf(",") + 1).trim();
					String[] dateArr = date.split(" ");
					list.setDate(dateArr[0] + "-" + dateArr[1] + "-" + dateArr[2]);

					// Setting Date To Pass In Service

					SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyy", Locale.ENGLISH);
					Date myDate = null;
					try {
						// The "dd-MMM-yyy" pattern still reads a four-digit year. The date is then
						// reformatted as "yyyy-MM-dd" and joined with the 24-hour time plus ":00"
						// seconds, giving "yyyy-MM-dd HH:mm:00".
						myDate = dateFormat.parse(dateArr[0] + "-" + dateArr[1] + "-" + dateArr[2]);
					} catch (ParseException e) {
						Log.e("Time", "Exception - " + e.toString());
					}
					SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
					dateTime = timeFormat.format(myDate) + " " + df.format(time12) + ":00";

					timeSelected = list;
					break;
				}
			}

			if (timeSelected != null) {
				timeSelected.setTime(time);
				/*
				 * Build the booking request and open the order summary
				 */
				BookAppointmentRequest slotRequest = new BookAppointmentRequest();

				SharedPreferences pref = getSharedPreferences("EltedexConsumerAppPrefs", Context.MODE_PRIVATE);

				// The business id from the location preference is used unless the selected
				// products carry a nonzero business id of their own.
				slotRequest.setBusiness_id(new Gson().fromJson(pref.getString("location", null), Location.class).getBusinessId());

				if (pref.getString("products_selected", null) != null && pref.getString("products_selected", null).trim().length() > 0) {
					Appointments appointmentsObj = new Gson().fromJson(pref.getString("products_selected", null), Appointments.class);
					slotRequest.setPaytype(appointmentsObj.getPaytype());
					slotRequest.setExcl_offer(appointmentsObj.getExcl_offer());

					if (appointmentsObj.getBusiness_id() != 0) {
						slotRequest.setBusiness_id(appointmentsObj.getBusiness_id());
					}

					if (appointmentsObj.getTotals() != null && appointmentsObj.getTotals().size() > 0) {
						for (Totals totals : appointmentsObj.getTotals()) {
							// A coupon code is taken from between the first "(" and the last
							// character of the total's title. For example, "Coupon (ABC)" gives
							// "ABC". Its value is negated, so "-5.00" becomes a discount of 5.0.
							if (totals.getTitle().contains("Coupon")) {
								String couponTitle = totals.getTitle();
								slotRequest.setCoupon(couponTitle.substring(couponTitle.indexOf("(") + 1, couponTitle.length() - 1));
								slotRequest.setDiscountValue(Double.parseDouble(totals.getValue()) * -1);
							}
						}
					}
				}

				// Order status 1, cash on delivery and flat shipping are set on every request. The
				// type extra, when present, becomes the order reference.
				slotRequest.setOrder_status_id(1);
				slotRequest.setFoodorder_date(dateTime);
				if (getIntent().getExtras().getString("type") != null) {
					slotRequest.setOrder_ref(getIntent().getExtras().getString("type"));
				}

				Customer customer = new Customer();
				// The integer preference is sent as a string, so an absent value gives "0".
				customer.setCustomer_id(pref.getInt("opecart_id", 0) + "");
				customer.setCustomer_group_id(1);
				customer.setFirstname(pref.getString("custName", null));
				customer.setEmail(pref.getString("email", null));
				customer.setTelephone(pref.getString("number", null));
				slotRequest.setCustomer(customer);
				slotRequest.setStore_id(Integer.toString(pref.getInt("storeId", 0)));
				slotRequest.setProducts(services);

				PaymentMethod method = new PaymentMethod();
				method.setTitle("Cash OnDelivery");
				method.setCode("cod");
				slotRequest.setPayment_method(method);

				ShippingMethod method1 = new ShippingMethod();
				method1.setTitle("Flat Shipping Rate");
				method1.setCode("flat.flat");
				slotRequest.setShipping_method(method1);
				slotRequest.setBooking_data(timeSelected);

				String servicenameString = "";
				for (ServiceListResponse serviceListResponse : services) {
					if (servicenameString.length() == 0) {
						servicenameString = serviceListResponse.getServicename();
					} else {
						servicenameString += "," + serviceListResponse.getServicename();
					}
				}

				// for appointment summary
				Intent appointmentSummaryIntent = new Intent(this, AppointmentConfirmSummary.class);
				appointmentSummaryIntent.putExtra("slotRequest", new Gson().toJson(slotRequest));
				// type is forwarded only when it contains neither "view" nor "select".
				if (getIntent().getExtras().getString("type") != null && !getIntent().getExtras().getString("type").contains("view") && !getIntent().getExtras().getString("type").contains("select")) {
					appointmentSummaryIntent.putExtra("type", getIntent().getExtras().getString("type"));
				}

				// The request code is 2. onActivityResult reacts to the result code that the
				// summary screen returns.
				startActivityForResult(appointmentSummaryIntent, 2);
				// The slot text goes back to its 12-hour form after the JSON is built, though
				// uppercased, for example "06:30 PM".
				timeSelected.setTime(original);

			} else {
				showDialog("Please select time slot first");
			}
		}

		if (v == left) {
			// Stepping back from one week ahead resets current to now. The swipeCount == 0 check
			// below then reloads again, so the current week always shows today's real date and not
			// the start of its week.
			if (swipeCount == 1) {
				current.clear();
				current = Calendar.getInstance();
				loadApps(1);
			}

			if (swipeCount != 0) {
				swipeCount--;
				// Week 1 viewed from a December date belongs to the next year, so the year is
				// advanced before the week number moves.
				if (weekNumber == 1 && month == 11) {
					year++;
				}
				weekNumber = weekNumber - 1;
				current.set(year, 0, 1);
				current.clear();
				// Only YEAR and WEEK_OF_YEAR are set after clear(). calendarValues then reads day,
				// month and day of week back from whatever date Calendar resolves them to.
				current.set(Calendar.YEAR, year);
				current.set(Calendar.WEEK_OF_YEAR, (weekNumber));
				loadApps(1);
			} else {
				left.setVisibility(View.GONE);
			}

			if ((swipeCount - 1) < 0) {
				left.setVisibility(View.GONE);
			}

			if (swipeCount == 0) {
				current.clear();
				current = Calendar.getInstance();
				loadApps(1);
			}
		}

		if (v == right) {
			// Moving forward always makes the back arrow available again.
			left.setVisibility(View.VISIBLE);
			swipeCount++;
			if (weekNumber == 1 && month == 11) {
				year++;
			}
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.YEAR, year);
			calendar.set(Calendar.MONTH, 11);
			calendar.set(Calendar.DATE, 31);
			// Takes the year's last week number as Calendar numbers its weeks (52 or 53; e.g. 52
			// in 2027, 53 in 2028). The move to week 1 of the next year happens right after that
			// week, or at once when a week 1 is shown from a December date, as that week already
			// counts in the next year.
			int noOfWeeks = calendar.getActualMaximum(Calendar.WEEK_OF_YEAR);

			// After the year's last week, navigation moves to week 1 of the next year. Otherwise
			// the week number simply goes up by one.
			if (weekNumber == noOfWeeks) {
				year++;
				weekNumber = 1;
				current.clear();
				current.set(year, 0, 1);
				current.set(Calendar.WEEK_OF_YEAR, (weekNumber));
			} else {
				weekNumber = weekNumber + 1;
				current.set(year, 0, 1);
				current.clear();
				current.set(Calendar.YEAR, year);
				current.set(Calendar.WEEK_OF_YEAR, (weekNumber));
			}
			loadApps(1);
		}
	}

	/**
	 * tempWeek follows DAY_OF_WEEK, 1 to 7 from Sunday, and gives the three-letter weekday name
	 * that is matched against store_timings. tempMonth is 0 to 11 and sets the month abbreviation
	 * and the lengths of the previous, current and next months.
	 */
	public void setWeekMonthName(int tempWeek, int tempMonth) {
		switch (tempWeek) {
			case 1:
				weekName = "Sun";
				break;
			case 2:
				weekName = "Mon";
				break;
			case 3:
				weekName = "Tue";
				break;

			case 4:
				weekName = "Wed";
				break;

			case 5:
				weekName = "Thu";
				break;

			case 6:
				weekName = "Fri";
				break;
			case 7:
				weekName = "Sat";
				break;
		}

		switch (tempMonth) {
			case 0:
				monthName = "Jan";
				lastMonthDays = 31;
				currentMonthDays = 31;
				// A leap year is taken as any year divisible by 4, and the year comes from
				// current, not from tempMonth. For example, March in such a year gets
				// lastMonthDays 29.
				if (current.get(Calendar.YEAR) % 4 == 0) {
					nextMonthDays = 29;
				} else {
					nextMonthDays = 28;
				}
				break;
			case 1:
				monthName = "Feb";
				lastMonthDays = 31;
				if (current.get(Calendar.YEAR) % 4 == 0) {
					currentMonthDays = 29;
				} else {
					currentMonthDays = 28;
				}
				nextMonthDays = 31;
				break;
			case 2:
				monthName = "Mar";
				if (current.get(Calendar.YEAR) % 4 == 0) {
					lastMonthDays = 29;
				} else {
					lastMonthDays = 28;
				}
				currentMonthDays = 31;
				nextMonthDays = 30;
				break;

			case 3:
				monthName = "Apr";
				lastMonthDays = 31;
				currentMonthDays = 30;
				nextMonthDays = 31;
				break;

			case 4:
				monthName = "May";
				lastMonthDays = 30;
				currentMonthDays = 31;
				nextMonthDays = 30;
				break;

			case 5:
				monthName = "Jun";
				lastMonthDays = 31;
				currentMonthDays = 30;
				nextMonthDays = 31;
				break;
			case 6:
				monthName = "Jul";
				lastMonthDays = 30;
				currentMonthDays = 31;
				nextMonthDays = 31;
				break;
			case 7:
				monthName = "Aug";
				lastMonthDays = 31;
				currentMonthDays = 31;
				nextMonthDays = 30;
				break;
			case 8:
				monthName = "Sep";
				lastMonthDays = 31;
				currentMonthDays = 30;
				nextMonthDays = 31;
				break;

			case 9:
				monthName = "Oct";
				lastMonthDays = 30;
				currentMonthDays = 31;
				nextMonthDays = 30;
				break;

			case 10:
				monthName = "Nov";
				lastMonthDays = 31;
				currentMonthDays = 30;
				nextMonthDays = 31;
				break;

			case 11:
				monthName = "Dec";
				lastMonthDays = 30;
				currentMonthDays = 31;
				nextMonthDays = 30;
				break;
		}
	}

	/**
	 * Shows a one-button message dialog with the app name as title. It cannot be cancelled, so
	 * tapping the OK layout is the only way to close it.
	 */
	public void showDialog(String messageStr) {

		Typeface boldRoboto = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
		Typeface regularRoboto = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");

		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.oneactiondialog);
		dialog.setCancelable(false);

		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		TextView title = (TextView) dialog.findViewById(R.id.title);
		title.setText(getResources().getString(R.string.app_name));
		title.setTypeface(boldRoboto);

		TextView message = (TextView) dialog.findViewById(R.id.message);
		message.setText(messageStr);
		message.setTypeface(regularRoboto);

		RelativeLayout layout = (RelativeLayout) dialog.findViewById(R.id.submitlayout);
		TextView submitButton = (TextView) dialog.findViewById(R.id.positive);
		submitButton.setText("OK");
		submitButton.setTypeface(regularRoboto);

		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});

		dialog.show();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result 2 is passed back to this screen's caller before finishing. Result 4 only
		// finishes. Result 5 reloads the current week and its slots, which clears any selection.
		// The request code is not checked.
		if (resultCode == 2) {
			setResult(2);
			finish();
		}

		if (resultCode == 4) {
			finish();
		}
		if (resultCode == 5) {
			loadApps(1);
		}

	}
}
