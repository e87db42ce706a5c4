// Stand-in for androidx.work's WorkInfo, which no registry here serves: the state of a piece of
// work, shown by toString.
package androidx.work;

public final class WorkInfo {

	/**
	 * Only ENQUEUED; the library's enum has more states.
	 */
	public enum State { ENQUEUED }

	private final State state;

	WorkInfo(State state) {
		this.state = state;
	}

	@Override
	public String toString() {
		return "WorkInfo{state=" + state + "}";
	}
}
