/*
 * Checks the appointment alarms through Robolectric's AlarmManager and NotificationManager
 * shadows. SynchAppointmentAlarmProcess schedules a repeating alarm for an appointment, and the
 * Alarm screen schedules one for a time of day. Firing the alarm's PendingIntent makes
 * AlarmReceiver post a notification. Scheduling runs on a thread of its own, so tests join it
 * before reading the shadow. Tests that move the default time zone restore it afterwards.
 */
package com.eltedex.hns.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.eltedex.hns.Alarm;
import com.eltedex.hns.R;
import com.eltedex.hns.splacescreen.ui.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/** The appointment alarms: SynchAppointmentAlarmProcess, the Alarm screen and AlarmReceiver. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentAlarmTest {

	Context context = RuntimeEnvironment.getApplication();
	/**
	 * Shadow of the app's AlarmManager; getNextScheduledAlarm gives null when nothing has been
	 * scheduled.
	 */
	ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));

	private void schedule(String date, String time) throws InterruptedException {
		// Joining requestThread waits for the background scheduling; without the join, the
		// assertions could run before the alarm is set.
		new SynchAppointmentAlarmProcess(context, date, time, "Haircut").requestThread.join();
	}

	@Test
	public void aFutureAppointmentSetsARepeatingAlarmAtItsDateAndTime() throws Exception {
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		String date = new SimpleDateFormat("yyyy-MM-dd").format(tomorrow.getTime());
		schedule(date, "15:45:00");

		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		// 40 minutes in milliseconds, 2,400,000.
		assertEquals(40 * 60 * 1000, alarm.getIntervalMs());
		assertEquals(date + " 15:45:00", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(alarm.getTriggerAtMs())));
		assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void aPastOrUnreadableAppointmentSetsNoAlarm() throws Exception {
		schedule("2020-01-01", "10:00:00");
		schedule("tomorrow", "at ten");
		assertNull(alarms.getNextScheduledAlarm());
	}

	/** Makes the default zone one where the hour is now the given one. */
	private static void zoneAt(int hour) {
		// Takes the hour offset from GMT to the wanted hour and folds it into -12..+14. For
		// example, with GMT at 03 and 20 wanted, 17 becomes -7, giving GMT-07:00. %+03d always
		// writes a sign and two digits. Only whole hours move, so the minute stays GMT's.
		int offset = hour - Calendar.getInstance(TimeZone.getTimeZone("GMT")).get(Calendar.HOUR_OF_DAY);
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset < -12 ? offset + 24 : offset > 14 ? offset - 24 : offset)));
	}

	@Test
	public void theAlarmScreenSetsItsTimeOfDayTodayWhileItIsAhead() throws Exception {
		TimeZone zone = TimeZone.getDefault();
		try {
			Alarm screen = Robolectric.buildActivity(Alarm.class).setup().get();
			zoneAt(20);
			// At 20:00 the screen's 15:51 has passed, so nothing is set. At 10:00 it is ahead, so
			// it is set for today.
			screen.findViewById(R.id.stopAlarmAt10).performClick();
			assertNull(alarms.getNextScheduledAlarm());

			zoneAt(10);
			screen.findViewById(R.id.stopAlarmAt10).performClick();
			ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
			assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 15:51:00",
					new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(alarm.getTriggerAtMs())));
			assertEquals(40 * 60 * 1000, alarm.getIntervalMs());
		} finally {
			// TimeZone.setDefault is JVM-wide, so leaving it changed would shift other tests'
			// times.
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void firingTheAlarmPostsAReminderThatOpensTheApp() throws Exception {
		// A far-future date makes sure an alarm exists to fire.
		schedule("2099-01-01", "09:00:00");
		alarms.getNextScheduledAlarm().operation.send();
		// Idling the main looper lets the broadcast reach AlarmReceiver before the notifications
		// are read.
		shadowOf(Looper.getMainLooper()).idle();
		List<Notification> posted = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications();
		assertEquals(1, posted.size());
		assertEquals(context.getString(R.string.app_name), posted.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(context.getString(R.string.appointment_reminder), posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(SplashScreen.class.getName(), shadowOf(posted.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
	}
}
