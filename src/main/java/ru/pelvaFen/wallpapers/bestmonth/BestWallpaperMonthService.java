/*
 * Before O, posts the monthly notice on the IntentService's worker thread and then releases the
 * wake lock that BestWallpaperMonthAlarmReceiver took to start it.
 */
package ru.pelvaFen.wallpapers.bestmonth;

import android.app.IntentService;
import android.content.Intent;

/** The best-of-month work before O, started wakefully by BestWallpaperMonthAlarmReceiver. */
public class BestWallpaperMonthService extends IntentService {

	public BestWallpaperMonthService() {
		super("BestWallpaperMonthService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		BestMonthWallJobService.showBestOfMonth(this);
		BestWallpaperMonthAlarmReceiver.completeWakefulIntent(intent);
	}
}
