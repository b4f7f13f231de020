/*
 * Runs a subclass's run() on one worker thread and tracks its lifecycle in a volatile state field
 * that the caller and the worker share. start() launches the worker and blocks until the worker
 * reports running by releasing a semaphore, failing after timeout milliseconds. The worker ends
 * when run() returns, throws or is interrupted, and it calls the interrupted() hook only in the
 * last case. In every case the worker then sets the state to stopped. stop() interrupts a running
 * worker, waits up to the same timeout for it to end, and marks it terminated.
 */
package org.d2002.util.misc;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.d2002.util.Activator;

public abstract class ExtendedThread {

	public enum eState {
		starting, running, stopping, stopped, terminated;
	}

	// Thread running
	private Thread runningThread;
	// Thread state, written by the worker and read by other threads
	private volatile eState state;
	// Start semaphore
	private Semaphore startSemaphore;
	// Timeout value
	private int timeout;
	// Thread's name
	private String name;

	abstract protected void run() throws InterruptedException;

	protected void interrupted() {
		// Default - nop
	}

	public ExtendedThread(String name, int timeout) {
		this.state = eState.stopped;
		this.startSemaphore = new Semaphore(0, true);
		this.timeout = timeout;
		this.name = name;
	}

	synchronized public eState getState() {
		return state;
	}

	public void start() throws Exception {
		Activator.logger.debug(0, "Start thread " + name);
		state = eState.starting;
		Activator.logger.debug(1, "Thread " + name + " state: " + state);
		final ExtendedThread superThis = this;
		runningThread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// Exits the whole process with status 1 if this is not the thread stored in
					// runningThread; that field is assigned before runningThread.start(), so the
					// check can pass.
					if (Thread.currentThread().getId() != runningThread.getId()) {
						Activator.logger.error("Current thread and thread " + name + " mismatch");
						System.exit(1);
					}
					state = eState.running;
					Activator.logger.debug(1, "Thread " + name + " state: " + state);
					// The release comes after the state is set to running, so when start() returns
					// the state already reads running. The semaphore starts with zero permits, so
					// this single release is what tryAcquire waits for.
					startSemaphore.release();
					// Run thread implementation
					superThis.run();
				} catch (InterruptedException e) {
					// End of the task
					Activator.logger.debug(1, "Thread " + name + " interrupted");
					superThis.interrupted();
				} catch (Throwable e) {
					Activator.logger.error("Thread " + name + " interrupted on exception", e);
				}
				state = eState.stopped;
				Activator.logger.debug(1, "Thread " + name + " state: " + superThis.state);
			}
		});
		runningThread.setName(name);
		runningThread.start();

		// Wait for thread start
		try {
			Activator.logger.debug(1, "Wait for Thread " + name + " start");
			if (!startSemaphore.tryAcquire(timeout, TimeUnit.MILLISECONDS))
				throw new Exception("Semaphore aquisition timeout.");
		} catch (Exception e) {
			throw new Exception(
					"Unable to acquire semaphare indicating start of XN3TxThread.",
					e);
		}
		Activator.logger.debug(0, "Thread " + name + " started");
	}

	public void stop() throws Exception {
		// Any state other than running makes stop() do nothing, as on a second call or after the
		// worker has ended on its own and set stopped.
		if (state != eState.running)
			return;

		Activator.logger.debug(0, "Stop thread " + name);
		this.state = eState.stopping;
		Activator.logger.debug(1, "Thread " + this.name + " state: " + this.state);
		runningThread.interrupt();

		// Wait for thread end
		try {
			// A timeout of 0 makes join wait without limit, while the tryAcquire in start() would
			// then not wait at all.
			runningThread.join(timeout);
			if (runningThread.isAlive())
				throw new Exception("Thread has not stop in the required delay.");
		} catch (Exception e) {
			throw new Exception("Unable to stop thread " + this.name, e);
		}
		runningThread = null;
		this.state = eState.terminated;
		Activator.logger.debug(0, "Thread " + this.name + " state: " + this.state);
	}
}
