/*
 * After a reboot, sets the monthly alarm again; unlike the daily receivers it does not cancel
 * first, since its setAlarm sets the alarm anew.
 */
package ru.pelvaFen.wallpapers.bestmonth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Sets the monthly alarm again after a reboot, which loses it. */
public class BestWallpaperMonthBootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction()))
			new BestWallpaperMonthAlarmReceiver().setAlarm(context);
	}
}
