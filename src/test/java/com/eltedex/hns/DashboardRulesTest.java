/*
 * Checks what Dashboard shows and starts for a given login response, one rule per test. Each test
 * edits the response JSON before open(), which logs in again and passes the response as a string
 * extra, so every Dashboard built sees the latest edits. dashboard() also waits until loading is
 * done. open() returns at once, for tests that inspect dialogs raised during start-up. Texts are
 * read straight from views, and started screens from the Robolectric shadow.
 */
package com.eltedex.hns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.eltedex.hns.Notification.ui.NotificationActivity;
import com.eltedex.hns.Profile.ui.Profile;
import com.eltedex.hns.Reward.ui.RewardScreen;
import com.eltedex.hns.common.UtilMethods;
import com.eltedex.hns.dashboard.ui.Dashboard;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** Dashboard's own rules, from the login response it is given. */
@RunWith(RobolectricTestRunner.class)
public class DashboardRulesTest {

	JsonObject login;
	JsonObject response;
	Context context;

	@Before
	public void setUp() throws Exception {
		// The backend fixture is set up, but its return value is not kept; these tests only read
		// what Dashboard shows.
		AppFixture.backend();
		login = AppFixture.loginData();
		response = login.getAsJsonObject("response");
		context = AppFixture.context();
	}

	private Dashboard dashboard() throws Exception {
		return AppFixture.loaded(open());
	}

	private Dashboard open() throws Exception {
		// The login runs on every open, so edits to the user's storeTimings made after setUp take
		// effect.
		AppFixture.login(login);
		return Robolectric.buildActivity(Dashboard.class, new Intent(context, Dashboard.class)
				.putExtra("response", response.toString())).setup().get();
	}

	private String rewardLine(String type, String stages) throws Exception {
		// Replaces the whole loyalty object, so each call depends only on the stages given here.
		response.add("loyalty", JsonParser.parseString("{\"loyalty_type\":\"" + type + "\",\"stages\":" + stages + "}"));
		return AppFixture.text(dashboard(), R.id.rewardDescription);
	}

	@Test
	public void todaysTimingComesFromTheSavedStoreTimings() throws Exception {
		// Uses today's short English day name, and a different day for the other entry, so the
		// test holds on any weekday.
		String today = new SimpleDateFormat("EEE", Locale.ENGLISH).format(Calendar.getInstance().getTime());
		String other = today.equals("Mon") ? "Tue" : "Mon";
		// Today's entry is written in upper case and placed second. This shows that day matching
		// ignores case and does not simply take the first entry.
		login.getAsJsonObject("user").add("storeTimings", JsonParser.parseString("{\"days\":[{\"day\":\"" + other
				+ "\",\"timeStart\":\"08:00 am\",\"timeEnd\":\"01:00 pm\"},{\"day\":\"" + today.toUpperCase()
				+ "\",\"timeStart\":\"11:00 am\",\"timeEnd\":\"09:00 pm\"}]}"));
		assertEquals("Open Today - 11:00 am to 09:00 pm", AppFixture.text(dashboard(), R.id.timing));

		login.getAsJsonObject("user").add("storeTimings", JsonParser.parseString("{\"days\":[{\"day\":\"" + other
				+ "\",\"timeStart\":\"08:00 am\",\"timeEnd\":\"01:00 pm\"}]}"));
		assertEquals("Closed Today", AppFixture.text(dashboard(), R.id.timing));

		// Without a day list there are no hours to show.
		login.getAsJsonObject("user").add("storeTimings", JsonParser.parseString("{\"days\":[]}"));
		assertEquals("Closed Today", AppFixture.text(dashboard(), R.id.timing));
		login.getAsJsonObject("user").add("storeTimings", JsonParser.parseString("{}"));
		assertEquals("Closed Today", AppFixture.text(dashboard(), R.id.timing));
	}

	@Test
	public void theRewardLineFollowsTheCountingStageOfEachLoyaltyType() throws Exception {
		// VISIT: the counting stage is shown even though a locked stage comes first.
		assertEquals("3 out of 5 visits completed", rewardLine("VISIT",
				"[{\"stage_status\":\"locked\",\"stage_visit\":\"10\",\"customer_visit\":\"3\"},{\"stage_status\":\"counting\",\"stage_visit\":\"5\",\"customer_visit\":\"3\"}]"));
		// POINT: the counting stage is first here, and the later done stage is ignored.
		assertEquals("120 points gained out of 200", rewardLine("POINT",
				"[{\"stage_status\":\"counting\",\"stage_points\":\"200\",\"customer_points\":\"120\"},{\"stage_status\":\"done\",\"stage_points\":\"100\",\"customer_points\":\"120\"}]"));
		assertEquals("149 worth of sale points, purchased out of 500", rewardLine("AMOUNT",
				"[{\"stage_status\":\"counting\",\"stage_amount\":\"500\",\"customer_amount\":\"149.75\"},{\"stage_status\":\"locked\",\"stage_amount\":\"1000\",\"customer_amount\":\"149.75\"}]"));
		// With no stage counting, the last stage after sorting is shown.
		assertEquals("1049.5 worth of sale points, purchased out of 1000", rewardLine("AMOUNT",
				"[{\"stage_status\":\"done\",\"stage_amount\":\"1000\",\"customer_amount\":\"1049.5\"},{\"stage_status\":\"done\",\"stage_amount\":\"500\",\"customer_amount\":\"1049.5\"}]"));
		// With both stages done and targets 10 and 5, the 10 is shown, as is 1000 over 500 above.
		// The stages are therefore sorted by target in ascending order, and a count past the
		// target is shown as it is.
		assertEquals("12 out of 10 visits completed", rewardLine("VISIT",
				"[{\"stage_status\":\"done\",\"stage_visit\":\"10\",\"customer_visit\":\"12\"},{\"stage_status\":\"done\",\"stage_visit\":\"5\",\"customer_visit\":\"12\"}]"));
		// An empty stage list gives the no-rewards text.
		assertEquals("No Rewards available", rewardLine("VISIT", "[]"));
	}

	@Test
	public void oneRowPerOfferOrTheNoOffersText() throws Exception {
		Dashboard dashboard = dashboard();
		// The fixture response has two offers, and each gets one row.
		assertEquals(2, ((ViewGroup) dashboard.findViewById(R.id.offerList)).getChildCount());
		assertEquals(View.GONE, dashboard.findViewById(R.id.noOffers).getVisibility());

		// Without the offers key the list is empty and the notice is shown.
		response.remove("offers");
		Dashboard without = dashboard();
		assertEquals(0, ((ViewGroup) without.findViewById(R.id.offerList)).getChildCount());
		assertEquals(View.VISIBLE, without.findViewById(R.id.noOffers).getVisibility());
	}

	@Test
	public void severalLocationsAndNoneSavedOpenThePickerWhoseChoiceIsSavedAndShown() throws Exception {
		// Only the added location has role 501. With no location saved, Dashboard picks it, shows
		// its name and saves its JSON under location.
		response.getAsJsonArray("location").get(0).getAsJsonObject().addProperty("role_id", 502);
		response.getAsJsonArray("location").add(JsonParser.parseString(
				"{\"businessId\":3647019,\"role_id\":501,\"storeId\":1,\"location_name\":\"Park Road\"}"));
		// open() is used rather than dashboard(), because the picker dialog raised during start-up
		// is inspected below.
		Dashboard dashboard = open();
		assertEquals("Park Road", AppFixture.text(dashboard, R.id.selectlocation));
		String saved = context.getSharedPreferences("EltedexConsumerAppPrefs", Context.MODE_PRIVATE).getString("location", null);
		assertEquals(3647019, JsonParser.parseString(saved).getAsJsonObject().get("businessId").getAsInt());

		// The picker is still open after the automatic choice. Picking row 0, Main Street,
		// replaces both the shown name and the saved location.
		android.widget.ListView list = (android.widget.ListView) ShadowDialog.getLatestDialog().findViewById(R.id.location_list);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		AppFixture.loaded(dashboard);
		assertEquals("Main Street", AppFixture.text(dashboard, R.id.selectlocation));
		saved = context.getSharedPreferences("EltedexConsumerAppPrefs", Context.MODE_PRIVATE).getString("location", null);
		assertEquals(3647018, JsonParser.parseString(saved).getAsJsonObject().get("businessId").getAsInt());

		// With none of role 501, the picker stays open until a location is chosen.
		response.getAsJsonArray("location").get(1).getAsJsonObject().addProperty("role_id", 502);
		// Clearing the saved location makes Dashboard start without a choice again.
		UtilMethods.INSTANCE.setLocationPref(context, null);
		open();
		android.app.Dialog picker = ShadowDialog.getLatestDialog();
		picker.findViewById(R.id.close).performClick();
		assertTrue(picker.isShowing());
	}

	@Test
	public void withoutALocationListNoLocationIsSavedOrOffered() throws Exception {
		response.remove("location");
		Dashboard dashboard = open();
		// Without the location key the selector is hidden and nothing is written to prefs.
		assertEquals(View.GONE, dashboard.findViewById(R.id.selectlocation).getVisibility());
		assertNull(context.getSharedPreferences("EltedexConsumerAppPrefs", Context.MODE_PRIVATE).getString("location", null));
	}

	@Test
	public void theCallMenuAsksBeforeDiallingTheStore() throws Exception {
		Dashboard dashboard = dashboard();
		// The call item first raises a confirm dialog. Only yes starts ACTION_CALL, with the
		// response's businessNumber as a tel: URI.
		shadowOf(dashboard).clickMenuItem(R.id.call);
		android.app.Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("Are you sure you want to make this call?", ((TextView) confirm.findViewById(R.id.msg)).getText().toString());
		confirm.findViewById(R.id.yes).performClick();
		Intent call = shadowOf(dashboard).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals(Uri.parse("tel:9123456780"), call.getData());

		// Without businessNumber, the same item shows a message instead of the confirm dialog.
		response.remove("businessNumber");
		Dashboard without = dashboard();
		shadowOf(without).clickMenuItem(R.id.call);
		assertEquals("Number not available", AppFixture.dialogMessage());
	}

	@Test
	public void theBellUserAndRewardHeadingOpenTheirScreens() throws Exception {
		Dashboard dashboard = dashboard();
		Toolbar toolbar = (Toolbar) dashboard.findViewById(R.id.toolbar_main);
		// The bell is an action view, so its own view is clicked rather than the menu item.
		MenuItemCompat.getActionView(toolbar.getMenu().findItem(R.id.bell)).performClick();
		assertEquals(NotificationActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());

		shadowOf(dashboard).clickMenuItem(R.id.user);
		assertEquals(Profile.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());

		dashboard.findViewById(R.id.rewardHeadingLayout).performClick();
		Intent rewards = shadowOf(dashboard).getNextStartedActivity();
		assertEquals(RewardScreen.class.getName(), rewards.getComponent().getClassName());
		// RewardScreen lists every stage with its status in brackets, not only the single line
		// Dashboard shows.
		assertEquals("[3 out of 5 visits completed (counting), 3 out of 10 visits completed (locked)]", rewardRows(rewards));

		// The other loyalty types in Dashboard's wording.
		String stage = "\"stages\":[{\"stage_status\":\"counting\",\"customer_points\":\"40\",\"stage_points\":\"100\","
				+ "\"customer_amount\":\"149.75\",\"stage_amount\":\"500\"}]}";
		// putExtra replaces the rewards extra on the same Intent, so each call builds a new
		// RewardScreen from the changed data.
		assertEquals("[40 points gained out of 100 (counting)]",
				rewardRows(rewards.putExtra("rewards", "{\"loyalty_type\":\"POINT\"," + stage)));
		assertEquals("[149.75 worth of sale points, purchased out of 500 (counting)]",
				rewardRows(rewards.putExtra("rewards", "{\"loyalty_type\":\"AMOUNT\"," + stage)));
	}

	/**
	 * Builds a RewardScreen from the Intent and returns the toString values of its adapter items,
	 * so each row's text is checked without drawing it.
	 */
	private static String rewardRows(Intent rewards) {
		ListAdapter rows = Robolectric.buildActivity(RewardScreen.class, rewards).setup().get().getListAdapter();
		List<Object> texts = new ArrayList<Object>();
		for (int i = 0; i < rows.getCount(); i++) {
			texts.add(rows.getItem(i));
		}
		return texts.toString();
	}
}
