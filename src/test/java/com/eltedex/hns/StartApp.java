package com.eltedex.hns;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.eltedex.hns.splacescreen.ui.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start under Robolectric as its host (not part of the test run): brings up the backend,
 * puts the login of stubs/login.json in place, launches SplashScreen and prints the screen it
 * lands on.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		AppFixture.backend();
		AppFixture.login(AppFixture.loginData());
		Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		Intent next = shadowOf(splash).getNextStartedActivity();
		final Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
				.asSubclass(Activity.class), next).setup().get();
		// Dashboard's appointments arrive from the backend in the background.
		AppFixture.await(() -> ((ViewGroup) screen.findViewById(R.id.listview)).getChildCount() > 0
				|| screen.findViewById(R.id.noAppointment).getVisibility() == View.VISIBLE);
		System.out.println("==== " + screen.getClass().getName());
		for (String text : AppFixture.texts(screen)) {
			System.out.println("  " + text);
		}
	}
}
