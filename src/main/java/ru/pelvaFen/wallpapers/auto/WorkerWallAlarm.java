/*
 * Runs WorkerWall's change on each alarm broadcast, on the main thread; a failed change waits for
 * the next alarm.
 */
package ru.pelvaFen.wallpapers.auto;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** The repeating alarm of WallTaskService: changes the wallpaper. */
public class WorkerWallAlarm extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		WorkerWall.changeWall(context);
	}
}
