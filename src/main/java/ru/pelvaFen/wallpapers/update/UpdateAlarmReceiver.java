/*
 * Schedules a daily wall-clock alarm at a random time between 12:01 and 15:59. The alarm's
 * broadcast comes back to this same receiver, which hands the work to UpdateService under a wake
 * lock before Android O, or to UpdateAppJobService as a JobScheduler job from O on. setAlarm
 * stores the date of the next firing in the "main" preferences and registers the alarm only once
 * the current time has reached that date, then enables the boot receiver. cancelAlarm clears both
 * preference keys, cancels the matching PendingIntent and disables the boot receiver.
 */
package ru.pelvaFen.wallpapers.update;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.legacy.content.WakefulBroadcastReceiver;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Random;

import ru.pelvaFen.FonApplication;
import ru.pelvaFen.helpers.prefs.PrefHelper;

public class UpdateAlarmReceiver extends WakefulBroadcastReceiver {

    public static final int MIN_MINUTS = 1;
    public static final int MAX_MINUT = 59;
    /**
     * Both hour bounds are inclusive, so the chosen hour is 12 to 15 and the minute 1 to 59,
     * giving firing times from 12:01:59 to 15:59:59.
     */
    public static final int MIN_HOUR = 12;
    public static final int MAX_HOUR = 15 ;
    /**
     * One day in milliseconds, 86,400,000, which still fits in an int.
     */
    public static final int DAY = 24 * 60 * 60 * 1000;
    public static final int REQUEST_ID = 204;
    public static final String PREF_SET_TIME_FIRE_DAY = "set_time_fire_day";
    public static final String PREF_SET_LAST_DAY = "set_last_ver";

    public static final String TAG = "UpdateAlarmReceiver";
    /**
     * These fields are set only by setAlarm or cancelAlarm on the same instance; a fresh instance
     * reaching cancelAlarm takes its else branch and rebuilds them.
     */
    private AlarmManager alarmMgr;
    private PendingIntent alarmIntent;


    // Этот метод вызывается для событий по таймеру
    @Override
    public void onReceive(Context context, Intent intent) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            startWakefulService(context, new Intent(context, UpdateService.class));
        } else {
            ComponentName componentName = new ComponentName(context, UpdateAppJobService.class);
            // A fixed job id means scheduling again replaces any pending job with id 4 rather than
            // queueing a second one.
            JobInfo.Builder builder = new JobInfo.Builder(4, componentName);
            builder.setMinimumLatency(0);
            // An override deadline of 10 ms lets the job run almost at once even if the network
            // constraint is not yet met.
            builder.setOverrideDeadline(10);
            builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);//or NETWORK_TYPE_UNMETERED
            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            jobScheduler.schedule(builder.build());
        }

    }

    public void setAlarm(Context context) {

        alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(context, UpdateAlarmReceiver.class);

        alarmIntent = PendingIntent.getBroadcast(context, REQUEST_ID, intent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE
                        | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT);

        Random rand = new Random(System.currentTimeMillis());
        // nextInt(4) yields 0 to 3, so the hour is 12 to 15.
        int hours = rand.nextInt((MAX_HOUR - MIN_HOUR) + 1) + MIN_HOUR;
        int minuts = rand.nextInt((MAX_MINUT - MIN_MINUTS) + 1) + MIN_MINUTS;

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, hours);
        calendar.set(Calendar.MINUTE, minuts);
        calendar.set(Calendar.SECOND, 59);

        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        PrefHelper prefs = new PrefHelper(FonApplication.getInstance(), "main");
        // With nothing saved the default is today's date, parsed as today's midnight, so the check
        // below passes.
        String saveLast = prefs.getString(PREF_SET_LAST_DAY, dateFormat.format(System.currentTimeMillis()));
        Calendar cal_last_day = Calendar.getInstance();

        try {
            if (!TextUtils.isEmpty(saveLast)) {
                cal_last_day.setTimeInMillis(dateFormat.parse(saveLast).getTime());
            } else {
                // An empty saved value moves the year far into the past so the alarm is always
                // registered.
                cal_last_day.set(Calendar.YEAR, 1);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // If today's time has already passed, schedule for tomorrow
        if (System.currentTimeMillis() - calendar.getTimeInMillis() > 0) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        if (System.currentTimeMillis() >= cal_last_day.getTimeInMillis()) {

            // Storing the next firing date makes a repeat call before that day skip
            // re-registering, so the existing alarm keeps its time.
            prefs.saveString(PREF_SET_LAST_DAY, dateFormat.format(calendar.getTimeInMillis()));
            // RTC does not wake a sleeping device; the alarm then repeats every DAY from the first
            // firing.
            alarmMgr.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), DAY, alarmIntent);
        }

        // Enable {@code UpdateBootReceiver} to automatically restart the alarm when the device is rebooted.
        ComponentName receiver = new ComponentName(context, UpdateBootReceiver.class);
        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    public void cancelAlarm(Context context) {
        PrefHelper prefHelper = new PrefHelper(FonApplication.getInstance(), "main");
        prefHelper.saveString(PREF_SET_LAST_DAY, null);
        prefHelper.saveString(PREF_SET_TIME_FIRE_DAY, null);

        if (alarmMgr != null) {
            alarmMgr.cancel(alarmIntent);
        } else {
            alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            Intent intent = new Intent(context, UpdateAlarmReceiver.class);
            // Built with the same request code, target and flags as in setAlarm so that
            // AlarmManager treats it as the registered PendingIntent and cancels it.
            alarmIntent = PendingIntent.getBroadcast(context, REQUEST_ID, intent,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
                            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
                            : PendingIntent.FLAG_UPDATE_CURRENT);
            alarmMgr.cancel(alarmIntent);
        }

        // Disable {@code UpdateBootReceiver} so that it doesn't automatically restart the
        // alarm when the device is rebooted.
        ComponentName receiver = new ComponentName(context, UpdateBootReceiver.class);
        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

}
