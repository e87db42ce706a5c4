/*
 * Reads the unlock and service-type switches of the automatic change and saves the time of its
 * next run, all as strings in the "main" preferences; the tests set and read these same keys
 * directly.
 */
package ru.pelvaFen.wallpapers.auto;

import android.content.Context;

import ru.pelvaFen.helpers.prefs.PrefHelper;

/** The settings of the automatic wallpaper change, in the app's "main" preferences. */
public class AutoWallpaperHelper {

	public static final String PREF_UNLOCK_CHANGE_WALL = "unlock_change_wall";
	public static final String PREF_TYPE_OF_SERVICE = "type_of_service";
	public static final String PREF_NEXT_CHENG_WALL = "next_cheng_wall";

	/** Whether the wallpaper changes on unlock; false where unset. */
	public static boolean getUnlockChangeWall(Context context) {
		// parseBoolean ignores case and gives false for any value but "true".
		return Boolean.parseBoolean(prefs(context).getString(PREF_UNLOCK_CHANGE_WALL, "false"));
	}

	/** 0 for WorkManager, where unset; another value for AlarmManager. */
	public static int getTypeOfService(Context context) {
		// A stored value that is not an integer makes parseInt throw NumberFormatException.
		return Integer.parseInt(prefs(context).getString(PREF_TYPE_OF_SERVICE, "0"));
	}

	/** Saves the time of the next change, in seconds; 0 where none is scheduled. */
	public static void setNextChengWall(Context context, long seconds) {
		prefs(context).saveString(PREF_NEXT_CHENG_WALL, String.valueOf(seconds));
	}

	private static PrefHelper prefs(Context context) {
		return new PrefHelper(context, "main");
	}
}
