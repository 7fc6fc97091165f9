/*
 * Drives the booking screens under Robolectric against the ShopBackend fixture and checks what
 * each screen shows and what it hands to the next. Each test builds real activities with open,
 * uses started to wait for the Intent a click launches, then opens the next screen from that
 * Intent. Results travel back only when the test passes them with receiveResult. setUp gives the
 * logged-in user fixed store hours and saves the first location. timeSlots saves the selected
 * services that TimeSlotActivity reads. Dates come from the real clock, so week and day positions
 * are worked out from today rather than fixed.
 */
package com.eltedex.hns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.eltedex.hns.AppointmentSummery.AppointmentConfirmSummary;
import com.eltedex.hns.AppointmentSummery.AppointmentSummery;
import com.eltedex.hns.common.AppConstant;
import com.eltedex.hns.common.UtilMethods;
import com.eltedex.hns.dashboard.ui.Dashboard;
import com.eltedex.hns.selectTiming.dto.TimeSlots;
import com.eltedex.hns.selectTiming.ui.TimeSlotActivity;
import com.eltedex.hns.selectmenu.ui.SelectMenu;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import backend.ShopBackend;

/** Booking: Dashboard, SelectMenu, TimeSlotActivity, AppointmentConfirmSummary and back. */
@RunWith(RobolectricTestRunner.class)
public class BookingFlowTest {

	/**
	 * Two ticked services, each with quantity 1. The summaries render them as "1 Haircut, 1
	 * Shave", and the booking request carries both in its products array.
	 */
	static final String SELECTED = "{\"paytype\":\"TAKE\",\"products\":[{\"product_id\":40,\"servicename\":\"Haircut\",\"quantity\":1,\"checked\":true},"
			+ "{\"product_id\":41,\"servicename\":\"Shave\",\"quantity\":1,\"checked\":true}]}";

	/**
	 * Fixture backend whose orders and smsRequests the Dashboard tests read after booking. orders
	 * holds the fixture's existing appointment at index 0, so a new booking is at index 1.
	 */
	ShopBackend backend;
	JsonObject login;
	Context context;

	@Before
	public void setUp() throws Exception {
		backend = AppFixture.backend();
		login = AppFixture.loginData();
		// Mondays 09:30 am to 06:00 pm, Fridays past midnight, closed on Sundays; 30-minute slots.
		JsonObject user = login.getAsJsonObject("user");
		user.add("storeTimings", JsonParser.parseString("{\"days\":[{\"day\":\"Mon\",\"timeStart\":\"09:30 am\",\"timeEnd\":\"06:00 pm\"},"
				+ "{\"day\":\"Fri\",\"timeStart\":\"10:00 pm\",\"timeEnd\":\"02:00 am\"}]}"));
		// The login is applied only after storeTimings has been added, so the added hours are part
		// of it.
		AppFixture.login(login);
		context = AppFixture.context();
		// The first location's JSON becomes the chosen location. The booking request's
		// business_id, 3647018, matches that location's businessId.
		UtilMethods.INSTANCE.setLocationPref(context, login.getAsJsonObject("response").getAsJsonArray("location").get(0).toString());
	}

	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		// setup() takes the activity through create, start and resume, so the returned screen has
		// its views built and its first data drawn.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static Intent started(Activity from, Class<?> screen) throws InterruptedException {
		// Waits until the activity has started something, then takes that Intent off the queue so
		// the next call sees only later ones. The assertion fails if a different screen was
		// started.
		AppFixture.await(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static void tap(Activity screen, int listId, int position) {
		AdapterView<?> list = (AdapterView<?>) screen.findViewById(listId);
		// Clicks a row the way a user would: the row's view is built from the adapter, and
		// position is passed as both position and id, so a listener reading either gets the same
		// number.
		list.performItemClick(list.getAdapter().getView(position, null, (ViewGroup) list), position, position);
	}

	private static List<String> slots(TimeSlotActivity screen) {
		AdapterView<?> list = (AdapterView<?>) screen.findViewById(R.id.timingsList);
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Labels come from the adapter's TimeSlots items rather than from row views, so rows
			// that are not laid out are counted too.
			labels.add(((TimeSlots) list.getAdapter().getItem(i)).getLable());
		}
		return labels;
	}

	private static List<String> week(TimeSlotActivity screen) {
		AdapterView<?> grid = (AdapterView<?>) screen.findViewById(R.id.dateGrid);
		List<String> dates = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// The grid's items as text. Compared with expectedWeek, these are the days of month of
			// the week on screen.
			dates.add(String.valueOf(grid.getAdapter().getItem(i)));
		}
		return dates;
	}

	/** The week's days of month, Sunday first, weeksAhead weeks from now. */
	private static List<String> expectedWeek(int weeksAhead) {
		Calendar day = Calendar.getInstance();
		// DAY_OF_WEEK is 1 for Sunday, so subtracting DAY_OF_WEEK - 1 lands on this week's Sunday.
		// For example, on a Wednesday (4) with weeksAhead 1 the shift is 7 - 3 = +4 days, which is
		// the next Sunday.
		day.add(Calendar.DAY_OF_MONTH, 7 * weeksAhead - (day.get(Calendar.DAY_OF_WEEK) - 1));
		List<String> dates = new ArrayList<String>();
		// Calendar rolls over month ends, so a week spanning 30, 31 and 1 yields those numbers in
		// that order.
		for (int i = 0; i < 7; i++, day.add(Calendar.DAY_OF_MONTH, 1)) {
			dates.add(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
		}
		return dates;
	}

	private void setPrefs(String storeTimings, int timeSlot) {
		// commit() writes synchronously, so the screen sees the new values on its next read.
		// TimeSlotActivity takes its hours and slot length from these two keys, as the hours seen
		// after setPrefs show.
		context.getSharedPreferences(AppConstant.INSTANCE.PREF_SHARED_NAME, Context.MODE_PRIVATE).edit()
				.putString("store_timings", storeTimings).putInt("timeSlot", timeSlot).commit();
	}

	/** Books the first slot of next Monday and confirms it. */
	private static AppointmentConfirmSummary confirmNextMonday(TimeSlotActivity slots) throws InterruptedException {
		// After one week forward, position 1 is Monday because the grid starts on Sunday. Slot 0
		// is the opening time, 09:30 am with setUp's hours.
		slots.findViewById(R.id.right).performClick();
		tap(slots, R.id.dateGrid, 1);
		tap(slots, R.id.timingsList, 0);
		slots.findViewById(R.id.bookBtn).performClick();
		AppointmentConfirmSummary summary = open(AppointmentConfirmSummary.class, started(slots, AppointmentConfirmSummary.class));
		// Clicking cancel_layout on this screen is what sends the order: callers then wait for the
		// backend's new order and the created dialog.
		summary.findViewById(R.id.cancel_layout).performClick();
		return summary;
	}

	/** Sets the screen's day, as if it had been opened on that date. */
	private static void showDay(TimeSlotActivity screen, int year, int month, int day) throws Exception {
		Calendar shown = Calendar.getInstance();
		// getInstance() keeps the current time of day after set. Months are zero-based, hence
		// Calendar.DECEMBER.
		shown.set(year, month, day);
		// current is private, so it is set by reflection. calendarValues() must be called
		// afterwards so the grid and labels are rebuilt from it.
		Field current = TimeSlotActivity.class.getDeclaredField("current");
		current.setAccessible(true);
		current.set(screen, shown);
		screen.calendarValues();
	}

	private TimeSlotActivity timeSlots(String type) {
		// The services must be saved before the screen opens, since they are read then. Type
		// "select" is what SelectMenu sends for a new booking, while a change sends the order
		// reference instead.
		UtilMethods.INSTANCE.setSelectedPref(context, SELECTED);
		return open(TimeSlotActivity.class, new Intent(context, TimeSlotActivity.class).putExtra("notification", 2).putExtra("type", type));
	}

	@Test
	public void slotsRunFromOpeningToClosingAndTheArrowsMoveByWeeks() throws Exception {
		TimeSlotActivity screen = timeSlots("select");
		// Week 0 is the current week, where the left arrow is hidden; one click right makes it
		// visible.
		assertEquals(expectedWeek(0), week(screen));
		screen.findViewById(R.id.right).performClick();
		assertEquals(expectedWeek(1), week(screen));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.left).getVisibility());

		tap(screen, R.id.dateGrid, 1);
		List<String> monday = slots(screen);
		// 09:30 am to 06:00 pm is 510 minutes, or 17 half-hour steps. Both ends are listed, giving
		// 18 labels. Index 5 is 09:30 plus 150 minutes, which is 12:00 pm.
		assertEquals(18, monday.size());
		assertEquals("[09:30 am, 10:00 am, 10:30 am]", monday.subList(0, 3).toString());
		assertEquals("[12:00 pm, 12:30 pm, 01:00 pm]", monday.subList(5, 8).toString());
		assertEquals("06:00 pm", monday.get(17));

		// Position 5 is Friday, whose hours pass midnight. The labels run past 11:30 pm, show
		// midnight as 00:00 am and stop at 02:00 am, nine in all.
		tap(screen, R.id.dateGrid, 5);
		assertEquals("[10:00 pm, 10:30 pm, 11:00 pm, 11:30 pm, 00:00 am, 00:30 am, 01:00 am, 01:30 am, 02:00 am]", slots(screen).toString());

		// Position 0 is Sunday, which is absent from the day list, so the closed notice replaces
		// the slot list.
		tap(screen, R.id.dateGrid, 0);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.storeClosed).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.timingsList).getVisibility());

		// A slot chosen on an open day is not booked on a closed day tapped next.
		tap(screen, R.id.dateGrid, 1);
		tap(screen, R.id.timingsList, 0);
		tap(screen, R.id.dateGrid, 0);
		screen.findViewById(R.id.bookBtn).performClick();
		assertEquals("Please select time slot first", AppFixture.dialogMessage());

		// Back in the current week the left arrow hides again, so no earlier week can be reached.
		screen.findViewById(R.id.left).performClick();
		assertEquals(expectedWeek(0), week(screen));
		assertEquals(View.GONE, screen.findViewById(R.id.left).getVisibility());

		// Monday 28 Dec 2026 lies in week 1 of 2027: the right arrow goes on into 2027.
		showDay(screen, 2026, Calendar.DECEMBER, 28);
		screen.findViewById(R.id.right).performClick();
		assertEquals("Jan 2027 / Sun, 3 Jan 2027", AppFixture.text(screen, R.id.monthYear) + " / " + AppFixture.text(screen, R.id.dateSelected));
		screen.findViewById(R.id.right).performClick();
		assertEquals("Sun, 10 Jan 2027", AppFixture.text(screen, R.id.dateSelected));

		// Left from the week of 1 January, shown with 2027 already set, keeps the year.
		showDay(screen, 2026, Calendar.DECEMBER, 16);
		screen.findViewById(R.id.right).performClick();
		screen.findViewById(R.id.right).performClick();
		assertEquals("Fri, 1 Jan 2027", AppFixture.text(screen, R.id.dateSelected));
		screen.findViewById(R.id.left).performClick();
		assertEquals("Sun, 20 Dec 2026", AppFixture.text(screen, R.id.dateSelected));

		// 2027's last week is its 52nd: the right arrow reaches 19 Dec 2027 before 2028.
		showDay(screen, 2027, Calendar.DECEMBER, 12);
		screen.findViewById(R.id.right).performClick();
		assertEquals("Sun, 19 Dec 2027", AppFixture.text(screen, R.id.dateSelected));
		screen.findViewById(R.id.right).performClick();
		assertEquals("Jan 2028 / Sat, 1 Jan 2028", AppFixture.text(screen, R.id.monthYear) + " / " + AppFixture.text(screen, R.id.dateSelected));

		// Nor on a closed day the right arrow moves to: Sunday 7 March 2027.
		showDay(screen, 2027, Calendar.FEBRUARY, 22);
		screen.findViewById(R.id.right).performClick();
		tap(screen, R.id.dateGrid, 1);
		tap(screen, R.id.timingsList, 0);
		screen.findViewById(R.id.right).performClick();
		assertEquals("Sun, 7 Mar 2027", AppFixture.text(screen, R.id.dateSelected));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.storeClosed).getVisibility());
		screen.findViewById(R.id.bookBtn).performClick();
		// Here the check is only that no screen is started.
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void twelveOClockIsNoonInPmAndMidnightInAm() {
		String timings = "{\"days\":[{\"day\":\"Tue\",\"timeStart\":\"09:00 am\",\"timeEnd\":\"12:00 pm\"},"
				+ "{\"day\":\"Wed\",\"timeStart\":\"12:00 pm\",\"timeEnd\":\"08:00 pm\"},"
				+ "{\"day\":\"Thu\",\"timeStart\":\"08:00 pm\",\"timeEnd\":\"12:00 am\"}]}";
		// Hourly slots. These prefs replace setUp's hours for this screen.
		setPrefs(timings, 60);
		TimeSlotActivity screen = timeSlots("select");
		screen.findViewById(R.id.right).performClick();
		// Position 3 of next week is Wednesday. 12:00 pm is read as noon, so the hours run from
		// noon to 8 pm, giving nine hourly labels.
		tap(screen, R.id.dateGrid, 3);
		assertEquals("[12:00 pm, 01:00 pm, 02:00 pm, 03:00 pm, 04:00 pm, 05:00 pm, 06:00 pm, 07:00 pm, 08:00 pm]", slots(screen).toString());
		// Thursday ends at 12:00 am, read as midnight at the end of the day, so the list stops at
		// 00:00 am after 11:00 pm.
		tap(screen, R.id.dateGrid, 4);
		assertEquals("[08:00 pm, 09:00 pm, 10:00 pm, 11:00 pm, 00:00 am]", slots(screen).toString());
		// The slot length changes without reopening the screen, and the next day tap already uses
		// 45 minutes. 09:00 to 12:00 pm is 180 minutes, or four steps, giving five labels.
		setPrefs(timings, 45);
		tap(screen, R.id.dateGrid, 2);
		assertEquals("[09:00 am, 09:45 am, 10:30 am, 11:15 am, 12:00 pm]", slots(screen).toString());
	}

	@Test
	public void bookingASlotOpensTheSummaryWithTheRequestAndChangeComesBack() throws Exception {
		TimeSlotActivity screen = timeSlots("select");
		screen.findViewById(R.id.right).performClick();
		tap(screen, R.id.dateGrid, 1);
		screen.findViewById(R.id.bookBtn).performClick();
		assertEquals("Please select time slot first", AppFixture.dialogMessage());

		// Position 2 on Monday is 10:30 am (09:30, 10:00, 10:30), the time expected in the
		// request.
		tap(screen, R.id.timingsList, 2);
		screen.findViewById(R.id.bookBtn).performClick();
		Intent summaryIntent = started(screen, AppointmentConfirmSummary.class);

		Calendar monday = Calendar.getInstance();
		// Adding 9 - DAY_OF_WEEK gives next week's Monday in Sunday-first weeks: Sunday (1) adds
		// 8, Wednesday (4) adds 5 and Saturday (7) adds 2.
		monday.add(Calendar.DAY_OF_MONTH, 9 - monday.get(Calendar.DAY_OF_WEEK));
		// The summary receives the whole booking request as a JSON string extra. foodorder_date
		// uses yyyy-MM-dd with seconds, while booking_data repeats the day as d-MMM-yyyy and the
		// time as 10:30, without am or pm.
		JsonObject request = JsonParser.parseString(summaryIntent.getStringExtra("slotRequest")).getAsJsonObject();
		assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(monday.getTime()) + " 10:30:00",
				request.get("foodorder_date").getAsString());
		assertEquals(3647018, request.get("business_id").getAsInt());
		assertEquals("42", request.getAsJsonObject("customer").get("customer_id").getAsString());
		assertEquals("Asha", request.getAsJsonObject("customer").get("firstname").getAsString());
		assertEquals(2, request.getAsJsonArray("products").size());
		String date = new SimpleDateFormat("d-MMM-yyyy", Locale.ENGLISH).format(monday.getTime());
		assertEquals(date, request.getAsJsonObject("booking_data").get("date").getAsString());
		assertEquals("10:30", request.getAsJsonObject("booking_data").get("time").getAsString());

		AppointmentConfirmSummary summary = open(AppointmentConfirmSummary.class, summaryIntent);
		// Services are shown as quantity and name, joined by a comma and a space.
		assertEquals("1 Haircut, 1 Shave", ((TextView) summary.findViewById(R.id.servicename)).getText().toString());
		assertEquals(date, ((TextView) summary.findViewById(R.id.date)).getText().toString());
		assertEquals("10:30", ((TextView) summary.findViewById(R.id.time)).getText().toString());
		summary.findViewById(R.id.change_layout).performClick();
		// change_layout ends the summary with result code 4. When that code is fed back to
		// TimeSlotActivity, it finishes as well.
		assertEquals(4, shadowOf(summary).getResultCode());
		shadowOf(screen).receiveResult(summaryIntent, 4, null);
		assertTrue(screen.isFinishing());

		// Without saved services the summary opens with none.
		UtilMethods.INSTANCE.setSelectedPref(context, null);
		// Opened without the notification extra and with no saved services. The request still has
		// a products array, only an empty one.
		TimeSlotActivity none = open(TimeSlotActivity.class, new Intent(context, TimeSlotActivity.class).putExtra("type", "select"));
		none.findViewById(R.id.right).performClick();
		tap(none, R.id.dateGrid, 1);
		tap(none, R.id.timingsList, 0);
		none.findViewById(R.id.bookBtn).performClick();
		assertEquals(0, JsonParser.parseString(started(none, AppointmentConfirmSummary.class).getStringExtra("slotRequest"))
				.getAsJsonObject().getAsJsonArray("products").size());

		// Today closed: Book asks for a slot as on an open day.
		setPrefs("{\"days\":[]}", 30);
		TimeSlotActivity closed = timeSlots("select");
		// The closed view appears as soon as the screen opens, without any tap, because today has
		// no entry.
		assertEquals(View.VISIBLE, closed.findViewById(R.id.storeClosed).getVisibility());
		closed.findViewById(R.id.bookBtn).performClick();
		assertEquals("Please select time slot first", AppFixture.dialogMessage());
		// No day list at all: closed every day.
		setPrefs("{}", 30);
		assertEquals(View.VISIBLE, timeSlots("select").findViewById(R.id.storeClosed).getVisibility());
	}

	@Test
	public void bookingFromDashboardStoresTheOrderAndListsItBackOnDashboard() throws Exception {
		// Dashboard takes the login response as a string extra. Its appointment rows do not appear
		// at once, hence the wait for the single fixture row.
		Dashboard dashboard = open(Dashboard.class, new Intent(context, Dashboard.class).putExtra("response", login.get("response").toString()));
		ViewGroup rows = (ViewGroup) dashboard.findViewById(R.id.listview);
		AppFixture.await(() -> rows.getChildCount() == 1);
		dashboard.findViewById(R.id.addAppointmentLayout).performClick();
		Intent menuIntent = started(dashboard, SelectMenu.class);

		SelectMenu menu = open(SelectMenu.class, menuIntent);
		menu.findViewById(R.id.nextBtn).performClick();
		assertEquals("Please select at least one service", AppFixture.dialogMessage());
		// Rows 0 and 2 are ticked. The stored order lists them as Haircut and Facial, in that
		// order.
		tap(menu, R.id.serviceList, 0);
		tap(menu, R.id.serviceList, 2);
		menu.findViewById(R.id.nextBtn).performClick();
		Intent slotIntent = started(menu, TimeSlotActivity.class);
		assertEquals("select", slotIntent.getStringExtra("type"));

		TimeSlotActivity slots = open(TimeSlotActivity.class, slotIntent);
		AppointmentConfirmSummary summary = confirmNextMonday(slots);
		// The order goes through the backend before the created dialog shows, so the test waits
		// for it. OK in that dialog sets result 2 on the summary.
		AppFixture.await(() -> AppFixture.dialogMessage() != null && AppFixture.dialogMessage().startsWith("Your order has been created."));
		AppFixture.dialogOk();
		assertEquals(2, shadowOf(summary).getResultCode());

		// Each screen that receives result 2 from the screen it started sets 2 itself. The code
		// thus travels back to Dashboard, which then reloads and shows two rows.
		shadowOf(slots).receiveResult(summary.getIntent(), 2, null);
		assertEquals(2, shadowOf(slots).getResultCode());
		shadowOf(menu).receiveResult(slotIntent, 2, null);
		assertEquals(2, shadowOf(menu).getResultCode());
		shadowOf(dashboard).receiveResult(menuIntent, 2, null);
		AppFixture.await(() -> rows.getChildCount() == 2);

		// Index 1 is the new order, placed after the fixture appointment at index 0.
		JsonObject order = backend.orders.get(1);
		assertEquals("Haircut", order.getAsJsonArray("products").get(0).getAsJsonObject().get("servicename").getAsString());
		assertEquals("Facial", order.getAsJsonArray("products").get(1).getAsJsonObject().get("servicename").getAsString());
		assertEquals("1298.00", order.get("total").getAsString());
		// The new booking is the first row. Dashboard writes its time with upper-case AM.
		assertEquals("2 items ordered.", ((TextView) rows.getChildAt(0).findViewById(R.id.jobDetail)).getText().toString());
		assertEquals("09:30 AM", ((TextView) rows.getChildAt(0).findViewById(R.id.time)).getText().toString());
	}

	@Test
	public void changingATappedAppointmentReplacesItsOrder() throws Exception {
		Dashboard dashboard = open(Dashboard.class, new Intent(context, Dashboard.class).putExtra("response", login.get("response").toString()));
		ViewGroup rows = (ViewGroup) dashboard.findViewById(R.id.listview);
		AppFixture.await(() -> rows.getChildCount() == 1);
		// Tapping the existing row opens AppointmentSummery, which shows the fixture order with
		// the cancel option hidden.
		rows.getChildAt(0).performClick();
		Intent summaryIntent = started(dashboard, AppointmentSummery.class);
		AppointmentSummery summary = open(AppointmentSummery.class, summaryIntent);
		assertEquals("1 Haircut, 1 Shave", AppFixture.text(summary, R.id.servicename));
		assertEquals("24, Dec 2026", AppFixture.text(summary, R.id.date));
		assertEquals("11:00 AM", AppFixture.text(summary, R.id.time));
		assertEquals(View.GONE, summary.findViewById(R.id.cancel_layout).getVisibility());

		summary.findViewById(R.id.change_layout).performClick();
		Intent slotIntent = started(summary, TimeSlotActivity.class);
		// For a change, the type extra carries the order reference 900 instead of "select". The
		// new order stores it as order_ref.
		assertEquals("900", slotIntent.getStringExtra("type"));
		TimeSlotActivity slots = open(TimeSlotActivity.class, slotIntent);
		AppointmentConfirmSummary confirm = confirmNextMonday(slots);
		// The SMS request is awaited. By then the old order has status 8 and the new order is
		// stored.
		AppFixture.await(() -> backend.smsRequests.size() == 1);
		assertEquals(8, backend.orders.get(0).get("order_status_id").getAsInt());
		JsonObject order = backend.orders.get(1);
		assertEquals("900", order.get("order_ref").getAsString());
		assertEquals("Haircut", order.getAsJsonArray("products").get(0).getAsJsonObject().get("servicename").getAsString());
		assertEquals("Shave", order.getAsJsonArray("products").get(1).getAsJsonObject().get("servicename").getAsString());
		assertEquals("8", backend.smsRequests.get(0).get("status"));
		AppFixture.dialogOk();

		// Each result is passed back with whatever code that screen set, so the test follows the
		// screens' own chain rather than a fixed number.
		shadowOf(slots).receiveResult(confirm.getIntent(), shadowOf(confirm).getResultCode(), null);
		shadowOf(summary).receiveResult(slotIntent, shadowOf(slots).getResultCode(), null);
		shadowOf(dashboard).receiveResult(summaryIntent, shadowOf(summary).getResultCode(), null);
		assertTrue(summary.isFinishing());
		// Dashboard ends with one row, now at 09:30 AM: the changed booking has taken the old
		// appointment's place.
		AppFixture.await(() -> rows.getChildCount() == 1
				&& "09:30 AM".equals(((TextView) rows.getChildAt(0).findViewById(R.id.time)).getText().toString()));
	}
}
