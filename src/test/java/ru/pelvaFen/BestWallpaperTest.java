/*
 * Robolectric tests of the daily and monthly best-wallpaper alarms: each test starts with the
 * alarms FonApplication set on start, fires or cancels them through Host, and checks the saved
 * preferences, scheduled jobs, posted notifications and the boot receivers' enabled state.
 */
package ru.pelvaFen;

import static org.junit.Assert.*;
import static ru.pelvaFen.Host.*;
import static ru.pelvaFen.wallpapers.best.BestWallpaperAlarmReceiver.*;

import android.content.Intent;

import com.test.a7fon.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;

import ru.pelvaFen.wallpapers.best.*;
import ru.pelvaFen.wallpapers.bestmonth.*;

@RunWith(RobolectricTestRunner.class)
public class BestWallpaperTest {

	@Test
	public void dayAlarmIsSavedHeldBackForTheDayAndCancelled() {
		// The saved day and time must match the alarm's own trigger, formatted as the receiver
		// stores them.
		long fire = onlyAlarmTo(BestWallpaperAlarmReceiver.class).triggerAtTime;
		assertEquals(new SimpleDateFormat("dd.MM.yyyy").format(fire), mainPrefs().getString(PREF_SET_LAST_BEST_DAY, null));
		assertEquals(new SimpleDateFormat("EEE yyyy/MM/dd HH:mm:ss").format(fire), mainPrefs().getString(PREF_SET_TIME_FIRE_BEST_DAY, null));
		// A second setAlarm on the same day must leave the trigger unchanged rather than add or
		// move an alarm.
		new BestWallpaperAlarmReceiver().setAlarm(app());
		assertEquals(fire, onlyAlarmTo(BestWallpaperAlarmReceiver.class).triggerAtTime);

		new BestWallpaperAlarmReceiver().cancelAlarm(app());
		assertTrue(alarmsTo(BestWallpaperAlarmReceiver.class).isEmpty());
		assertFalse(mainPrefs().contains(PREF_SET_LAST_BEST_DAY) || mainPrefs().contains(PREF_SET_TIME_FIRE_BEST_DAY));
		assertFalse(enabled(BestWallpaperBootReceiver.class));
	}

	@Test
	public void dayAlarmStartsTheJobOnlyWhileEnabled() {
		// Switched off: firing must then schedule no job 1.
		mainPrefs().edit().putString("best_wallpaper_enabled", "false").commit();
		fire(BestWallpaperAlarmReceiver.class);
		assertNull(jobs().getPendingJob(1));

		// Clearing the file restores the default, which reads as on.
		mainPrefs().edit().clear().commit();
		fire(BestWallpaperAlarmReceiver.class);
		assertEquals(BestWallJobService.class.getName(), jobs().getPendingJob(1).getService().getClassName());
		// The job never reads its params, so null works; false means the work finished inside the
		// call.
		assertFalse(Robolectric.setupService(BestWallJobService.class).onStartJob(null));
		notification(BestWallJobService.NOTIFICATION_ID, R.string.best_day_title);
	}

	@Test
	public void monthAlarmStartsTheJobAndIsCancelled() {
		fire(BestWallpaperMonthAlarmReceiver.class);
		assertEquals(BestMonthWallJobService.class.getName(), jobs().getPendingJob(3).getService().getClassName());
		assertFalse(Robolectric.setupService(BestMonthWallJobService.class).onStartJob(null));
		notification(BestMonthWallJobService.NOTIFICATION_ID, R.string.best_month_title);

		new BestWallpaperMonthAlarmReceiver().cancelAlarm(app());
		assertTrue(alarmsTo(BestWallpaperMonthAlarmReceiver.class).isEmpty());
		assertFalse(enabled(BestWallpaperMonthBootReceiver.class));
	}

	@Test
	public void bootSetsBothAlarmsAgain() {
		// Drops both alarms but keeps the preferences, so the daily setAlarm would hold back
		// unless its boot receiver cancels first.
		reboot(BestWallpaperAlarmReceiver.class);
		reboot(BestWallpaperMonthAlarmReceiver.class);
		new BestWallpaperBootReceiver().onReceive(app(), new Intent(Intent.ACTION_BOOT_COMPLETED));
		new BestWallpaperMonthBootReceiver().onReceive(app(), new Intent(Intent.ACTION_BOOT_COMPLETED));
		// For example, a trigger at 19:30 is minute 1170, inside 1080 to 1257.
		assertDailyBetween(BestWallpaperAlarmReceiver.class, 18 * 60, 20 * 60 + 57);
		onlyAlarmTo(BestWallpaperMonthAlarmReceiver.class);
	}
}
