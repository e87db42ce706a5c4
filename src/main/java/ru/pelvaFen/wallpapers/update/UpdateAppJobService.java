/*
 * Posts the update notice with id 4, whose tap opens the app's store page; the scheduled job calls
 * it directly, and UpdateService calls the same method before O.
 */
package ru.pelvaFen.wallpapers.update;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.test.a7fon.BuildConfig;
import com.test.a7fon.R;

import ru.pelvaFen.helpers.NotificationHelper;

/** Job 4 of UpdateAlarmReceiver, on O and later: the update work. */
public class UpdateAppJobService extends JobService {

    public static final int NOTIFICATION_ID = 4;

    /** The update work, shared with UpdateService: a notification that opens the app's store page. */
    static void showUpdate(Context context) {
        // The id comes from BuildConfig, so the page follows the installed application id.
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + BuildConfig.APPLICATION_ID));
        NotificationHelper.show(context, NOTIFICATION_ID, R.string.update_title, R.string.update_text, store);
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        showUpdate(this);
        // False: the notice is posted already, so the job needs no jobFinished call.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
