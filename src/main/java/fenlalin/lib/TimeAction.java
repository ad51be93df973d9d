package fenlalin.lib;

/**
 * An action that runs in a background thread and takes at least a minimum time: first
 * {@link #doAction()}, then the wait for the rest of the minimum time, then {@link #afterAction()}.
 */
public abstract class TimeAction {

	private final long minMillis;

	public TimeAction(long minMillis) {
		this.minMillis = minMillis;
	}

	public abstract void doAction();

	public abstract void afterAction();

	/**
	 * Starts the action in a new background thread.
	 */
	public static void run(final TimeAction action) {
		final Thread thread = new Thread(new Runnable() {
			public void run() {
				final long start = System.currentTimeMillis();
				action.doAction();
				// The rest of the minimum time, e.g. a 500 ms minimum and a 120 ms action leave
				// 380 ms of sleep; a longer action leaves none.
				final long rest = action.minMillis - (System.currentTimeMillis() - start);
				if (rest > 0) {
					try {
						Thread.sleep(rest);
					} catch (InterruptedException e) {
						// go on with afterAction
					}
				}
				// Runs on this background thread, not on the Swing thread.
				action.afterAction();
			}
		}, "TimeAction");
		// A daemon thread does not keep the JVM alive, so afterAction may never run when the
		// application exits.
		thread.setDaemon(true);
		thread.start();
	}
}
