/*
 * Schedules a repeating wake-up alarm that broadcasts to AlarmReceiver, starting at an
 * appointment's date and time, on a background thread started by the constructor. The date and
 * time strings are joined and parsed as yyyy-MM-dd HH:mm:ss. A value that cannot be parsed only
 * prints a stack trace, and a moment not later than now schedules nothing.
 */
package com.eltedex.hns.common;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SynchAppointmentAlarmProcess implements Runnable {

	private Context context;
	private PendingIntent pendingIntent;
	String date, time, services;
	Thread requestThread;

	public SynchAppointmentAlarmProcess(Context context, String date,
			String time, String services) {
		this.context = context;
		this.date = date;
		this.time = time;
		this.services = services;
		// Starting the thread here means that constructing the object is enough to schedule the
		// alarm; run executes once per instance.
		requestThread = new Thread(this);
		requestThread.start();
	}

	@Override
	public void run() {
		Intent alarmIntent = new Intent(context, AlarmReceiver.class);
		// Request code 0 with an equal intent gives the same PendingIntent on each call, so
		// setting a newer alarm replaces the earlier one in AlarmManager.
		pendingIntent = PendingIntent
				.getBroadcast(context, 0, alarmIntent, 0);
		AlarmManager manager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);

		int intervalo = 2400000;// 40 minutes

		// The time must include seconds, for example 14:30:00; a value such as 14:30 throws
		// ParseException and no alarm is set.
		String timeAtAlarm = date + " " + time;
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		try {
			Date date1 = simpleDateFormat.parse(timeAtAlarm);

			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date1);

			Calendar newCal = Calendar.getInstance();
			Log.e("Loge", "current : " + newCal.getTime());

			// Calendar.compareTo returns 1 only when the appointment is strictly after the current
			// moment; an equal moment gives 0 and an earlier one gives -1.
			int compareTo = calendar.compareTo(newCal);
			Log.e("Value", "Caompared = " + compareTo);
			// only schedule for appointments still in the future, at the appointment's date and time
			if (compareTo == 1) {
				Calendar calendarAlarm = Calendar.getInstance();
				calendarAlarm.setTimeInMillis(calendar.getTimeInMillis());
				calendarAlarm.set(Calendar.HOUR_OF_DAY, calendar.getTime()
						.getHours());
				calendarAlarm.set(Calendar.MINUTE, calendar.getTime().getMinutes());
				calendarAlarm.set(Calendar.SECOND, calendar.getTime().getSeconds());

				Log.e("time of alarm", "is: " + calendarAlarm.getTime());
				// RTC_WAKEUP fires at the wall-clock time even if the device is asleep, then
				// repeats every intervalo milliseconds until the alarm is cancelled.
				manager.setRepeating(AlarmManager.RTC_WAKEUP,
						calendarAlarm.getTimeInMillis(), intervalo, pendingIntent);
			}

		} catch (ParseException e) {
			e.printStackTrace();
		}

	}

}
