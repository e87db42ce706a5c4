/*
 * Before O, posts the update notice on the IntentService's worker thread, then releases the wake
 * lock UpdateAlarmReceiver took to start it.
 */
package ru.pelvaFen.wallpapers.update;

import android.app.IntentService;
import android.content.Intent;

/** The update work before O, started wakefully by UpdateAlarmReceiver. */
public class UpdateService extends IntentService {

    public UpdateService() {
        super("UpdateService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        UpdateAppJobService.showUpdate(this);
        UpdateAlarmReceiver.completeWakefulIntent(intent);
    }
}
