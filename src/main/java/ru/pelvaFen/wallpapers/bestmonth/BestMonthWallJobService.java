/*
 * Posts the monthly best-wallpapers notice with id 3 and no tap action; the scheduled job calls it
 * directly, and BestWallpaperMonthService calls the same method before O.
 */
package ru.pelvaFen.wallpapers.bestmonth;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;

import com.test.a7fon.R;

import ru.pelvaFen.helpers.NotificationHelper;

/** Job 3 of BestWallpaperMonthAlarmReceiver, on O and later: the best-of-month work. */
public class BestMonthWallJobService extends JobService {

	public static final int NOTIFICATION_ID = 3;

	/** The best-of-month work, shared with BestWallpaperMonthService: tells of the best wallpapers of the month. */
	static void showBestOfMonth(Context context) {
		NotificationHelper.show(context, NOTIFICATION_ID, R.string.best_month_title, R.string.best_month_text, null);
	}

	@Override
	public boolean onStartJob(JobParameters params) {
		showBestOfMonth(this);
		// False means the work is already done, so no jobFinished call is needed.
		return false;
	}

	@Override
	public boolean onStopJob(JobParameters params) {
		return false;
	}
}
