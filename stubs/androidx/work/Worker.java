// Stand-in for androidx.work's Worker, which no registry here serves: work that WorkJobService runs.
package androidx.work;

import android.content.Context;

public abstract class Worker {

	private final Context context;

	/**
	 * workerParams is ignored, unlike the library's worker, which keeps it for its id and input
	 * data.
	 */
	public Worker(Context context, WorkerParameters workerParams) {
		this.context = context.getApplicationContext();
	}

	public final Context getApplicationContext() {
		return context;
	}

	public abstract Result doWork();

	public static final class Result {

		private static final Result SUCCESS = new Result();
		private static final Result FAILURE = new Result();

		private Result() {
		}

		public static Result success() {
			return SUCCESS;
		}

		public static Result failure() {
			return FAILURE;
		}
	}
}
