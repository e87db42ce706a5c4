// Stand-in for androidx.work's WorkManager, which no registry here serves: only the members this
// project calls. Each periodic request becomes a periodic job of the host's JobScheduler, run by
// WorkJobService; the worker class and the tag travel in the job's extras.
package androidx.work;

import android.app.ActivityThread;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.PersistableBundle;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.List;

public final class WorkManager {

	static final String EXTRA_WORKER = "androidx.work.worker";
	static final String EXTRA_TAG = "androidx.work.tag";
	// Job ids of the work start here, apart from the ids that the app schedules itself.
	private static final int FIRST_JOB_ID = 1000;

	private final Context context;

	private WorkManager(Context context) {
		this.context = context.getApplicationContext();
	}

	/** The instance of the running application, as the library gives it once it has initialised itself at start. */
	public static WorkManager getInstance() {
		// Each call here gives a fresh instance over the current application; the library gives
		// one shared instance, and throws if it has not been initialised.
		return new WorkManager(ActivityThread.currentApplication());
	}

	public static WorkManager getInstance(Context context) {
		return new WorkManager(context);
	}

	public void enqueue(PeriodicWorkRequest request) {
		int id = FIRST_JOB_ID;
		for (JobInfo job : scheduler().getAllPendingJobs())
			id = Math.max(id, job.getId() + 1);
		PersistableBundle extras = new PersistableBundle();
		extras.putString(EXTRA_WORKER, request.workerClass.getName());
		extras.putString(EXTRA_TAG, request.tag);
		scheduler().schedule(new JobInfo.Builder(id, new ComponentName(context, WorkJobService.class))
				.setPeriodic(request.intervalMillis, request.flexMillis)
				.setPersisted(true)
				.setExtras(extras)
				.build());
	}

	public void cancelAllWorkByTag(String tag) {
		for (JobInfo job : jobsTagged(tag))
			scheduler().cancel(job.getId());
	}

	/** The pending work with the tag, each enqueued for its next run. */
	public ListenableFuture<List<WorkInfo>> getWorkInfosByTag(String tag) {
		List<WorkInfo> infos = new ArrayList<>();
		for (JobInfo job : jobsTagged(tag))
			infos.add(new WorkInfo(WorkInfo.State.ENQUEUED));
		return Futures.immediateFuture(infos);
	}

	private List<JobInfo> jobsTagged(String tag) {
		List<JobInfo> jobs = new ArrayList<>();
		for (JobInfo job : scheduler().getAllPendingJobs())
			if (tag.equals(job.getExtras().getString(EXTRA_TAG)))
				jobs.add(job);
		return jobs;
	}

	private JobScheduler scheduler() {
		return (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
	}
}
