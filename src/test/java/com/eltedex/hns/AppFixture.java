/*
 * Test helpers that set up a logged-in app state, start the backend, and read screens and dialogs.
 * login must run before any activity is built so that the screens find permissions and preferences
 * in place. await is how tests wait for background network work: it pumps the main looper and
 * polls a condition. texts and dialogMessage turn the view tree into plain strings for assertions.
 */
package com.eltedex.hns;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltedex.hns.common.UtilMethods;
import com.eltedex.hns.dashboard.ui.Dashboard;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.ShopBackend;

/** What the app finds on a phone after a login, and the backend it talks to. */
public final class AppFixture {

	/**
	 * A relative path, resolved against the working directory the tests run in.
	 */
	public static final String LOGIN_FILE = "stubs/login.json";

	private AppFixture() {
	}

	/** The login data file, as the app received it. */
	public static JsonObject loginData() throws Exception {
		return JsonParser.parseString(new String(Files.readAllBytes(Paths.get(LOGIN_FILE)), StandardCharsets.UTF_8))
				.getAsJsonObject();
	}

	/**
	 * Grants the manifest's permissions as an install does, and saves the login response and the
	 * preferences a login leaves through UtilMethods' own setters.
	 */
	public static void login(JsonObject login) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Reads the requested permissions from the app's own manifest so the list always matches
		// what the app asks for.
		String[] permissions = app.getPackageManager()
				.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
		shadowOf(app).grantPermissions(permissions);

		JsonObject user = login.getAsJsonObject("user");
		// storeTimings is stored as raw JSON text via toString, while the other fields are read as
		// scalar strings or ints.
		UtilMethods.INSTANCE.setUserPreference(app, user.get("number").getAsString(), user.get("custId").getAsInt(),
				user.get("custName").getAsString(), user.get("email").getAsString(), user.get("password").getAsString(),
				user.get("fbId").getAsString(), user.get("customerimage").getAsString(), user.get("store_id").getAsInt(),
				user.get("storeTimings").toString(), user.get("timeSlot").getAsInt());
		UtilMethods.INSTANCE.setOpeCartPreference(app, login.get("opecart_id").getAsInt());
		// The whole response object is saved as JSON text, the form SplashScreen later passes on
		// to Dashboard.
		UtilMethods.INSTANCE.setLoginPreference(app, login.get("response").toString());
	}

	public static ShopBackend backend() throws Exception {
		return ShopBackend.start();
	}

	/** Runs the main looper until the condition holds, while the app's threads talk to the backend. */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		// There is a fifteen-second limit, after which the test fails with an AssertionError
		// instead of hanging.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Idling runs tasks that background threads posted to the main thread, such as results
			// being delivered to views, before the condition is checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			// The short sleep gives the app's worker threads time to reach the backend between
			// polls.
			Thread.sleep(20);
		}
	}

	/** Waits for Dashboard's appointments, so that their answer can't land in a later test. */
	public static Dashboard loaded(Dashboard dashboard) throws InterruptedException {
		// Either rows appearing or the empty view becoming visible means the load has finished.
		await(() -> ((ViewGroup) dashboard.findViewById(R.id.listview)).getChildCount() > 0
				|| dashboard.findViewById(R.id.noAppointment).getVisibility() == View.VISIBLE);
		return dashboard;
	}

	/** Every shown text of a screen, in layout order. */
	public static List<String> texts(Activity activity) {
		List<String> texts = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), texts);
		return texts;
	}

	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		collect(view, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		// Both GONE and INVISIBLE views are skipped along with their whole subtree, so only shown
		// text is collected.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are left out, so labels waiting to be filled do not add blank entries.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	/** The text a screen shows in one of its views. */
	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The message of the one-action dialog shown last. */
	public static String dialogMessage() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Returns null when no dialog was shown or the latest one has no message view.
		TextView message = dialog == null ? null : (TextView) dialog.findViewById(R.id.message);
		return message == null ? null : message.getText().toString();
	}

	/** Taps the OK of the one-action dialog shown last. */
	public static void dialogOk() {
		// Requires a dialog to have been shown; otherwise getLatestDialog returns null and this
		// throws.
		ShadowDialog.getLatestDialog().findViewById(R.id.submitlayout).performClick();
		// Idling lets the dismissal and anything it posts run before the test continues.
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static Context context() {
		return RuntimeEnvironment.getApplication();
	}
}
