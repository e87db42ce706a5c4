/*
 * Reads whether the daily best-wallpaper notice is on, kept as a "true" or "false" string in the
 * "main" preferences.
 */
package ru.pelvaFen.wallpapers.best;

import android.content.Context;

import ru.pelvaFen.helpers.prefs.PrefHelper;

/** The user's setting for the best wallpaper of the day, in the app's "main" preferences. */
public class BestWallpaperHelper {

	public static final String PREF_BEST_WALLPAPER_ENABLED = "best_wallpaper_enabled";

	private final PrefHelper pref;

	public BestWallpaperHelper(Context context) {
		pref = new PrefHelper(context, "main");
	}

	/** True unless the user turned it off. */
	public boolean isEnabled(Context context) {
		// Unset means on; any value but "true", in any case, means off.
		return Boolean.parseBoolean(pref.getString(PREF_BEST_WALLPAPER_ENABLED, "true"));
	}
}
