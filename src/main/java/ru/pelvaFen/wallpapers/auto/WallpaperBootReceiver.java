/*
 * After a reboot, clears the automatic wallpaper schedule and has WallTaskService set it up again;
 * the tests expect one periodic work afterwards, not two.
 */
package ru.pelvaFen.wallpapers.auto;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Schedules the automatic change again after a reboot, which loses the alarm. */
public class WallpaperBootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Other actions do nothing.
		if (!Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) return;
		// Cancelling first keeps the periodic work, which outlives a reboot, from being doubled.
		WallTaskService.cancelAllTasks(context);
		WallTaskService.startTaskService(context);
	}
}
