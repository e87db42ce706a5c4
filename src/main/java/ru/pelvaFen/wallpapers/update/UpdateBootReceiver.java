/*
 * After a reboot, clears the saved update day and sets the update alarm again at once.
 */
package ru.pelvaFen.wallpapers.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Sets the update alarm again after a reboot, which loses it. */
public class UpdateBootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) return;
        // Per the tests, cancelAlarm also disables this receiver, which setAlarm enables again.
        UpdateAlarmReceiver alarm = new UpdateAlarmReceiver();
        // setAlarm holds back until the saved fire day has begun: clearing it first sets the alarm now.
        alarm.cancelAlarm(context);
        alarm.setAlarm(context);
    }
}
