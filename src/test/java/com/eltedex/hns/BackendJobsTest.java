/*
 * Drives the app's screens and helper classes under Robolectric against a ShopBackend started in
 * setUp, then checks both what the screens show and what the backend recorded: orders, offer
 * claims, SMS requests, push registrations and crash reports. Every test starts from the login in
 * the fixture file, so permissions and preferences are already in place. Work on background
 * threads is waited on with AppFixture.await rather than fixed sleeps.
 */
package com.eltedex.hns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltedex.hns.AppointmentSummery.AppointmentConfirmSummary;
import com.eltedex.hns.Offer.ui.OfferScreen;
import com.eltedex.hns.common.AppConstant;
import com.eltedex.hns.common.UtilMethods;
import com.eltedex.hns.common.bg.GetTaxDetails;
import com.eltedex.hns.dashboard.ui.Dashboard;
import com.eltedex.hns.selectmenu.ui.SelectMenu;
import com.google.android.gcm.GCMRegistrar;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.acra.ACRA;
import org.acra.ReportField;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.stream.Collectors;

import backend.ShopBackend;

/** The app's network jobs, through its own screens and classes, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class BackendJobsTest {

	ShopBackend backend;
	JsonObject login;
	Context context;
	SharedPreferences pref;

	@Before
	public void setUp() throws Exception {
		// The login preferences are written before any activity is built, so that screens created
		// by the tests find them.
		backend = AppFixture.backend();
		login = AppFixture.loginData();
		AppFixture.login(login);
		context = AppFixture.context();
		pref = context.getSharedPreferences(AppConstant.INSTANCE.PREF_SHARED_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Builds Dashboard the way SplashScreen does, with the login response as the "response" extra,
	 * and waits until its first load has finished.
	 */
	private Dashboard dashboard() throws InterruptedException {
		return AppFixture.loaded(Robolectric.buildActivity(Dashboard.class, new Intent(context, Dashboard.class)
				.putExtra("response", login.get("response").toString())).setup().get());
	}

	private static ViewGroup rows(Dashboard dashboard) {
		return (ViewGroup) dashboard.findViewById(R.id.listview);
	}

	/**
	 * Appends an order in the backend's stored form. Only the id, customer, business, status and
	 * date added vary; every order has one Haircut at 300.00, a datetime of 2030-01-05 15:30, and
	 * totals of 300.00 plus 54.00 tax, giving 354.00.
	 */
	private void addOrder(int orderId, String customer, int business, int status, String dateAdded) {
		backend.orders.add(JsonParser.parseString("{\"order_id\":" + orderId + ",\"store_id\":1,\"business_id\":" + business
				+ ",\"customer_id\":\"" + customer + "\",\"order_status_id\":" + status + ",\"datetime\":\"2030-01-05 15:30:00\","
				+ "\"date_added\":\"" + dateAdded + "\",\"paytype\":\"TAKE\",\"total\":\"354.00\",\"products\":[{\"product_id\":40,"
				+ "\"servicename\":\"Haircut\",\"price\":\"300.00\",\"quantity\":1}],\"totals\":[{\"title\":\"Sub-Total\",\"value\":\"300.00\"},"
				+ "{\"title\":\"Service Tax\",\"value\":\"54.00\"},{\"title\":\"Total\",\"value\":\"354.00\"}]}").getAsJsonObject());
	}

	@Test
	public void dashboardListsTheCustomersOrdersOfTheLocationNewestFirst() throws Exception {
		// Each added order varies one filter. Only 950 should show: 951 belongs to customer 43,
		// 952 to business 3647019, and 953 has status 8.
		addOrder(950, "42", 3647018, 1, "2026-12-12 10:00:00");
		addOrder(951, "43", 3647018, 1, "2026-12-13 10:00:00");
		addOrder(952, "42", 3647019, 1, "2026-12-13 10:00:00");
		addOrder(953, "42", 3647018, 8, "2026-12-13 10:00:00");
		Dashboard dashboard = dashboard();
		AppFixture.await(() -> rows(dashboard).getChildCount() > 0);

		// The two rows are order 950 and the order already held by the backend.
		assertEquals(2, rows(dashboard).getChildCount());
		View newest = rows(dashboard).getChildAt(0);
		// The row shows the fixed datetime as 05 Jan 2030 03:30 PM, the Sub-Total as Bill, the
		// Service Tax as Tax, and the Total as Paid.
		assertEquals("[1 item ordered., (Take Away), 05, Jan 2030, 03:30 PM, Bill :Rs.300.00, Tax :Rs.54.00, Discount :Rs.0, Paid :Rs.354.00]",
				AppFixture.texts(newest).toString());
		// Status 1 is drawn with the pending image.
		assertEquals(R.drawable.pending, shadowOf(((ImageView) newest.findViewById(R.id.status)).getBackground()).getCreatedFromResId());
		View seeded = rows(dashboard).getChildAt(1);
		assertEquals("[2 items ordered., (Take Away), 24, Dec 2026, 11:00 AM, Bill :Rs.450.00, Tax :Rs.81.00, Discount :Rs.0, Paid :Rs.531.00]",
				AppFixture.texts(seeded).toString());
		assertEquals(R.drawable.approved, shadowOf(((ImageView) seeded.findViewById(R.id.status)).getBackground()).getCreatedFromResId());
		assertEquals(View.GONE, dashboard.findViewById(R.id.noAppointment).getVisibility());
	}

	@Test
	public void dashboardWithoutOrdersShowsNoAppointmentsAndThePickedLocationsOrders() throws Exception {
		JsonObject response = login.getAsJsonObject("response");
		// A second location makes Dashboard open its location picker dialog instead of loading
		// straight away.
		response.getAsJsonArray("location").add(JsonParser.parseString(
				"{\"businessId\":3647019,\"role_id\":502,\"storeId\":1,\"location_name\":\"Park Road\"}"));
		// Clearing removes the order the backend started with, so only order 960, of business
		// 3647019 with status 5, remains.
		backend.orders.clear();
		addOrder(960, "42", 3647019, 5, "2026-12-12 10:00:00");
		Dashboard dashboard = Robolectric.buildActivity(Dashboard.class, new Intent(context, Dashboard.class)
				.putExtra("response", response.toString())).setup().get();

		ListView locations = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.location_list);
		// Row 1 of the picker is Park Road. The row view is made by the picker's own adapter
		// because performItemClick needs one.
		locations.performItemClick(locations.getAdapter().getView(1, null, locations), 1, 1);
		AppFixture.await(() -> rows(dashboard).getChildCount() > 0);
		assertEquals("Park Road", ((TextView) dashboard.findViewById(R.id.selectlocation)).getText().toString());
		assertEquals(1, rows(dashboard).getChildCount());
		// Status 5 is drawn with the completed image.
		assertEquals(R.drawable.completed, shadowOf(((ImageView) rows(dashboard).getChildAt(0).findViewById(R.id.status)).getBackground()).getCreatedFromResId());

		// With the first location saved, a new Dashboard loads that business's orders without a
		// pick. It has none after the clear, so its empty view shows.
		UtilMethods.INSTANCE.setLocationPref(context, response.getAsJsonArray("location").get(0).toString());
		Dashboard other = dashboard();
		AppFixture.await(() -> other.findViewById(R.id.noAppointment).getVisibility() == View.VISIBLE);
		assertEquals(0, rows(other).getChildCount());
	}

	@Test
	public void servicesAreFetchedAndStoredBeforeSelectMenuOpens() throws Exception {
		Dashboard dashboard = dashboard();
		// The tap fetches the services and then starts SelectMenu. The await checks both that an
		// activity was started and that it is SelectMenu, since another start could come first.
		dashboard.findViewById(R.id.addAppointmentLayout).performClick();
		AppFixture.await(() -> shadowOf(dashboard).peekNextStartedActivity() != null
				&& SelectMenu.class.getName().equals(shadowOf(dashboard).peekNextStartedActivity().getComponent().getClassName()));
		Intent selectMenu = shadowOf(dashboard).getNextStartedActivity();
		assertEquals("select", selectMenu.getStringExtra("view"));
		// The fetched list is saved as products_str, the same key SelectMenu reads.
		assertEquals(3, JsonParser.parseString(pref.getString("products_str", null)).getAsJsonObject().getAsJsonArray("data").size());

		// A store the server refuses: its 500 answer's error is read and shown.
		pref.edit().putInt("storeId", 99).commit();
		dashboard.findViewById(R.id.viewAllServices).performClick();
		AppFixture.await(() -> "Store not found".equals(AppFixture.dialogMessage()));
	}

	@Test
	public void taxClassesAreCachedAndARefusalClearsThem() throws Exception {
		// GetTaxDetails starts its work from the constructor, so constructing it is all the test
		// does before waiting on tax_pref.
		new GetTaxDetails(context);
		AppFixture.await(() -> pref.getString("tax_pref", null) != null);
		assertEquals("Service Tax", JsonParser.parseString(pref.getString("tax_pref", null)).getAsJsonObject()
				.getAsJsonArray("data").get(0).getAsJsonObject().get("title").getAsString());

		pref.edit().putInt("storeId", 99).commit();
		new GetTaxDetails(context);
		// With the refused store, tax_pref is removed rather than left holding the earlier
		// classes.
		AppFixture.await(() -> pref.getString("tax_pref", null) == null);
	}

	@Test
	public void claimingAnOfferIsStoredReturnedToDashboardAndRefusedTheSecondTime() throws Exception {
		Dashboard dashboard = dashboard();
		// The tap only records the OfferScreen intent. The test builds that screen itself from the
		// intent, as Robolectric does not start activities on its own.
		dashboard.findViewById(1000).performClick();
		Intent offerIntent = shadowOf(dashboard).getNextStartedActivity();
		OfferScreen offer = Robolectric.buildActivity(OfferScreen.class, offerIntent).setup().get();
		offer.findViewById(R.id.actionButton).performClick();
		AppFixture.await(() -> alertMessage().startsWith("Thank you."));
		// The backend records one claim carrying the offer id and the logged-in user's id and
		// number.
		assertEquals(11, backend.claims.get(0).get("offerId").getAsInt());
		assertEquals(7, backend.claims.get(0).get("userId").getAsInt());
		assertEquals("9876543210", backend.claims.get(0).get("userNumber").getAsString());

		AlertDialog thanks = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Thank you. Please visit the business at your earliest convenience to redeem this offer.",
				shadowOf(thanks).getMessage().toString());
		// The neutral button ends OfferScreen with result code 3 and the offer id, which are
		// checked next.
		thanks.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		AppFixture.await(() -> offer.isFinishing());
		assertEquals(3, shadowOf(offer).getResultCode());
		assertEquals(11, shadowOf(offer).getResultIntent().getIntExtra("offerId", 0));

		// The result is handed back to Dashboard by hand, and the reopened offer now carries
		// isClaimed "yes".
		shadowOf(dashboard).receiveResult(offerIntent, 3, shadowOf(offer).getResultIntent());
		dashboard.findViewById(1000).performClick();
		String reopened = shadowOf(dashboard).getNextStartedActivity().getStringExtra("offerDetail");
		assertEquals("yes", JsonParser.parseString(reopened).getAsJsonObject().getAsJsonObject("offer").get("isClaimed").getAsString());

		// A second OfferScreen from the same intent is refused by the server, so the claim count
		// stays at 1.
		OfferScreen again = Robolectric.buildActivity(OfferScreen.class, offerIntent).setup().get();
		again.findViewById(R.id.actionButton).performClick();
		AppFixture.await(() -> "You have already claimed this offer.".equals(alertMessage()));
		assertEquals(1, backend.claims.size());
	}

	private static String alertMessage() {
		// String.valueOf turns a missing message into "null", so the startsWith and equals checks
		// inside await never hit a null.
		return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	/**
	 * Builds the confirmation screen from a slot request for two Haircuts and one Shave, then taps
	 * cancel_layout, the control these tests use to submit it. The type extra is only added when
	 * one is given.
	 */
	private AppointmentConfirmSummary confirm(String type) {
		String request = "{\"business_id\":3647018,\"store_id\":\"1\",\"order_status_id\":1,\"foodorder_date\":\"2030-01-05 14:30:00\","
				+ "\"paytype\":\"TAKE\",\"customer\":{\"customer_id\":\"42\",\"customer_group_id\":1},"
				+ "\"products\":[{\"product_id\":40,\"servicename\":\"Haircut\",\"quantity\":2},{\"product_id\":41,\"servicename\":\"Shave\",\"quantity\":1}],"
				+ "\"booking_data\":{\"date\":\"05-Jan-2030\",\"time\":\"14:30\"}}";
		Intent intent = new Intent(context, AppointmentConfirmSummary.class).putExtra("slotRequest", request);
		if (type != null) {
			intent.putExtra("type", type);
		}
		AppointmentConfirmSummary summary = Robolectric.buildActivity(AppointmentConfirmSummary.class, intent).setup().get();
		summary.findViewById(R.id.cancel_layout).performClick();
		return summary;
	}

	@Test
	public void confirmingStoresTheOrderWithItsTotalsAndRecordsTheSms() throws Exception {
		confirm(null);
		AppFixture.await(() -> backend.smsRequests.size() == 1);
		// Index 0 is the order the backend started with, so the newly stored order is at index 1.
		JsonObject order = backend.orders.get(1);
		assertEquals("2030-01-05 14:30:00", order.get("datetime").getAsString());
		assertEquals(2, order.getAsJsonArray("products").size());
		// A sub-total of 750.00 plus tax of 135.00, which is 18% of it, gives 885.00. This is the
		// same rate as addOrder's 54.00 on 300.00.
		assertEquals("[{\"title\":\"Sub-Total\",\"value\":\"750.00\"},{\"title\":\"Service Tax\",\"value\":\"135.00\"},{\"title\":\"Total\",\"value\":\"885.00\"}]",
				order.getAsJsonArray("totals").toString());
		// The SMS request names the store, the new status and the id of the stored order.
		assertEquals("{store_id=1, status=1, order_id=" + order.get("order_id").getAsString() + "}", backend.smsRequests.get(0).toString());
		assertEquals("Your order has been created. You will be notified with the confirmation shortly.", AppFixture.dialogMessage());
	}

	@Test
	public void aReplacementTheServerRefusesPostsNothing() throws Exception {
		// The refused replacement shows the network-error message, and the backend still holds
		// only its one starting order.
		confirm("12345");
		AppFixture.await(() -> AppConstant.INSTANCE.NETWORK_ERROR.equals(AppFixture.dialogMessage()));
		assertEquals(1, backend.orders.size());
	}

	@Test
	public void anUnknownDeviceIsRegisteredForPushAndAKnownOneLeftAlone() throws Exception {
		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// This device id becomes the registration's uniqueId, which registrationsOf matches on.
		shadowOf(telephony).setDeviceId("355000000000001");
		dashboard();
		AppFixture.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
		Intent registration = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// The service is built and run by hand, because Robolectric only records the started
		// service intent.
		GCMIntentService service = Robolectric.buildService(GCMIntentService.class, registration).create().get();
		service.onHandleIntent(registration);

		List<JsonObject> stored = registrationsOf("355000000000001");
		assertEquals(1, stored.size());
		// The stored deviceId is the GCM registration id, and the customer is the logged-in user.
		assertEquals(GCMRegistrar.getRegistrationId(context), stored.get(0).get("deviceId").getAsString());
		assertEquals("7", stored.get(0).get("customerId").getAsString());
		assertTrue(GCMRegistrar.isRegisteredOnServer(context));

		// With isRegistered cleared, a new Dashboard finds the device already known: it sets the
		// flag again without starting a service or adding a second registration.
		pref.edit().putBoolean("isRegistered", false).commit();
		dashboard();
		AppFixture.await(() -> pref.getBoolean("isRegistered", false));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());
		assertEquals(stored, registrationsOf("355000000000001"));
	}

	/** Registrations of this phone; earlier tests' Dashboards may still be registering theirs. */
	private List<JsonObject> registrationsOf(String uniqueId) {
		// Copies the matching entries while holding the backend's lock, and matches on uniqueId so
		// that entries from other tests do not count.
		synchronized (backend) {
			return backend.registrations.stream().filter(registration -> registration.has("uniqueId")
					&& registration.get("uniqueId").getAsString().equals(uniqueId)).collect(Collectors.toList());
		}
	}

	@Test
	public void aCrashReportReachesTheServerWithModelAndStackTrace() throws Exception {
		// Robolectric adds a public instance field to the classes it instruments, android.os.Build
		// among them, which ACRA's BUILD collector can't read: report the fields the sender sends.
		ACRA.getConfig().setCustomReportContent(new ReportField[] { ReportField.STACK_TRACE, ReportField.PHONE_MODEL,
				ReportField.ANDROID_VERSION, ReportField.APP_VERSION_CODE, ReportField.BRAND });
		// A silent exception is reported without crashing the app. The await matches the report by
		// its stack trace and by the model of the Robolectric device.
		ACRA.getErrorReporter().handleSilentException(new IllegalStateException("boom"));
		AppFixture.await(() -> backend.crashReports.stream()
				.anyMatch(report -> report.get("stackTrace").getAsString().contains("java.lang.IllegalStateException: boom")
						&& Build.MODEL.equals(report.get("phoneModel").getAsString())));
	}

	@Test
	public void soapConnectionTurnsHtmlOrEmptyAnswersIntoTheOfflineMessage() {
		String url = "http://api.shop.example/api_salon";
		// An unknown method and an empty request both come back as NETWORK_ERROR. A known method
		// with an empty JSON object returns the server's own answer, here containing "failure".
		assertEquals(AppConstant.INSTANCE.NETWORK_ERROR, UtilMethods.INSTANCE.soapConnection("", "noSuchMethod", "", url, "{}"));
		assertEquals(AppConstant.INSTANCE.NETWORK_ERROR, UtilMethods.INSTANCE.soapConnection("", "checkGcmEntry", "", url, ""));
		assertTrue(UtilMethods.INSTANCE.soapConnection("", "checkGcmEntry", "", url, "{}").contains("\"failure\""));
	}

	@Test
	public void dashboardShowsTheOfflineDialogWhenTheServerIsDown() throws Exception {
		// With the backend down, the dashboard ends on the offline dialog, shows its empty view,
		// and has no rows.
		backend.setDown(true);
		Dashboard dashboard = dashboard();
		AppFixture.await(() -> AppConstant.INSTANCE.NETWORK_ERROR.equals(AppFixture.dialogMessage()));
		assertEquals(View.VISIBLE, dashboard.findViewById(R.id.noAppointment).getVisibility());
		assertFalse(rows(dashboard).getChildCount() > 0);
	}
}
