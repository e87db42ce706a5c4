/*
 * Robolectric tests of the update alarm: its saved fire day, holding back until that day,
 * cancelling, the job it starts with its network rule and notification, and setting it again after
 * a reboot.
 */
package ru.pelvaFen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static ru.pelvaFen.Host.*;

import android.app.AlarmManager;
import android.app.job.JobInfo;
import android.content.Intent;

import com.test.a7fon.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;

import ru.pelvaFen.wallpapers.update.*;

@RunWith(RobolectricTestRunner.class)
public class UpdateAlarmTest {

	private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy/MM/dd");

	/**
	 * A saved day in the future makes setAlarm hold back, as if the alarm were already set for
	 * tomorrow.
	 */
	private static void saveTomorrowAsFireDay() {
		mainPrefs().edit().putString(UpdateAlarmReceiver.PREF_SET_LAST_DAY,
				DAY.format(System.currentTimeMillis() + AlarmManager.INTERVAL_DAY)).commit();
	}

	@Test
	public void alarmSavesItsDayIsHeldBackBeforeItAndCancelled() {
		// The saved day is the trigger's own day, in the receiver's yyyy/MM/dd format.
		assertEquals(DAY.format(onlyAlarmTo(UpdateAlarmReceiver.class).triggerAtTime),
				mainPrefs().getString(UpdateAlarmReceiver.PREF_SET_LAST_DAY, null));

		new UpdateAlarmReceiver().cancelAlarm(app());
		assertTrue(alarmsTo(UpdateAlarmReceiver.class).isEmpty());
		assertFalse(mainPrefs().contains(UpdateAlarmReceiver.PREF_SET_LAST_DAY));
		assertFalse(enabled(UpdateBootReceiver.class));

		saveTomorrowAsFireDay();
		new UpdateAlarmReceiver().setAlarm(app());
		assertTrue(alarmsTo(UpdateAlarmReceiver.class).isEmpty());
	}

	@Test
	public void alarmStartsTheJobThatPostsTheUpdateNotification() {
		fire(UpdateAlarmReceiver.class);
		JobInfo job = jobs().getPendingJob(4);
		assertEquals(UpdateAppJobService.class.getName(), job.getService().getClassName());
		// The job waits for any network connection before it runs.
		assertEquals(JobInfo.NETWORK_TYPE_ANY, job.getNetworkType());

		assertFalse(Robolectric.setupService(UpdateAppJobService.class).onStartJob(null));
		Intent tap = shadowOf(notification(UpdateAppJobService.NOTIFICATION_ID, R.string.update_title).contentIntent).getSavedIntent();
		// The tap opens the store page of the test build's application id.
		assertEquals("market://details?id=butterflies.pelvaFen", tap.getDataString());
	}

	@Test
	public void bootSetsTheAlarmAgainThoughItsDayIsSaved() {
		reboot(UpdateAlarmReceiver.class);
		// Saved after the reboot, so only the boot receiver's cancel-first can let the alarm be
		// set.
		saveTomorrowAsFireDay();
		new UpdateBootReceiver().onReceive(app(), new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertDailyBetween(UpdateAlarmReceiver.class, 12 * 60 + 1, 15 * 60 + 59);
	}
}
