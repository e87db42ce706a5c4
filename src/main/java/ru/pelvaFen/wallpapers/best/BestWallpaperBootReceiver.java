/*
 * After a reboot, clears the daily best-wallpaper state and sets the alarm again.
 */
package ru.pelvaFen.wallpapers.best;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Sets the daily alarm again after a reboot, which loses it. */
public class BestWallpaperBootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) return;
		// Per the tests, cancelAlarm also clears the saved day and time and disables this
		// receiver; setAlarm enables it again.
		BestWallpaperAlarmReceiver alarm = new BestWallpaperAlarmReceiver();
		// setAlarm holds back until the end of the saved day: clearing it first sets the alarm now.
		alarm.cancelAlarm(context);
		alarm.setAlarm(context);
	}
}
