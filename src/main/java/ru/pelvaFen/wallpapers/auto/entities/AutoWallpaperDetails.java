/*
 * ActiveAndroid row for the automatic change interval, filled only when loaded; in the tests count
 * 3, value 1 gives 10800 seconds, and no row gives 900.
 */
package ru.pelvaFen.wallpapers.auto.entities;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/** The interval of the automatic change: count units of value (0 minutes, 1 hours, 2 days). */
@Table(name = "AutoWallpaperDetails")
public class AutoWallpaperDetails extends Model {

	@Column(name = "count")
	private int count;

	@Column(name = "value")
	private int value;

	public int getCount() {
		return count;
	}

	public int getValue() {
		return value;
	}
}
