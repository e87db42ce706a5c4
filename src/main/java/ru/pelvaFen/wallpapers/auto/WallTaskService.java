/*
 * Schedules the periodic automatic wallpaper change and removes that schedule. startTaskService
 * reads the interval from the stored AutoWallpaperDetails row via getIntervalCheng. It then either
 * sets a repeating AlarmManager broadcast to WorkerWallAlarm or enqueues a WorkManager job tagged
 * AUTO_WALL for WorkerWall, and enables WallpaperBootReceiver. cancelAllTasks undoes both paths,
 * so it stops whichever one was used, and disables the receiver. Each of these calls overwrites
 * the static alarmMgr and alarmIntent.
 */
package ru.pelvaFen.wallpapers.auto;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.activeandroid.query.Select;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.List;
import java.util.concurrent.TimeUnit;

import ru.pelvaFen.wallpapers.auto.entities.AutoWallpaperDetails;

public class WallTaskService {

	public static final String TAG = "WallpaperService";


	public static void startTaskService(Context context) {
		// Returns without scheduling anything when the helper reports the unlock-triggered change
		// mode.
		if(AutoWallpaperHelper.getUnlockChangeWall(context)) return;

		long seconds = getIntervalCheng();
		// Epoch seconds of the expected next change; only the WorkManager path stores it.
		long timeFire = System.currentTimeMillis() / 1000 + seconds;
		// Flex window in seconds: wider for intervals of a day or more
		long flexPeriod = 300;
		if (seconds >= 86400)
			flexPeriod = 900;


		// WorkManager does not run periodic work more often than every 15 minutes, so shorter
		// intervals go to AlarmManager, as does any nonzero service type.
		if (AutoWallpaperHelper.getTypeOfService(context) != 0
				|| seconds < 15 * 60) {
			Log.d("working", "doWork: AlarmManager");
			alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			int flag = 0;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
				flag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
			else
				flag = PendingIntent.FLAG_UPDATE_CURRENT;
			alarmIntent = PendingIntent.getBroadcast(context, REQUEST_ID, new Intent(context, WorkerWallAlarm.class),
					flag);
			// The first alarm fires right away and then repeats every seconds * 1000 ms, so 600 s
			// gives 600000 ms.
			alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), seconds * 1000, alarmIntent);

		} else {
			Log.d("working", "doWork: WorkManager");
			// Example: 2 days is 172800 s with a 900 s flex, so each run may come in the last 15
			// minutes of its period.
			PeriodicWorkRequest myRequest =
					new PeriodicWorkRequest.Builder(WorkerWall.class, seconds, TimeUnit.SECONDS, flexPeriod, TimeUnit.SECONDS)
							.addTag("AUTO_WALL")
							.build();
			AutoWallpaperHelper.setNextChengWall(context, timeFire);
			WorkManager.getInstance(context).enqueue(myRequest);
		}

		// Enabled after either path; cancelAllTasks disables it again.
		ComponentName receiver = new ComponentName(context, WallpaperBootReceiver.class);
		PackageManager pm = context.getPackageManager();
		pm.setComponentEnabledSetting(receiver,
				PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
				PackageManager.DONT_KILL_APP);
	}


	private static PendingIntent alarmIntent;
	private static AlarmManager alarmMgr;
	public static final int REQUEST_ID = 202;

	/**
	 * Turns the WorkInfo list for the tag into its string form and reports whether "ENQUEUED"
	 * appears in it. It blocks on the future and returns false on any exception.
	 */
	public static boolean getWorkStatusByTag(String tag) {
		try {
			WorkManager instance = WorkManager.getInstance();
			ListenableFuture<List<WorkInfo>> statuses = instance.getWorkInfosByTag(tag);
			String status = statuses.get() + "";
			return status.contains("ENQUEUED");
		} catch (Exception e) {
			return false;
		}
	}

	public static void cancelAllTasks(Context context) {
		WorkManager.getInstance(context).cancelAllWorkByTag("AUTO_WALL");
		// Zero clears the next-change time stored by the WorkManager path.
		AutoWallpaperHelper.setNextChengWall(context, 0);

		alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Uses the same request code and target as startTaskService, so this matches the scheduled
		// alarm. Android 12 and later require FLAG_IMMUTABLE or FLAG_MUTABLE here.
		alarmIntent = PendingIntent.getBroadcast(context, REQUEST_ID, new Intent(context, WorkerWallAlarm.class),
				PendingIntent.FLAG_IMMUTABLE);

		alarmMgr.cancel(alarmIntent);

		ComponentName receiver = new ComponentName(context, WallpaperBootReceiver.class);
		PackageManager pm = context.getPackageManager();
		pm.setComponentEnabledSetting(receiver,
				PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				PackageManager.DONT_KILL_APP);



	}


	/**
	 * Interval in seconds is count times a unit chosen by value: 1 means hours, 2 means days and
	 * anything else means minutes. With no row it is 15 minutes, or 900 s; count 3 with value 1
	 * gives 10800 s. The long cast keeps the multiplication from overflowing int.
	 */
	public static long getIntervalCheng(){
		AutoWallpaperDetails details = new Select().from(AutoWallpaperDetails.class).executeSingle();
		int value = 0;
		int count = 15;
		if(details != null){
			value = details.getValue();
			count = details.getCount();
		}

		int multiplier = 60;
		if(value == 1) multiplier = 60 * 60;
		else if(value == 2) multiplier = 60 * 60 * 24;
		return (long) count * multiplier;
	}
}
