/*
 * Checks that with a saved login, SplashScreen goes straight to Dashboard and finishes itself. It
 * also checks that Dashboard shows the day's opening hours and the backend's offers, in order.
 */
package com.eltedex.hns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.eltedex.hns.dashboard.ui.Dashboard;
import com.eltedex.hns.splacescreen.ui.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void savedLoginLandsOnDashboardWithTimingAndOffers() throws Exception {
		AppFixture.backend();
		AppFixture.login(AppFixture.loginData());
		Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(Dashboard.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		Dashboard dashboard = AppFixture.loaded(Robolectric.buildActivity(Dashboard.class, next).setup().get());
		// The expected hours depend on the weekday in the default zone when the test runs, so a
		// change to either day's hours needs this line changed too.
		boolean sunday = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY;
		assertEquals(sunday ? "Open Today - 10:00 am to 04:00 pm" : "Open Today - 09:30 am to 06:00 pm",
				((TextView) dashboard.findViewById(R.id.timing)).getText().toString());
		// The offer titles are read in list order, so the backend's order of offers is part of
		// what is checked.
		List<String> offers = AppFixture.texts(dashboard.findViewById(R.id.offerList));
		assertEquals("[Festive Glow, 20% off any facial, Monsoon Spa, A free head massage with any haircut]",
				offers.toString());
	}
}
