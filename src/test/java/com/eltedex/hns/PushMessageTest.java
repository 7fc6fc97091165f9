/*
 * Follows a push message from the service that posts the notification to the screen it finally
 * opens. push runs GCMIntentService's onHandleIntent directly and reads every notification posted
 * so far. tapIntent pulls the Intent out of a notification's PendingIntent. follow plays the taps
 * through NotificationDialog and SplashScreen up to a loaded Dashboard. The user is logged in
 * before each test, as SplashScreen goes on to Dashboard only with a saved login.
 */
package com.eltedex.hns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.eltedex.hns.Notification.ui.NotificationDialog;
import com.eltedex.hns.Offer.ui.OfferScreen;
import com.eltedex.hns.Reward.ui.RewardScreen;
import com.eltedex.hns.common.UtilMethods;
import com.eltedex.hns.dashboard.ui.Dashboard;
import com.eltedex.hns.splacescreen.ui.SplashScreen;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Push messages: GCMIntentService's notification, NotificationDialog, SplashScreen, Dashboard. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

	/**
	 * An offer message: notificationText becomes the notification's text, and the offer object
	 * travels on to OfferScreen.
	 */
	static final String OFFER_MESSAGE = "{\"notificationType\":\"offer\",\"notificationText\":\"A new offer for you\","
			+ "\"orderId\":\"900\",\"offer\":{\"offerId\":12,\"offerTitle\":\"Monsoon Spa\",\"offerDesc\":\"A free head massage\"}}";

	JsonObject login;
	Context context;

	@Before
	public void setUp() throws Exception {
		AppFixture.backend();
		login = AppFixture.loginData();
		AppFixture.login(login);
		context = AppFixture.context();
	}

	private List<Notification> push(String message) {
		// onHandleIntent is called directly, so no system delivery is involved. The returned list
		// holds all notifications posted in this test, not only the latest one.
		GCMIntentService service = Robolectric.buildService(GCMIntentService.class).create().get();
		service.onHandleIntent(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", message));
		return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	private static Intent tapIntent(Notification notification) {
		// The shadow keeps the Intent the PendingIntent was made from, which is what a tap would
		// start.
		return shadowOf(notification.contentIntent).getSavedIntent();
	}

	/** Taps the notification, OK in NotificationDialog, and follows SplashScreen to Dashboard. */
	private Dashboard follow(Intent tap) throws InterruptedException {
		NotificationDialog dialog = Robolectric.buildActivity(NotificationDialog.class, tap).setup().get();
		// OK on the dialog finishes it and starts SplashScreen, which in turn starts Dashboard
		// with the Intent carrying what to open.
		dialog.findViewById(R.id.submitlayout).performClick();
		assertTrue(dialog.isFinishing());
		Intent splashIntent = shadowOf(dialog).getNextStartedActivity();
		assertEquals(SplashScreen.class.getName(), splashIntent.getComponent().getClassName());
		Activity splash = Robolectric.buildActivity(SplashScreen.class, splashIntent).setup().get();
		return AppFixture.loaded(Robolectric.buildActivity(Dashboard.class, shadowOf(splash).getNextStartedActivity()).setup().get());
	}

	@Test
	public void anOfferMessageOpensTheOfferThroughNotificationDialog() throws Exception {
		List<Notification> posted = push(OFFER_MESSAGE);
		assertEquals(1, posted.size());
		assertEquals("A new offer for you", posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent tap = tapIntent(posted.get(0));
		assertEquals(NotificationDialog.class.getName(), tap.getComponent().getClassName());
		// The message type and the offer JSON are copied into the tap Intent as separate extras.
		assertEquals("offer", tap.getStringExtra("type"));
		assertEquals(12, JsonParser.parseString(tap.getStringExtra("offer")).getAsJsonObject().get("offerId").getAsInt());

		Dashboard dashboard = follow(tap);
		Intent offer = shadowOf(dashboard).getNextStartedActivity();
		assertEquals(OfferScreen.class.getName(), offer.getComponent().getClassName());
		// OfferScreen's offerDetail holds the pushed offer under an offer key.
		assertEquals("Monsoon Spa", JsonParser.parseString(offer.getStringExtra("offerDetail")).getAsJsonObject()
				.getAsJsonObject("offer").get("offerTitle").getAsString());
	}

	@Test
	public void aLoyaltyMessageOpensTheRewardsOrSaysThereAreNone() throws Exception {
		Intent tap = tapIntent(push("{\"notificationType\":\"loyalty\",\"notificationText\":\"One visit to go\"}").get(0));
		Intent rewards = shadowOf(follow(tap)).getNextStartedActivity();
		assertEquals(RewardScreen.class.getName(), rewards.getComponent().getClassName());
		assertEquals("VISIT", JsonParser.parseString(rewards.getStringExtra("rewards")).getAsJsonObject().get("loyalty_type").getAsString());

		login.getAsJsonObject("response").remove("loyalty");
		// The change is also saved with setLoginPreference. After that, the Dashboard reached
		// through SplashScreen finds no loyalty and shows a message instead of starting
		// RewardScreen.
		UtilMethods.INSTANCE.setLoginPreference(context, login.get("response").toString());
		Dashboard dashboard = follow(tap);
		assertEquals("No rewards available", AppFixture.dialogMessage());
		assertNull(shadowOf(dashboard).getNextStartedActivity());
	}

	@Test
	public void otherTypesOpenSplashScreenAndABadPayloadPostsNothing() {
		// A message that is not JSON posts nothing, which is why the count after the next push is
		// 1.
		assertEquals(0, push("this is not JSON").size());
		List<Notification> posted = push("{\"notificationType\":\"news\",\"notificationText\":\"We are open on Sunday\"}");
		assertEquals(1, posted.size());
		// A news message's tap opens SplashScreen directly, without NotificationDialog.
		assertEquals(SplashScreen.class.getName(), tapIntent(posted.get(0)).getComponent().getClassName());
	}

	@Test
	public void splashScreenWithoutALoginClosesWithoutOpeningDashboard() {
		// Clearing the prefs file removes the saved login, so SplashScreen finishes without
		// starting anything.
		context.getSharedPreferences("EltedexConsumerAppPrefs", Context.MODE_PRIVATE).edit().clear().commit();
		Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		assertTrue(splash.isFinishing());
		assertNull(shadowOf(splash).getNextStartedActivity());
	}
}
