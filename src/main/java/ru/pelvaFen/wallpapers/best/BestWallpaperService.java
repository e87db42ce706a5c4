/*
 * Before O, posts the daily notice on the IntentService's worker thread and then releases the wake
 * lock that BestWallpaperAlarmReceiver took to start it.
 */
package ru.pelvaFen.wallpapers.best;

import android.app.IntentService;
import android.content.Intent;

/** The best-wallpaper work before O, started wakefully by BestWallpaperAlarmReceiver. */
public class BestWallpaperService extends IntentService {

	public BestWallpaperService() {
		super("BestWallpaperService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		BestWallJobService.showBestWallpaper(this);
		BestWallpaperAlarmReceiver.completeWakefulIntent(intent);
	}
}
