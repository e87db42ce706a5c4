/*
 * Schedules a monthly "best wallpaper of the month" run and starts the work when it fires.
 * setAlarm sets a repeating alarm back to this receiver for the last day of the current month at a
 * random afternoon time, then enables BestWallpaperMonthBootReceiver. cancelAlarm cancels the same
 * PendingIntent and disables that receiver. onReceive has no enabled check; it hands off to
 * BestWallpaperMonthService below Android O or to a BestMonthWallJobService job otherwise.
 */
package ru.pelvaFen.wallpapers.bestmonth;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.legacy.content.WakefulBroadcastReceiver;

import java.util.Calendar;
import java.util.Random;

public class BestWallpaperMonthAlarmReceiver extends WakefulBroadcastReceiver {

	public static final String TAG = "BestMonthWallpaperMonth";

	// The app's AlarmManager, which provides access to the system alarm services.
	private AlarmManager alarmMgr;
	// The pending intent that is triggered when the alarm fires.
	private PendingIntent alarmIntent;

	/**
	 * Request code shared by setAlarm and cancelAlarm; it differs from the daily receiver's 203
	 * and 204.
	 */
	public static final int REQUEST_ID = 354;

	// Overflows int; the repeat interval is computed as long in setAlarm
	public static final int MONTH = 1000 * 60 * 60 * 24 * 30;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
			startWakefulService(context, new Intent(context, BestWallpaperMonthService.class));
		else {
			ComponentName componentName = new ComponentName(context, BestMonthWallJobService.class);
			// Job id 3 keeps this job apart from the daily receiver's job id 1, and the 10 ms
			// deadline makes it run almost at once.
			JobInfo.Builder infoBuilder = new JobInfo.Builder(3, componentName);
			infoBuilder.setMinimumLatency(0);
			infoBuilder.setOverrideDeadline(10);
			infoBuilder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
			JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
			jobScheduler.schedule(infoBuilder.build());
		}

	}

	public  void setAlarm(Context context) {
		alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		int flag = 0;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			flag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
		else
			flag = PendingIntent.FLAG_UPDATE_CURRENT;
		alarmIntent = PendingIntent.getBroadcast(context, REQUEST_ID, new Intent(context, BestWallpaperMonthAlarmReceiver.class),
				flag);

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());

		Random random = new Random();

		calendar.set(Calendar.DAY_OF_MONTH, 1);
		// Moves to the last day of the current month, for example the 28th or 29th in February.
		calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
		// The hour is 12 to 16, from truncating 12 plus a random value below 5; the minute and
		// second are each 1 to 59.
		calendar.set(Calendar.HOUR_OF_DAY, (int) (12.0 + Math.random() * 5.0));
		calendar.set(Calendar.MINUTE, random.nextInt(59) + 1);
		calendar.set(Calendar.SECOND, random.nextInt(59) + 1);

			// If that time has already passed, the first fire moves 30 days on. For example, 31
			// January at 17:00 in a non-leap year gives 2 March.
			if(System.currentTimeMillis() - calendar.getTimeInMillis() > 0){
				calendar.add(Calendar.DATE, 30);
			}

			// The interval is 30 days as a long, 2592000000 ms, so later fires come every 30 days
			// rather than on each month's last day.
			alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 30, alarmIntent);

		// Enable {@code BestWallpaperMonthBootReceiver} to automatically restart the alarm
		// when the device is rebooted.
		ComponentName receiver = new ComponentName(context, BestWallpaperMonthBootReceiver.class);
		PackageManager pm = context.getPackageManager();
		pm.setComponentEnabledSetting(receiver,
				PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
				PackageManager.DONT_KILL_APP);
	}

	public  void cancelAlarm(Context context) {


		// If the alarm has been set, cancel it.
		if (alarmMgr!= null) {
			alarmMgr.cancel(alarmIntent);
		} else {
			// A new instance has no alarmMgr, so the PendingIntent is rebuilt with the same
			// request code and target as in setAlarm to match the scheduled alarm.
			alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
			int flag = 0;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
				flag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
			else
				flag = PendingIntent.FLAG_UPDATE_CURRENT;
			alarmIntent = PendingIntent.getBroadcast(context, REQUEST_ID, new Intent(context, BestWallpaperMonthAlarmReceiver.class),
					flag);
			alarmMgr.cancel(alarmIntent);
		}

		// Disable {@code BestWallpaperMonthBootReceiver} so that it doesn't automatically restart the
		// alarm when the device is rebooted.
		ComponentName receiver = new ComponentName(context, BestWallpaperMonthBootReceiver.class);
		PackageManager pm = context.getPackageManager();
		pm.setComponentEnabledSetting(receiver,
				PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				PackageManager.DONT_KILL_APP);
	}
}
