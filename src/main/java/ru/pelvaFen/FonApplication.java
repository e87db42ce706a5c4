/*
 * Sets up the process on each start: records the application instance for static lookup, starts
 * ActiveAndroid, then asks the update, daily best-wallpaper and monthly best-wallpaper receivers
 * to schedule their alarms.
 */
package ru.pelvaFen;

import android.app.Application;

import com.activeandroid.ActiveAndroid;

import ru.pelvaFen.wallpapers.best.BestWallpaperAlarmReceiver;
import ru.pelvaFen.wallpapers.bestmonth.BestWallpaperMonthAlarmReceiver;
import ru.pelvaFen.wallpapers.update.UpdateAlarmReceiver;

public class FonApplication extends Application {

	/**
	 * Null until onCreate has run.
	 */
	private static FonApplication instance;

	public static FonApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		ActiveAndroid.initialize(this);
		// The daily setAlarm calls hold back while their alarm stands; the monthly one sets it anew.
		new UpdateAlarmReceiver().setAlarm(this);
		new BestWallpaperAlarmReceiver().setAlarm(this);
		new BestWallpaperMonthAlarmReceiver().setAlarm(this);
	}
}
