/*
 * Checks that the process start alone leaves the three alarms with their types, intervals and
 * windows, and their boot receivers enabled.
 */
package ru.pelvaFen;

import static org.junit.Assert.*;
import static ru.pelvaFen.Host.*;

import android.app.AlarmManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;

import ru.pelvaFen.wallpapers.best.*;
import ru.pelvaFen.wallpapers.bestmonth.*;
import ru.pelvaFen.wallpapers.update.*;

@RunWith(RobolectricTestRunner.class)
public class FonApplicationTest {

	@Test
	public void startSetsTheThreeAlarms() {
		assertTrue(app() instanceof FonApplication);
		// RTC, not RTC_WAKEUP: the update alarm is delivered only once the device is awake, unlike
		// the other two.
		assertEquals(AlarmManager.RTC, onlyAlarmTo(UpdateAlarmReceiver.class).type);
		assertDailyBetween(UpdateAlarmReceiver.class, 12 * 60 + 1, 15 * 60 + 59);
		assertEquals(AlarmManager.RTC_WAKEUP, onlyAlarmTo(BestWallpaperAlarmReceiver.class).type);
		assertDailyBetween(BestWallpaperAlarmReceiver.class, 18 * 60, 20 * 60 + 57);

		ScheduledAlarm month = onlyAlarmTo(BestWallpaperMonthAlarmReceiver.class);
		assertEquals(AlarmManager.RTC_WAKEUP, month.type);
		assertEquals(AlarmManager.INTERVAL_DAY * 30, month.interval);
		// On the last day of this month at 12:00-16:59, or 30 days on when that has passed.
		Calendar lastDay = Calendar.getInstance();
		lastDay.set(Calendar.DAY_OF_MONTH, lastDay.getActualMaximum(Calendar.DAY_OF_MONTH));
		Calendar fire = Calendar.getInstance();
		fire.setTimeInMillis(month.triggerAtTime);
		assertTrue(month.triggerAtTime > System.currentTimeMillis() - 60_000);
		// A trigger off the last day means today's slot has passed, so it must lie 30 days on:
		// stepping back 30 days has to land before now and on that last day, e.g. the 31st of a
		// 31-day month.
		if (fire.get(Calendar.DAY_OF_YEAR) != lastDay.get(Calendar.DAY_OF_YEAR)) {
			fire.add(Calendar.DATE, -30);
			assertTrue(fire.getTimeInMillis() < System.currentTimeMillis());
		}
		assertEquals(lastDay.get(Calendar.DAY_OF_YEAR), fire.get(Calendar.DAY_OF_YEAR));
		// Hours 12 to 16 inclusive allow any time from 12:00 to 16:59.
		assertTrue(fire.get(Calendar.HOUR_OF_DAY) >= 12 && fire.get(Calendar.HOUR_OF_DAY) <= 16);

		assertTrue(enabled(UpdateBootReceiver.class));
		assertTrue(enabled(BestWallpaperBootReceiver.class));
		assertTrue(enabled(BestWallpaperMonthBootReceiver.class));
	}
}
