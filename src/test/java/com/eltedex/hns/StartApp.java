/*
 * Runs the launch path once and prints what it finds instead of asserting. The backend and saved
 * login are put in place before SplashScreen is built, because its setup already starts the next
 * screen. That started intent is then used to build Dashboard by hand.
 */
package com.eltedex.hns;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.eltedex.hns.dashboard.ui.Dashboard;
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
		// Dashboard's appointments arrive from the backend in the background.
		Activity screen = AppFixture.loaded(Robolectric.buildActivity(Dashboard.class, next).setup().get());
		// Prints the landing screen's class name, then each text found on it, indented by two
		// spaces.
		System.out.println("==== " + screen.getClass().getName());
		for (String text : AppFixture.texts(screen)) {
			System.out.println("  " + text);
		}
	}
}
