// Stand-in for androidx.work's PeriodicWorkRequest, which no registry here serves: a worker class
// to run every interval, within the flex at its end, and its tag.
package androidx.work;

import java.util.concurrent.TimeUnit;

public final class PeriodicWorkRequest {

	Class<? extends Worker> workerClass;
	long intervalMillis;
	long flexMillis;
	String tag;

	public static final class Builder {

		private final PeriodicWorkRequest request = new PeriodicWorkRequest();

		public Builder(Class<? extends Worker> workerClass, long repeatInterval, TimeUnit repeatIntervalTimeUnit,
				long flexInterval, TimeUnit flexIntervalTimeUnit) {
			request.workerClass = workerClass;
			// No clamping here; WorkManager raises intervals under 15 minutes and flex under 5
			// minutes.
			request.intervalMillis = repeatIntervalTimeUnit.toMillis(repeatInterval);
			request.flexMillis = flexIntervalTimeUnit.toMillis(flexInterval);
		}

		public Builder addTag(String tag) {
			request.tag = tag;
			return this;
		}

		public PeriodicWorkRequest build() {
			return request;
		}
	}
}
