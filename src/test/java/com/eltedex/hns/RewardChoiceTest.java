/*
 * Drives SelectOffer and MembershipPopup under Robolectric. Each activity is built from an intent
 * carrying JSON extras. The tests then click rows, checkboxes and buttons and check the result
 * code and result intent the shadow recorded. List positions 0, 1 and 2 are the coupon, the
 * loyalty stage and the membership, in the order of REWARDS. Robolectric records a started
 * activity without running it, so the membership path is chained by hand: the popup is built from
 * the intent SelectOffer started, and its result is handed back with receiveResult.
 */
package com.eltedex.hns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.eltedex.hns.ordersummery.ui.MembershipPopup;
import com.eltedex.hns.ordersummery.ui.SelectOffer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** SelectOffer and MembershipPopup, started by the host with their extras. */
@RunWith(RobolectricTestRunner.class)
public class RewardChoiceTest {

	/**
	 * Two services of 300 and 200 make 500, the remaining value the popup shows before anything is
	 * ticked. The tests expect each redeemed service as
	 * mem_id@service_id@mxc_id@oc_product_id@amount, so Shave gives 5@13@3@41@200.
	 */
	static final String MEMBERSHIP = "{\"mem_id\":5,\"mxc_id\":3,\"type\":\"membership\",\"description\":\"Gold membership\",\"name\":\"Gold\","
			+ "\"amount\":\"2000\",\"services\":[{\"service_id\":12,\"oc_product_id\":40,\"description\":\"Haircut\",\"amount\":\"300\"},"
			+ "{\"service_id\":13,\"oc_product_id\":41,\"description\":\"Shave\",\"amount\":\"200\"}]}";
	/**
	 * Each row carries its own id key: offer_id for the coupon and stage_id for the loyalty row.
	 * The first test shows a selected value of 4 marking the loyalty row.
	 */
	static final String REWARDS = "{\"rewardArray\":[{\"offer_id\":11,\"type\":\"coupon\",\"description\":\"Festive Glow\"},"
			+ "{\"stage_id\":4,\"type\":\"loyalty\",\"description\":\"Free shave\"}," + MEMBERSHIP + "]}";

	/**
	 * setup() takes the activity through create, start and resume, so the list is filled before
	 * the caller reads it.
	 */
	private SelectOffer selectOffer(int selected) {
		Intent intent = new Intent().putExtra("rewards", REWARDS).putExtra("selected", selected);
		return Robolectric.buildActivity(SelectOffer.class, intent).setup().get();
	}

	/**
	 * A null convertView makes the adapter inflate a new row, so the drawable shows the adapter's
	 * current state rather than a recycled view.
	 */
	private static int radio(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		return shadowOf(((ImageView) row.findViewById(R.id.radioSelect)).getDrawable()).getCreatedFromResId();
	}

	private static void pick(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private MembershipPopup popup() {
		return popup(MEMBERSHIP);
	}

	private MembershipPopup popup(String membership) {
		return Robolectric.buildActivity(MembershipPopup.class, new Intent().putExtra("offerResponse", membership)).setup().get();
	}

	/**
	 * 9000 is the layout holding one child per service, in the order of the services array. Each
	 * click toggles that service's checkbox, so a second call unticks it.
	 */
	private static void tick(MembershipPopup popup, int service) {
		LinearLayout services = (LinearLayout) popup.findViewById(9000);
		services.getChildAt(service).findViewById(R.id.checkBox).performClick();
	}

	@Test
	public void theChosenRowIsMarkedAndAPlainRewardIsReturnedWith16() {
		SelectOffer screen = selectOffer(4);
		ListView list = screen.getListView();
		assertEquals(R.drawable.radio_uncheck, radio(list, 0));
		assertEquals(R.drawable.radio_check, radio(list, 1));

		// A plain reward finishes SelectOffer at once, with no popup in between.
		pick(list, 0);
		assertTrue(screen.isFinishing());
		assertEquals(16, shadowOf(screen).getResultCode());
		assertEquals(11, JsonParser.parseString(shadowOf(screen).getResultIntent().getStringExtra("selected")).getAsJsonObject()
				.get("offer_id").getAsInt());
	}

	@Test
	public void aMemberRewardGoesThroughMembershipPopupAndComesBackWith18() {
		SelectOffer screen = selectOffer(11);
		pick(screen.getListView(), 2);
		Intent popupIntent = shadowOf(screen).getNextStartedActivity();
		assertEquals(MembershipPopup.class.getName(), popupIntent.getComponent().getClassName());

		MembershipPopup popup = Robolectric.buildActivity(MembershipPopup.class, popupIntent).setup().get();
		// Only Shave is ticked, so mem_ser holds its entry alone and only the second service is
		// flagged selected.
		tick(popup, 1);
		popup.findViewById(R.id.useMembershipBtn).performClick();
		assertEquals(10, shadowOf(popup).getResultCode());
		shadowOf(screen).receiveResult(popupIntent, 10, shadowOf(popup).getResultIntent());

		assertEquals(18, shadowOf(screen).getResultCode());
		JsonObject chosen = JsonParser.parseString(shadowOf(screen).getResultIntent().getStringExtra("selected")).getAsJsonObject();
		assertEquals("5@13@3@41@200", chosen.get("mem_ser").getAsString());
		JsonArray services = chosen.getAsJsonArray("services");
		assertEquals(false, services.get(0).getAsJsonObject().get("isSelected").getAsBoolean());
		assertEquals(true, services.get(1).getAsJsonObject().get("isSelected").getAsBoolean());
	}

	@Test
	public void result11ClearsTheChoice() {
		SelectOffer screen = selectOffer(11);
		pick(screen.getListView(), 2);
		Intent popupIntent = shadowOf(screen).getNextStartedActivity();
		// Result 11 with no data unmarks every row and leaves the screen open, unlike a chosen
		// reward.
		shadowOf(screen).receiveResult(popupIntent, 11, null);
		ListView list = screen.getListView();
		for (int i = 0; i < 3; i++) {
			assertEquals(R.drawable.radio_uncheck, radio(list, i));
		}
		assertEquals(false, screen.isFinishing());
	}

	@Test
	public void tickingServicesMovesTheirAmountsAndUseJoinsThem() {
		MembershipPopup popup = popup();
		assertEquals("Gold Rs. 2000", AppFixture.text(popup, 8000));
		assertEquals("Rs. 0", AppFixture.text(popup, R.id.selectedValue));
		assertEquals("Rs. 500", AppFixture.text(popup, R.id.remainingValue));

		// Ticking both moves 300 and 200 to selected, giving 500 selected and 0 remaining.
		// Unticking Shave moves its 200 back. The third tick selects Shave again, so Use sees both
		// services.
		tick(popup, 0);
		tick(popup, 1);
		assertEquals("Rs. 500", AppFixture.text(popup, R.id.selectedValue));
		assertEquals("Rs. 0", AppFixture.text(popup, R.id.remainingValue));
		tick(popup, 1);
		assertEquals("Rs. 300", AppFixture.text(popup, R.id.selectedValue));
		assertEquals("Rs. 200", AppFixture.text(popup, R.id.remainingValue));
		tick(popup, 1);

		popup.findViewById(R.id.useMembershipBtn).performClick();
		assertEquals(10, shadowOf(popup).getResultCode());
		// The entries for both ticked services are joined with a comma, Haircut's first.
		assertEquals("5@12@3@40@300,5@13@3@41@200", shadowOf(popup).getResultIntent().getStringExtra("serviceRedeemStr"));

		// An amount with spaces around it counts as its number.
		MembershipPopup spaced = popup(MEMBERSHIP.replace("\"300\"", "\" 300 \""));
		tick(spaced, 0);
		assertEquals("Rs. 300", AppFixture.text(spaced, R.id.selectedValue));
		// Unticking brings remaining back to 500, so the trimmed 300 is added back as the same
		// number it was taken as.
		tick(spaced, 0);
		assertEquals("Rs. 500", AppFixture.text(spaced, R.id.remainingValue));
	}

	@Test
	public void useWithNothingTickedAsksAndCloseOrBackReturn11() {
		MembershipPopup popup = popup();
		popup.findViewById(R.id.useMembershipBtn).performClick();
		assertEquals("Please select membership services to redeem", AppFixture.dialogMessage());
		assertEquals(false, popup.isFinishing());

		// 8000 holds the membership name and amount, and clicking it hides the services layout.
		popup.findViewById(8000).performClick();
		assertEquals(View.GONE, popup.findViewById(9000).getVisibility());

		MembershipPopup closed = popup();
		// Close and back both give 11 and finish, the code SelectOffer treats as clearing the
		// choice.
		closed.findViewById(R.id.closeButton).performClick();
		assertEquals(11, shadowOf(closed).getResultCode());
		assertTrue(closed.isFinishing());

		MembershipPopup back = popup();
		back.onBackPressed();
		assertEquals(11, shadowOf(back).getResultCode());
	}
}
