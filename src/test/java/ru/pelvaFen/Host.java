/*
 * Static helpers for the Robolectric tests: the runner creates FonApplication afresh per test, so
 * its start alarms exist at the top of each; these find alarms by target receiver, fire them and
 * run the main looper, and read jobs, notifications, preferences and component states.
 */
package ru.pelvaFen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

final class Host {

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	static SharedPreferences mainPrefs() {
		return app().getSharedPreferences("main", Context.MODE_PRIVATE);
	}

	static AlarmManager alarmManager() {
		return (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
	}

	/**
	 * Matches on the component class of the intent each alarm's PendingIntent was made with.
	 */
	static List<ScheduledAlarm> alarmsTo(Class<?> receiver) {
		List<ScheduledAlarm> alarms = new ArrayList<>();
		for (ScheduledAlarm alarm : shadowOf(alarmManager()).getScheduledAlarms())
			if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(receiver.getName()))
				alarms.add(alarm);
		return alarms;
	}

	static ScheduledAlarm onlyAlarmTo(Class<?> receiver) {
		List<ScheduledAlarm> alarms = alarmsTo(receiver);
		// Exactly one: a duplicate or missing alarm fails the test here.
		assertEquals(1, alarms.size());
		return alarms.get(0);
	}

	static void fire(Class<?> receiver) {
		shadowOf(alarmManager()).fireAlarm(onlyAlarmTo(receiver));
		// Runs the queued main-thread work so the receiver has handled the broadcast before the
		// caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A reboot loses the alarm, not the preferences. */
	static void reboot(Class<?> receiver) {
		// onlyAlarmTo first asserts there was exactly one alarm to lose.
		alarmManager().cancel(onlyAlarmTo(receiver).operation);
	}

	static JobScheduler jobs() {
		return (JobScheduler) app().getSystemService(Context.JOB_SCHEDULER_SERVICE);
	}

	static Notification notification(int id, int title) {
		Notification notification = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
		assertEquals(app().getString(title), notification.extras.getString(Notification.EXTRA_TITLE));
		return notification;
	}

	static boolean enabled(Class<?> component) {
		// Only a state set on purpose counts; a receiver never switched reads as DEFAULT, not
		// ENABLED, so this gives false.
		return app().getPackageManager().getComponentEnabledSetting(new ComponentName(app(), component))
				== PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
	}

	/** The only alarm to the receiver is daily, next due from minute first to last of a day. */
	static void assertDailyBetween(Class<?> receiver, int first, int last) {
		ScheduledAlarm alarm = onlyAlarmTo(receiver);
		long now = System.currentTimeMillis();
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
		// Next due within a day, allowing a minute for the clock passing since it was set.
		assertTrue(alarm.triggerAtTime > now - 60_000 && alarm.triggerAtTime < now + AlarmManager.INTERVAL_DAY);
		Calendar fire = Calendar.getInstance();
		fire.setTimeInMillis(alarm.triggerAtTime);
		// Minute of the day, e.g. 12:30 gives 750, inside the update window 721 to 959.
		int minute = fire.get(Calendar.HOUR_OF_DAY) * 60 + fire.get(Calendar.MINUTE);
		assertTrue(minute >= first && minute <= last);
	}
}
