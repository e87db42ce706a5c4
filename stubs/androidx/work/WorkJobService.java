// Stand-in for the job service of androidx.work, which no registry here serves: when a job of
// WorkManager fires, it runs the doWork() of the job's worker class.
package androidx.work;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;

public class WorkJobService extends JobService {

	@Override
	public boolean onStartJob(JobParameters params) {
		try {
			// The worker's doWork() runs here on the main thread, in onStartJob; the library runs
			// it on a background thread.
			Class<?> workerClass = Class.forName(params.getExtras().getString(WorkManager.EXTRA_WORKER));
			((Worker) workerClass.getConstructor(Context.class, WorkerParameters.class)
					.newInstance(this, new WorkerParameters())).doWork();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		return false;
	}

	@Override
	public boolean onStopJob(JobParameters params) {
		return false;
	}
}
