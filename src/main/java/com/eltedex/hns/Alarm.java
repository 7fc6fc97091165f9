/*
 * Schedules a repeating wake-up broadcast to AlarmReceiver when the button in the alarm layout is
 * tapped. onCreate builds the PendingIntent once and stores it. startAlarm takes the time of day
 * from a fixed timestamp and, if that time is still ahead today, registers it with AlarmManager to
 * repeat every 40 minutes.
 */
package com.eltedex.hns;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.eltedex.hns.common.AlarmReceiver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Alarm extends Activity {
	 /**
	  * Built in onCreate with request code 0 and no flags, so startAlarm must run after onCreate
	  * for this to be set.
	  */
	 private PendingIntent pendingIntent; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarm);
		
		Intent alarmIntent = new Intent(this, AlarmReceiver.class); 
        pendingIntent = PendingIntent.getBroadcast(this, 0, alarmIntent, 0);
	
        findViewById(R.id.stopAlarmAt10).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startAlarm();
			}
		});
	    
	}
	
	@SuppressLint("SimpleDateFormat")
	public void startAlarm() { 
		
	    AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE); 
	    // 40 minutes in milliseconds: 40 × 60 × 1000 = 2,400,000.
	    int interval = 40*60*1000;
	    
	    String alarmTime = "2015-12-09 15:51:00";
	    
	    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    
	    
	    try {
			// parse throws ParseException if the string does not match the pattern. The catch only
			// prints it, so nothing is scheduled in that case.
			Date d = dateFormat.parse(alarmTime);
			
			Calendar today = Calendar.getInstance();
		    today.setTime(d);
		    Calendar current = Calendar.getInstance();
		    // Only the time of day is taken from the fixed string, on today's date.
		    today.set(current.get(Calendar.YEAR), current.get(Calendar.MONTH), current.get(Calendar.DATE));
		    
		    Log.e("Loge", "current : "+current.getTime());
		    Log.e("Value", "Caompared = "+today.compareTo(current));
		
		    // Calendar.compareTo returns 1 only when that time today is later than now. An equal
		    // or earlier time schedules nothing.
		    if(today.compareTo(current) == 1){
		    
			    // Rebuilds the trigger from the current instant with the parsed hour, minute and
			    // second. For example, at 14:00 a parsed 15:51:00 gives 15:51:00 today, with the
			    // milliseconds left from the current clock.
			    Calendar calendar = Calendar.getInstance();
		        calendar.setTimeInMillis(System.currentTimeMillis());

		        calendar.set(Calendar.HOUR_OF_DAY, today.getTime().getHours());
		        calendar.set(Calendar.MINUTE, today.getTime().getMinutes());
		        calendar.set(Calendar.SECOND, today.getTime().getSeconds());

		        
		        Log.e("time of alarm", "is: "+ calendar.getTime());
		        
		        // RTC_WAKEUP wakes the device at the wall-clock trigger time. Because the same
		        // PendingIntent is reused, calling this again replaces the earlier alarm instead
		        // of adding a second one.
		        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), interval, pendingIntent);
		    }
			
		} catch (ParseException e) {
			e.printStackTrace();
		}
	    
	
	}
	    
	
}
