/*
 * Checks the state an ExtendedThread reports around start() and stop(), using a worker whose run()
 * only sleeps for the given time.
 */
package org.d2002.util.misc;

import static org.junit.Assert.assertEquals;

import org.d2002.util.misc.ExtendedThread.eState;
import org.junit.Test;

/** The worker states: start() returns running, stop() ends at terminated, a worker that returns ends at stopped. */
public class ExtendedThreadTest {

	private static ExtendedThread worker(long millis) {
		return new ExtendedThread("ExtendedThreadTest", 2000) {
			@Override
			protected void run() throws InterruptedException {
				Thread.sleep(millis);
			}
		};
	}

	@Test
	public void startRunsAndStopTerminates() throws Exception {
		// Sixty seconds of sleep keeps the worker busy while stop() is called.
		ExtendedThread thread = worker(60000);
		assertEquals(eState.stopped, thread.getState());
		thread.start();
		assertEquals(eState.running, thread.getState());
		thread.stop();
		assertEquals(eState.terminated, thread.getState());
	}

	@Test
	public void aWorkerThatEndsIsStoppedAndStopLeavesIt() throws Exception {
		ExtendedThread thread = worker(0);
		thread.start();
		long end = System.currentTimeMillis() + 5000;
		while (thread.getState() != eState.stopped && System.currentTimeMillis() < end) Thread.sleep(20);
		assertEquals(eState.stopped, thread.getState());
		thread.stop();
		// stop() on a worker that has already ended leaves it stopped, not terminated.
		assertEquals(eState.stopped, thread.getState());
	}
}
