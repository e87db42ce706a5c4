/*
 * Posts the daily best-wallpaper notice with id 1 and no tap action; the scheduled job calls it
 * directly, and BestWallpaperService calls the same method before O.
 */
package ru.pelvaFen.wallpapers.best;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;

import com.test.a7fon.R;

import ru.pelvaFen.helpers.NotificationHelper;

/** Job 1 of BestWallpaperAlarmReceiver, on O and later: the best-wallpaper work. */
public class BestWallJobService extends JobService {

	public static final int NOTIFICATION_ID = 1;

	/** The best-wallpaper work, shared with BestWallpaperService: tells of the best wallpaper of the day. */
	static void showBestWallpaper(Context context) {
		NotificationHelper.show(context, NOTIFICATION_ID, R.string.best_day_title, R.string.best_day_text, null);
	}

	@Override
	public boolean onStartJob(JobParameters params) {
		showBestWallpaper(this);
		// False means the work is already done, so no jobFinished call is needed.
		return false;
	}

	@Override
	public boolean onStopJob(JobParameters params) {
		return false;
	}
}
