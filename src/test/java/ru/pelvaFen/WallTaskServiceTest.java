/*
 * Robolectric tests of the automatic wallpaper change: the interval read from the table row,
 * periodic work versus a repeating alarm, the unlock switch that schedules neither, cancelling
 * everything, and the worker with no images.
 */
package ru.pelvaFen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static ru.pelvaFen.Host.*;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.WallpaperManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.work.*;

import com.activeandroid.ActiveAndroid;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.io.*;
import java.util.List;

import ru.pelvaFen.wallpapers.auto.*;

@RunWith(RobolectricTestRunner.class)
public class WallTaskServiceTest {

	/**
	 * Replaces the whole table with one row, so the interval is read from exactly this count and
	 * value.
	 */
	private static void interval(int count, int value) {
		ActiveAndroid.getDatabase().execSQL("DELETE FROM AutoWallpaperDetails");
		ActiveAndroid.getDatabase().execSQL("INSERT INTO AutoWallpaperDetails (count, value) VALUES (?, ?)",
				new Object[] {count, value});
	}

	private static void setting(String key, String value) {
		mainPrefs().edit().putString(key, value).commit();
	}

	/** Saves in files/wallpapers an image of each width. */
	private static void saveImages(int... widths) throws IOException {
		File folder = new File(app().getFilesDir(), "wallpapers");
		folder.mkdirs();
		for (int width : widths)
			try (OutputStream out = new FileOutputStream(new File(folder, width + ".png"))) {
				// Each image is width by one pixel, so the wallpaper's width tells which file was
				// set.
				Bitmap.createBitmap(width, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			}
	}

	private static Bitmap wallpaper() {
		return shadowOf(WallpaperManager.getInstance(app())).getBitmap(WallpaperManager.FLAG_SYSTEM);
	}

	private static List<JobInfo> work() {
		return jobs().getAllPendingJobs();
	}

	@Test
	public void intervalIsReadFromTheRow() {
		// No row yet gives 900 seconds; value 1 is hours (3 × 3600 = 10800) and 2 is days (2 ×
		// 86400 = 172800).
		assertEquals(900, WallTaskService.getIntervalCheng());
		interval(3, 1);
		assertEquals(10800, WallTaskService.getIntervalCheng());
		interval(2, 2);
		assertEquals(172800, WallTaskService.getIntervalCheng());
	}

	@Test
	public void hourlyWorkIsScheduledAndChangesTheWallpaper() throws IOException {
		interval(1, 1);
		WallTaskService.startTaskService(app());
		assertEquals(1, work().size());
		JobInfo job = work().get(0);
		// One hour in milliseconds, with a flex of five minutes at the end of each period.
		assertEquals(3_600_000, job.getIntervalMillis());
		assertEquals(300_000, job.getFlexMillis());
		String next = mainPrefs().getString(AutoWallpaperHelper.PREF_NEXT_CHENG_WALL, "0");
		// Saved in seconds about an hour on, within 5 to allow for the clock moving.
		assertEquals(System.currentTimeMillis() / 1000 + 3600, Long.parseLong(next), 5);
		assertTrue(enabled(WallpaperBootReceiver.class));
		assertTrue(WallTaskService.getWorkStatusByTag("AUTO_WALL"));

		saveImages(3, 5);
		// Runs the job by hand with parameters carrying its id and extras, as the system would.
		Robolectric.setupService(WorkJobService.class).onStartJob(new JobParameters(null, null, job.getId(),
				job.getExtras(), null, null, 0, false, false, false, null, null, null));
		int width = wallpaper().getWidth();
		assertTrue(width == 3 || width == 5);
	}

	@Test
	public void shortIntervalsAndServiceTypeOneUseAnAlarmAndUnlockNothing() throws IOException {
		// Count 5, value 0: five minutes, which gets a repeating wakeup alarm from now rather than
		// periodic work.
		interval(5, 0);
		WallTaskService.startTaskService(app());
		ScheduledAlarm alarm = onlyAlarmTo(WorkerWallAlarm.class);
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		assertEquals(300_000, alarm.interval);
		assertEquals(System.currentTimeMillis(), alarm.triggerAtTime, 5000);
		saveImages(4);
		fire(WorkerWallAlarm.class);
		assertEquals(4, wallpaper().getWidth());

		interval(1, 1);
		// Service type 1 picks the alarm even for an hour; onlyAlarmTo also proves the old alarm
		// was replaced, not added to.
		setting(AutoWallpaperHelper.PREF_TYPE_OF_SERVICE, "1");
		WallTaskService.startTaskService(app());
		assertEquals(3_600_000, onlyAlarmTo(WorkerWallAlarm.class).interval);
		assertTrue(work().isEmpty());

		// Clears the hourly alarm by hand so the unlock case starts with nothing scheduled.
		alarmManager().cancel(alarm.operation);
		setting(AutoWallpaperHelper.PREF_UNLOCK_CHANGE_WALL, "true");
		WallTaskService.startTaskService(app());
		assertTrue(alarmsTo(WorkerWallAlarm.class).isEmpty());
		assertTrue(work().isEmpty());
	}

	@Test
	public void cancelAllTasksStopsBothWithAnImmutableIntent() {
		// Run with nothing scheduled; the FLAG_NO_CREATE lookup below needs the PendingIntent
		// cancelAllTasks made, and checks it is immutable.
		WallTaskService.cancelAllTasks(app());
		assertTrue(shadowOf(PendingIntent.getBroadcast(app(), WallTaskService.REQUEST_ID, new Intent(app(), WorkerWallAlarm.class),
				PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE)).isImmutable());

		interval(1, 1);
		WallTaskService.startTaskService(app());
		// Type 0 then type 1, so cancelAllTasks below may face both a work and an alarm.
		setting(AutoWallpaperHelper.PREF_TYPE_OF_SERVICE, "1");
		WallTaskService.startTaskService(app());
		WallTaskService.cancelAllTasks(app());
		assertTrue(work().isEmpty());
		assertTrue(alarmsTo(WorkerWallAlarm.class).isEmpty());
		assertEquals("0", mainPrefs().getString(AutoWallpaperHelper.PREF_NEXT_CHENG_WALL, null));
		assertFalse(enabled(WallpaperBootReceiver.class));
		assertFalse(WallTaskService.getWorkStatusByTag("AUTO_WALL"));
	}

	@Test
	public void workerFailsWithNoSavedImageAndBootSchedulesOnce() {
		// No image saved in this test, so changeWall fails and the wallpaper stays unset.
		assertEquals(Worker.Result.failure(), new WorkerWall(app(), new WorkerParameters()).doWork());
		assertNull(wallpaper());

		interval(1, 1);
		WallTaskService.startTaskService(app());
		// Cancel-first in the boot receiver keeps the work at one after rescheduling.
		new WallpaperBootReceiver().onReceive(app(), new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertEquals(1, work().size());
	}
}
