/*
 * Posts a notification from string resource ids with the app's icon, dismissed on tap; the update,
 * daily and monthly work all post through show with fixed ids, so each new notice replaces only
 * its own.
 */
package ru.pelvaFen.helpers;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.test.a7fon.R;

public class NotificationHelper {

	private static final String CHANNEL_ID = "wallpapers";

	/** Posts a notification on the app's channel; a tap starts the intent, where one is given. */
	public static void show(Context context, int id, int title, int text, Intent tap) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Re-creating an existing channel keeps it, so this runs on every call on O and later.
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					context.getString(R.string.notification_channel), NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else
			builder = new Notification.Builder(context);
		builder.setSmallIcon(R.drawable.ic_notification)
				.setContentTitle(context.getString(title))
				.setContentText(context.getString(text))
				.setAutoCancel(true);
		// The id doubles as request code, giving each notification id its own PendingIntent; with
		// no tap intent the notice has no content action.
		if (tap != null)
			builder.setContentIntent(PendingIntent.getActivity(context, id, tap, PendingIntent.FLAG_IMMUTABLE));
		manager.notify(id, builder.build());
	}
}
