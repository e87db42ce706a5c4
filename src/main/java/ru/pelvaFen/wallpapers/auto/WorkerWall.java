/*
 * Changes the wallpaper to one randomly chosen file from the app's files/wallpapers folder;
 * WorkManager runs it through doWork, and WorkerWallAlarm calls the same static changeWall for
 * alarm-driven changes.
 */
package ru.pelvaFen.wallpapers.auto;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.io.File;
import java.io.IOException;
import java.util.Random;

/** The periodic work of WallTaskService: changes the wallpaper. */
public class WorkerWall extends Worker {

	public WorkerWall(Context context, WorkerParameters workerParams) {
		super(context, workerParams);
	}

	@Override
	public Result doWork() {
		// A missed change is reported as failure, not retry, so the next attempt waits for the
		// next period.
		return changeWall(getApplicationContext()) ? Result.success() : Result.failure();
	}

	/**
	 * The change, shared with WorkerWallAlarm: sets one of the images saved in the app's files
	 * folder "wallpapers", picked at random. False where none could be set.
	 */
	static boolean changeWall(Context context) {
		File[] images = new File(context.getFilesDir(), "wallpapers").listFiles();
		// listFiles gives null when the folder does not exist yet.
		if (images == null || images.length == 0) return false;
		Bitmap bitmap = BitmapFactory.decodeFile(images[new Random().nextInt(images.length)].getPath());
		if (bitmap == null) return false;
		try {
			WallpaperManager.getInstance(context).setBitmap(bitmap);
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
