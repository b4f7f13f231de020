package org.d2002.swt.thread;

import org.d2002.swt.job.JobAnyWhere;
import org.d2002.util.Activator;
import org.d2002.util.misc.ILogger;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;

/**
 * Moves work between the GUI thread of a display and the threads outside it.
 */
public class ThreadHelper {

	/**
	 * The GUI context of a thread: the display it runs, the context a NoGUIThread was created in,
	 * or the shell's display of the JobAnyWhere that thread is running. Null when there is none.
	 */
	public static NoGUIThreadContext getThreadContext(Thread thread) {
		if (thread instanceof NoGUIThread)
			return ((NoGUIThread) thread).getContext();
		Display display = null;
		try {
			display = Display.findDisplay(thread);
		} catch (IllegalStateException e) {
			// RAP finds displays only while a request is processed: not from a job's thread.
		}
		if (display != null)
			return new NoGUIThreadContext(display);
		if (thread == Thread.currentThread()) {
			Job job = Job.getJobManager().currentJob();
			Shell shell = (job instanceof JobAnyWhere) ? ((JobAnyWhere) job).getShell() : null;
			if (shell != null && !shell.isDisposed())
				return new NoGUIThreadContext(shell.getDisplay());
		}
		return null;
	}

	/**
	 * The context of the widget's display; fails when the widget is disposed.
	 */
	public static NoGUIThreadContext getWidgetContext(Widget widget) {
		return new NoGUIThreadContext(widget.getDisplay());
	}

	public static void execInsideGuiThread(Runnable runnable) {
		execInsideGuiThread(null, Activator.logger, runnable);
	}

	/**
	 * Runs at once when called on the context's GUI thread, otherwise queues the work on it and
	 * returns. A null context means the calling thread's one. Failures of the work are logged.
	 */
	public static void execInsideGuiThread(NoGUIThreadContext ctx, final ILogger logger, final Runnable runnable) {
		if (ctx == null)
			ctx = getThreadContext(Thread.currentThread());
		if (ctx == null || ctx.getDisplay().isDisposed()) {
			logger.warn("No GUI thread to run %s from thread %s", runnable, Thread.currentThread().getName());
			return;
		}
		Runnable guarded = new Runnable() {
			public void run() {
				try {
					runnable.run();
				} catch (Throwable e) {
					logger.error(e);
				}
			}
		};
		Display display = ctx.getDisplay();
		if (display.getThread() == Thread.currentThread())
			guarded.run();
		else
			display.asyncExec(guarded);
	}

	/**
	 * Starts the work in a new NoGUIThread and returns at once.
	 */
	public static void execOutsideGuiThread(Runnable runnable) {
		new NoGUIThread(runnable).start();
	}
}
