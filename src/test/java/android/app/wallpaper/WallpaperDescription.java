// Test helper for the host only: Robolectric 4.18.1's WallpaperManager shadow names this Android 16
// class, which SDK 35 lacks, and fails at WallpaperManager.getInstance without it.
package android.app.wallpaper;

public class WallpaperDescription {

	/**
	 * Always gives null, so no crop hints come from this class.
	 */
	public Object getCropHints() {
		return null;
	}
}
