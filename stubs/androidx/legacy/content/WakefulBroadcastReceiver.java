// Stand-in for androidx.legacy's WakefulBroadcastReceiver, which no registry here serves: a service
// started through it holds a partial wake lock until it calls completeWakefulIntent.
package androidx.legacy.content;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import java.util.HashMap;
import java.util.Map;

public abstract class WakefulBroadcastReceiver extends BroadcastReceiver {

	private static final String EXTRA_WAKE_LOCK_ID = "androidx.legacy.content.wakelockid";
	private static final Map<Integer, PowerManager.WakeLock> wakeLocks = new HashMap<>();
	private static int nextId = 1;

	public static synchronized ComponentName startWakefulService(Context context, Intent intent) {
		int id = nextId++;
		intent.putExtra(EXTRA_WAKE_LOCK_ID, id);
		ComponentName service = context.startService(intent);
		if (service == null) return null;
		PowerManager.WakeLock lock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE))
				.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "wakeful:" + service.getShortClassName());
		// Not counted, so a release after the timeout has let it go does not throw.
		lock.setReferenceCounted(false);
		lock.acquire(60 * 1000);
		wakeLocks.put(id, lock);
		return service;
	}

	public static synchronized boolean completeWakefulIntent(Intent intent) {
		PowerManager.WakeLock lock = wakeLocks.remove(intent.getIntExtra(EXTRA_WAKE_LOCK_ID, 0));
		// An id with no lock gives false here; the library returns true whenever the intent
		// carries a nonzero id, lock found or not.
		if (lock == null) return false;
		lock.release();
		return true;
	}
}
