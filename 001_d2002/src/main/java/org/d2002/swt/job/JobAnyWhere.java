/*
 * Runs work as an Eclipse Job, either inside a workbench or, when no workbench window is active,
 * on a background thread under a RAP server push session. Each job keeps the shell that was active
 * when it was created. The static helpers find the running job from a progress monitor through
 * getJob and run code or message dialogs on that shell's display. Jobs are created by runAsJob,
 * which calls scheduleAnyWhere, and subclasses supply runJob.
 */
package org.d2002.swt.job;

import java.lang.reflect.Field;

import org.d2002.swt.thread.ThreadHelper;
import org.d2002.util.misc.Logger;
import org.d2002.util.Activator;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.rap.rwt.service.ServerPushSession;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.internal.Workbench;

public abstract class JobAnyWhere extends Job {

	/**
	 * The anonymous subclass starts an unknown-length task named text and delegates to runnable. A
	 * priority of zero or less keeps the Job default. Any failure while creating or scheduling is
	 * shown in an error box and yields null, including construction off the UI thread.
	 */
	public static JobAnyWhere runAsJob(String text, int priority, final IJobRunnableWithException runnable) {
		try {
			JobAnyWhere job = new JobAnyWhere(text) {
				@Override
				protected IStatus runJob(IProgressMonitor monitor) throws Exception {
					monitor.beginTask(text, IProgressMonitor.UNKNOWN);
					return runnable.run(monitor);
				}
			};
			if (priority > 0)
				job.setPriority(priority);
			job.scheduleAnyWhere();
			return job;
		} catch (Throwable t) {
			Activator.logger.openErrorBox(t);
		}
		return null;
	}

	public static JobAnyWhere runAsJob(String text, final IJobRunnableWithException runnable) {
		return runAsJob(text, -1, runnable);
	}

	/**
	 * Queues runnable on the display of the job's shell and returns without waiting. false means
	 * no job or a disposed shell, and then nothing was queued. Exceptions from runnable are only
	 * logged on the UI thread.
	 */
	public static boolean asyncExec(IProgressMonitor monitor, final IShellRunnableWithException runnable) {
		JobAnyWhere job = getJob(monitor);
		if (job == null) {
			Activator.logger.warn("JobAnyWhere.asyncExec cannot get Job");
			return false;
		}

		final Shell shell = job.getShell();
		if (shell.isDisposed()) {
			Activator.logger.warn("JobAnyWhere.asyncExec shell is disposed");
			return false;
		}

		shell.getDisplay().asyncExec(new Runnable() {
			@Override
			public void run() {
				try {
					// Checked again because the shell may be disposed between queuing and running.
					if (shell.isDisposed()) {
						Activator.logger.warn("JobAnyWhere.asyncExec shell is disposed inside runnable");
						return;
					}
					runnable.run(shell);
				} catch (Exception e) {
					Activator.logger.error(e);
				}
			}
		});
		return true;
	}

	/**
	 * Blocks until runnable has run on the UI thread, then rethrows here any exception it raised.
	 * It also returns true when the runnable was skipped because the shell had just been disposed.
	 */
	public static boolean syncExec(IProgressMonitor monitor, IShellRunnableWithException runnable) throws Exception {
		JobAnyWhere job = getJob(monitor);
		if (job == null) {
			Activator.logger.warn("JobAnyWhere.syncExec cannot get Job");
			return false;
		}

		final Shell shell = job.getShell();
		if (shell.isDisposed()) {
			Activator.logger.warn("JobAnyWhere.syncExec shell is disposed");
			return false;
		}

		// Display.syncExec takes a plain Runnable, which cannot throw checked exceptions, so
		// SyncRunnable stores the exception for the rethrow below.
		SyncRunnable syncRunnable = new SyncRunnable(shell, runnable);
		shell.getDisplay().syncExec(syncRunnable);
		if (syncRunnable.exception != null)
			throw syncRunnable.exception;
		return true;
	}

	static class SyncRunnable implements Runnable {
		private IShellRunnableWithException runnable;
		private Shell shell;
		private Exception exception;

		SyncRunnable(Shell shell, IShellRunnableWithException runnable) {
			this.runnable = runnable;
			this.shell = shell;
		}

		@Override
		public void run() {
			try {
				if (shell.isDisposed()) {
					Activator.logger.warn("JobAnyWhere.syncExec shell is disposed inside runnable");
					return;
				}
				runnable.run(shell);
			} catch (Exception e) {
				exception = e;
			}
		}
	}

	/**
	 * Reads the monitor's field named job by reflection. getDeclaredField looks only at the
	 * monitor's own class, not its superclasses. Without such a field (RAP hands a job a
	 * NullProgressMonitor when it misses the job's session), the job running in this thread is
	 * taken. Returns null if neither is a JobAnyWhere.
	 */
	public static JobAnyWhere getJob(IProgressMonitor monitor) {
		try {
			Field field = monitor.getClass().getDeclaredField("job");
			field.setAccessible(true);
			Object jobObject = field.get(monitor);
			if (jobObject instanceof JobAnyWhere)
				return (JobAnyWhere) jobObject;
			field.setAccessible(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Job current = Job.getJobManager().currentJob();
		return current instanceof JobAnyWhere ? (JobAnyWhere) current : null;
	}

	/**
	 * Any exception, such as no workbench running, gives null, which scheduleAnyWhere reads as
	 * running without a workbench.
	 */
	public static IWorkbenchWindow getActiveWorkbenchWindow() {
		try {
		return Workbench.getInstance().getActiveWorkbenchWindow();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Shows a dialog on the job's shell and waits for it to close. Returns true when the first
	 * button, OK or Yes, is pressed. It returns false when no job is found, the shell is disposed,
	 * or the dialog threw, in which case the exception is only printed.
	 */
	public static boolean open(IProgressMonitor monitor, int kind, String title, String message, int style) {
		JobAnyWhere job = getJob(monitor);
		if (job == null) {
			Activator.logger.warn("JobAnyWhere.open cannot get Job");
			return false;
		}
		final Shell shell = job.getShell();
		MessageDialogShellRunnableWithException runnable = new MessageDialogShellRunnableWithException(kind, shell, title, message, style);
		try {
			JobAnyWhere.syncExec(monitor, runnable);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return runnable.getResult();
	}

	/**
	 * message is a String.format pattern, so a literal percent sign must be written as %%.
	 */
	public static boolean openConfirm(IProgressMonitor monitor, String title, String message, Object...args) {
		return open(monitor, MessageDialog.CONFIRM, title, String.format(message, args), 0);
	}

	public static void openError(IProgressMonitor monitor, String title, String message, Object...args) {
		open(monitor, MessageDialog.ERROR, title, String.format(message, args), 0);
	}

	public static void openInformation(IProgressMonitor monitor, String title, String message, Object...args) {
		open(monitor, MessageDialog.INFORMATION, title, String.format(message, args), 0);
	}

	public static boolean openQuestion(IProgressMonitor monitor, String title, String message, Object...args) {
		return open(monitor, MessageDialog.QUESTION, title, String.format(message, args), 0);
	}

	public static void openWarning(IProgressMonitor monitor, String title, String message, Object...args) {
		open(monitor, MessageDialog.WARNING, title, String.format(message, args), 0);
	}

	private Shell shell;

	/**
	 * Must run on the UI thread, because Display.getCurrent() returns null on other threads.
	 */
	private JobAnyWhere(String name) {
		this(name, Display.getCurrent().getActiveShell());
	}

	private JobAnyWhere(String name, Shell shell) {
		super(name);
		this.shell = shell;
	}

	public Shell getShell() {
		return shell;
	}

	@Override
	final protected IStatus run(IProgressMonitor monitor) {
		try {
			return runJob(monitor);
		} catch (Throwable ex) {
			throw new Error(ex);
		}
	}

	/**
	 * Without an active workbench window, runJob runs on a thread outside the GUI thread rather
	 * than through the job manager. A push session keeps the client updated until the work ends.
	 * Otherwise the job is scheduled as a user job.
	 */
	final public void scheduleAnyWhere() {
		if (getActiveWorkbenchWindow() == null) {

			System.err.println("Running job inside simple Shell");
			final ServerPushSession pushSession = new ServerPushSession();
			pushSession.start();
			ThreadHelper.execOutsideGuiThread(new Runnable() {
				public void run() {
					try {
						// This path never calls schedule, so the job manager does not know this
						// job. The monitor is built with the job instead.
						IStatus status = JobAnyWhere.this.runJob(new JobNullProgressMonitor(JobAnyWhere.this));
						// An error status is shown as the workbench shows a job's error.
						if (status != null && status.matches(IStatus.ERROR)) throw new CoreException(status);
					} catch (final Throwable e) {
						JobAnyWhere.this.getShell().getDisplay().syncExec(new Runnable() {
							public void run() {
								MessageDialog.openError(JobAnyWhere.this.getShell(), "MyTrain", Logger.toString(e, true));
							}
						});
					} finally {
						try {
							// Stopped in every case, so the push session does not outlive the
							// work.
							pushSession.stop();
						} catch (Throwable e2) {
							e2.printStackTrace();
						}
					}
				}
			});
		} else {
			System.err.println("Running job inside workbench");
			setUser(true);
			schedule();
		}
	}

	abstract protected IStatus runJob(IProgressMonitor monitor) throws Exception;
}
