/*
 * Wraps one named private SharedPreferences file and keeps every value as a string, which callers
 * parse.
 */
package ru.pelvaFen.helpers.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefHelper {

	private final SharedPreferences prefs;

	public PrefHelper(Context context, String name) {
		prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public String getString(String key, String defValue) {
		return prefs.getString(key, defValue);
	}

	/** A null value removes the key. */
	public void saveString(String key, String value) {
		// apply saves in the background; reads in this process see the value at once.
		prefs.edit().putString(key, value).apply();
	}
}
