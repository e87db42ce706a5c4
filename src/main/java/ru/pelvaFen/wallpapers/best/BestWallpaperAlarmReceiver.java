/*
 * Schedules a daily "best wallpaper" run at a random evening time and starts the work when it
 * fires. setAlarm picks a time, records the day and the fire time in the "main" preferences, sets
 * a repeating daily alarm back to this receiver and enables BestWallpaperBootReceiver. cancelAlarm
 * clears those preferences, cancels the alarm and disables the receiver. onReceive acts only while
 * BestWallpaperHelper reports the feature enabled, and it hands off to BestWallpaperService below
 * Android O or to a BestWallJobService job otherwise. The stored day keeps repeated setAlarm calls
 * from rescheduling within that day.
 */
package ru.pelvaFen.wallpapers.best;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.legacy.content.WakefulBroadcastReceiver;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Random;

import ru.pelvaFen.FonApplication;
import ru.pelvaFen.helpers.prefs.PrefHelper;

public class BestWallpaperAlarmReceiver extends WakefulBroadcastReceiver {

	public static final String TAG = "BestWallpaper";

	// The app's AlarmManager, which provides access to the system alarm services.
	private AlarmManager alarmMgr;
	// The pending intent that is triggered when the alarm fires.
	private PendingIntent alarmIntent;

	/**
	 * Request code used by both setAlarm and cancelAlarm, so the PendingIntent built to cancel
	 * matches the scheduled one.
	 */
	public static final int REQUEST_ID = 203;
	public static final int REQUEST_BEST_WALLPAPER_AGAIN_ID = 204;

	public static final String PREF_SET_LAST_BEST_DAY = "set_last_best_day";
	public static final String PREF_SET_TIME_FIRE_BEST_DAY = "set_time_fire_best_day";

	/**
	 * 86400000 ms, one day, which fits in an int.
	 */
	public static final int DAY = 1000 * 60 * 60 * 24;

	public static final int MIN_HOUR = 18;
	public static final int MAX_HOUR = 20;

	@Override
	public void onReceive(Context context, Intent intent) {
		BestWallpaperHelper bestWallpaperHelper = new BestWallpaperHelper(context);
		if(!bestWallpaperHelper.isEnabled(context)) return;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
			startWakefulService(context, new Intent(context, BestWallpaperService.class));
		else {
			ComponentName componentName = new ComponentName(context, BestWallJobService.class);
			// Job id 1 with a 10 ms override deadline, so the job runs almost at once once any
			// network is available.
			JobInfo.Builder infoBuilder = new JobInfo.Builder(1, componentName);
			infoBuilder.setMinimumLatency(0);
			infoBuilder.setOverrideDeadline(10);
			infoBuilder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
			JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
			jobScheduler.schedule(infoBuilder.build());
		}
	}

	public  void setAlarm(Context context) {
		try {
			alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
			int flag = 0;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
				flag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
			else
				flag = PendingIntent.FLAG_UPDATE_CURRENT;
			alarmIntent = PendingIntent.getBroadcast(context, REQUEST_ID, new Intent(context, BestWallpaperAlarmReceiver.class),
					flag);

			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(System.currentTimeMillis());

			Calendar max = Calendar.getInstance();
			max.setTimeInMillis(System.currentTimeMillis());


			// The hour is 18, 19 or 20. For 18 and 20 the minute bound is 30 to 58; for 19 it is 1
			// to 59.
			int hour = new Random().nextInt(3) + MIN_HOUR;
			int minute = new Random().nextInt(29) + 30;
			if(hour == MIN_HOUR + 1)
				minute = new Random().nextInt(59) + 1;

			calendar.set(Calendar.HOUR_OF_DAY, hour);
			// The minute is random below that bound, so hour 20 with bound 58 gives 20:00 to
			// 20:57. Seconds are 1 to 58.
			calendar.set(Calendar.MINUTE, new Random().nextInt(minute));
			calendar.set(Calendar.SECOND, new Random().nextInt(58) + 1);

			max.set(Calendar.HOUR_OF_DAY, MAX_HOUR);
			max.set(Calendar.MINUTE, 29);
			max.set(Calendar.SECOND, 59);

			PrefHelper pref = new PrefHelper(FonApplication.getInstance(), "main");
			String set_last_best_day = pref.getString(PREF_SET_LAST_BEST_DAY, "");
			DateFormat timeFormat = new SimpleDateFormat("EEE yyyy/MM/dd HH:mm:ss");
			DateFormat dayFormat = new SimpleDateFormat("dd.MM.yyyy");

			// lastBest marks the end of the stored day. An empty value sets year 1 so it is always
			// in the past, and a parse failure leaves it at about the current time, which the
			// check below also treats as past.
			Calendar lastBest = Calendar.getInstance();
			try {
				if(!TextUtils.isEmpty(set_last_best_day)) {
					lastBest.setTimeInMillis(dayFormat.parse(set_last_best_day).getTime());
					lastBest.set(Calendar.HOUR, 23);
					lastBest.set(Calendar.MINUTE, 59);
					lastBest.set(Calendar.SECOND, 59);
				} else lastBest.set(Calendar.YEAR, 1);
			} catch (ParseException e) {
				e.printStackTrace();
			}

			boolean reset = false;

			// Before the stored day ends, that day's alarm is already set and nothing is
			// rescheduled; only the boot receiver is enabled.
			if (System.currentTimeMillis() < lastBest.getTimeInMillis()) {

			} else {
				reset = true;

				// If the chosen time has already passed today it moves to tomorrow. For example, a
				// call at 21:30 with a pick of 19:10 first fires at 19:10 the next day.
				if (System.currentTimeMillis() > calendar.getTimeInMillis()){
					calendar.add(Calendar.DATE, 1);
				}
			}

			if(reset){
				// The stored day is the day of the first fire, so later calls before it ends leave
				// the schedule unchanged.
				pref.saveString(PREF_SET_LAST_BEST_DAY, dayFormat.format(calendar.getTimeInMillis()));
				pref.saveString(PREF_SET_TIME_FIRE_BEST_DAY, timeFormat.format(calendar.getTimeInMillis()));
				alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), DAY, alarmIntent);
			}

			// Enable {@code BestWallpaperBootReceiver} to automatically restart the alarm
			// when the device is rebooted.
			ComponentName receiver = new ComponentName(context, BestWallpaperBootReceiver.class);
			PackageManager pm = context.getPackageManager();
			pm.setComponentEnabledSetting(receiver,
					PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
					PackageManager.DONT_KILL_APP);

		} catch (IllegalStateException e){

		}

	}

	public  void cancelAlarm(Context context) {

		PrefHelper pref = new PrefHelper(FonApplication.getInstance(), "main");
		// Clearing the day makes the next setAlarm see an empty value and schedule again.
		pref.saveString(PREF_SET_LAST_BEST_DAY, null);
		pref.saveString(PREF_SET_TIME_FIRE_BEST_DAY, null);

		// If the alarm has been set, cancel it.
		if (alarmMgr!= null) {
			alarmMgr.cancel(alarmIntent);
		} else {
			// A new instance has no alarmMgr, so the PendingIntent is rebuilt with the same
			// request code and target that setAlarm registered.
			alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
			int flag = 0;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
				flag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
			else
				flag = PendingIntent.FLAG_UPDATE_CURRENT;
			alarmIntent = PendingIntent.getBroadcast(context, REQUEST_ID, new Intent(context, BestWallpaperAlarmReceiver.class),
					flag);
			alarmMgr.cancel(alarmIntent);
		}

		// Disable {@code BestWallpaperBootReceiver} so that it doesn't automatically restart the
		// alarm when the device is rebooted.
		ComponentName receiver = new ComponentName(context, BestWallpaperBootReceiver.class);
		PackageManager pm = context.getPackageManager();
		pm.setComponentEnabledSetting(receiver,
				PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				PackageManager.DONT_KILL_APP);
	}

}
