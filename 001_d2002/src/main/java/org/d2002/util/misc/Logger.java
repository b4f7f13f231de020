/*
 * Logs per plugin ID, with getInstance caching one Logger per ID in a static map. debug prints
 * format strings to stdout when their level passes the threshold. ok, info, warn and error each
 * record an IStatus in the Activator's log and echo a prefixed line to stdout, and error also
 * beeps. The openErrorBox and openMessageBox methods move onto the GUI thread and schedule a UIJob
 * that shows a dialog; the error dialogs append the short form of the exception chain built by
 * toString. Loading the class deletes the platform log file.
 */
package org.d2002.util.misc;

import java.awt.Toolkit;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.d2002.swt.thread.NoGUIThread;
import org.d2002.swt.thread.ThreadHelper;
import org.d2002.util.Activator;
import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.progress.UIJob;
import org.osgi.framework.BundleContext;

public class Logger implements ILogger {

	private static Map<String, Logger> loggerMap;

	static {
		// Runs once, when the class is first loaded, before any Logger is created.
		Platform.getLogFileLocation().toFile().delete();
		loggerMap = new HashMap<String, Logger>();
	}

	/** Prints bundle information to stderr */
	public static void printBundleInformation(BundleContext context) {
		System.err.println("<<<< LOADING Bundle : "
				+ context.getBundle().getSymbolicName() + "("
				+ context.getBundle().getVersion() + ") >>>>");
		System.err.println("ID                : "
				+ context.getBundle().getBundleId());
		System.err.println("Location          : "
				+ context.getBundle().getLocation());
		System.err.println("Last Modification : "
				+ new Date(context.getBundle().getLastModified()).toString());
		System.err.println();
	}

	public static Logger getInstance(String pluginID) {
		// A null ID fails the Eclipse assertion instead of becoming a map key. Repeated calls with
		// one ID return the same instance, so its debug level is shared by every caller.
		Assert.isNotNull(pluginID);
		Logger logger = loggerMap.get(pluginID);
		if (logger == null) {
			logger = new Logger(pluginID);
			loggerMap.put(pluginID, logger);
		}
		return logger;
	}

	private String pluginID;

	private Logger(String pluginID) {
		this.pluginID = pluginID;
	}

	/**
	 * The default lets every level print; after setDebugLevel(0), debug(0, ...) prints and
	 * debug(1, ...) is dropped.
	 */
	private int debugLevel = Integer.MAX_VALUE;

	public int getDebugLevel() {
		return debugLevel;
	}

	public void setDebugLevel(int debugLevel) {
		this.debugLevel = debugLevel;
	}

	public void debug(int level, String format, Object... args) {
		if (level <= debugLevel)
			System.out.println(String.format(format, args));
	}

	public void ok(String format, Object... args) {
		IStatus status = new Status(IStatus.OK, pluginID, String.format(format, args));
		Activator.getDefault().getLog().log(status);
		System.out.println("OK >" + String.format(format, args));
	}

	public void info(String format, Object... args) {
		IStatus status = new Status(IStatus.INFO, pluginID, String.format(format, args));
		Activator.getDefault().getLog().log(status);
		System.out.println("INFO >" + String.format(format, args));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.d2002.util.misc.ILogger#warn(java.lang.String, java.lang.Object[])
	 */
	@Override
	public void warn(String format, Object... args) {
		IStatus status = new Status(IStatus.WARNING, pluginID, String.format(format, args));
		Activator.getDefault().getLog().log(status);
		System.out.println("WARN >" + String.format(format, args));
	}

	public void warn(String msg, Throwable exception) {
		IStatus status = new Status(IStatus.WARNING, pluginID, msg, exception);
		Activator.getDefault().getLog().log(status);
		System.out.println("WARN >" + msg + " " + exception.getLocalizedMessage());
		// This overload also prints the stack trace to stderr, while warn(Throwable) below sends
		// only the message to stdout.
		exception.printStackTrace();
	}

	public void warn(Throwable exception) {
		IStatus status = new Status(IStatus.WARNING, pluginID, exception.getLocalizedMessage(), exception);
		Activator.getDefault().getLog().log(status);
		System.out.println("WARN >" + exception.getLocalizedMessage());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.d2002.util.misc.ILogger#error(java.lang.String, java.lang.Object[])
	 */
	@Override
	public void error(String format, Object... args) {
		IStatus status = new Status(IStatus.ERROR, pluginID, String.format(format, args));
		Activator.getDefault().getLog().log(status);
		Toolkit.getDefaultToolkit().beep();
		System.out.println("ERROR >" + String.format(format, args));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.d2002.util.misc.ILogger#error(java.lang.String, java.lang.Throwable)
	 */
	@Override
	public void error(String msg, Throwable exception) {
		IStatus status = new Status(IStatus.ERROR, pluginID, msg, exception);
		Activator.getDefault().getLog().log(status);
		Toolkit.getDefaultToolkit().beep();
		System.out.println("ERROR >" + msg + " " + exception.getLocalizedMessage());
		exception.printStackTrace();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.d2002.util.misc.ILogger#error(java.lang.Throwable)
	 */
	@Override
	public void error(Throwable exception) {
		IStatus status = new Status(IStatus.ERROR, pluginID,
				exception.getLocalizedMessage(), exception);
		Activator.getDefault().getLog().log(status);
		Toolkit.getDefaultToolkit().beep();
		// Flushing stdout first helps keep the marker line ahead of the stack trace that
		// printStackTrace writes to stderr.
		System.out.println("LOGGED ERROR >");
		System.out.flush();
		exception.printStackTrace();
	}

	/**
	 * Instance shortcut to the long form of the static toString.
	 */
	public String toString(Throwable exception) {
		return this.toString(exception, false);
	}

	/**
	 * The short form walks the cause chain and gives each exception its message and only its top
	 * stack frame, followed by a blank line, so A caused by B gives two such blocks. The long form
	 * returns the full printed trace and also prints it to stderr.
	 */
	public static String toString(Throwable e, boolean shortForm) {
		if (shortForm) {
			String exceptionDetails = "";
			Throwable current = e;
			while (current != null) {
				exceptionDetails += current.getLocalizedMessage() + "\n";
				StackTraceElement ste = current.getStackTrace()[0];
				exceptionDetails += "\t" + ste.getClassName() + "."+ ste.getMethodName() + "(" 
								+ ste.getFileName() + ":" + ste.getLineNumber() + ")" + "\n\n";
				current = current.getCause();
			}
			return exceptionDetails;
		} else {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			e.printStackTrace();
			return sw.toString();
		}
	}
	
	/**
	 * Waits 250 ms on a separate non-daemon thread and then shows the error dialog on the GUI
	 * thread. Because the thread is non-daemon, the JVM does not exit while it is pending.
	 */
	void openErrorBoxLater(final Display display, final String title, final String msg, final Throwable exception) {
		NoGUIThread thread = new NoGUIThread(new Runnable() {
			public void run() {
				Misc.waitTimeout(250L);
				ThreadHelper.execInsideGuiThread(new Runnable() {
					public void run() {
						MessageDialog.openError(null, (title == null) ? "MyTrain" : title,
								 ((msg == null) ? "" : (msg + "\n")) + Logger.toString(exception, true));
					}});
			}});
		thread.setDaemon(false);
		thread.start();
	}
	
	public void openErrorBox(final String title, final String msg, final Throwable exception) {
		// Logs before showing anything. Without an exception the message goes through "%s", so
		// percent signs in it are not parsed as format specifiers.
		if (exception != null)
			this.error(msg, exception);
		else
			this.error("%s", msg);
		ThreadHelper.execInsideGuiThread(new Runnable() {
			public void run() {
				// The UIJob is bound to the display of the calling GUI thread's context and is
				// marked as a user job before it is scheduled.
				UIJob u = new UIJob(
						ThreadHelper.getThreadContext(
								Thread.currentThread()).getDisplay(),
						"Affichage de l'erreur") {

					@Override
					public IStatus runInUIThread(IProgressMonitor monitor) {
						MessageDialog.openError(null,
								(title == null) ? "MyTrain" : title,
								((msg == null) ? "" : (msg + "\n"))
										+ Logger.toString(exception, true));
						return Status.OK_STATUS;
					}

				};
				u.setUser(true);
				u.schedule();
			}});
	}

	@Override
	public void openErrorBox(Throwable exception) {
		this.openErrorBox(null, null, exception);
	}

	public void openErrorBox(String msg, Throwable exception) {
		this.openErrorBox(null, msg, exception);
	}

	public void openErrorBox(final String format, final Object... args) {
		// Formats the text here and passes no exception, so the dialog shows only the message and
		// a newline, because the short toString of null yields an empty string.
		this.openErrorBox(null, String.format(format, args), null);
	}

	public void openMessageBox(final String title,
			final String format, final Object... args) {
		ThreadHelper.execInsideGuiThread(new Runnable() {
			public void run() {
				UIJob u = new UIJob(ThreadHelper.getThreadContext(
						Thread.currentThread()).getDisplay(), "test") {
					@Override
					public IStatus runInUIThread(IProgressMonitor monitor) {
						// The error dialogs pass a null parent, but this one is parented to the
						// active shell of the current display.
						MessageDialog.openInformation(Display.getCurrent()
								.getActiveShell(), title, String.format(format,
								args));
						return Status.OK_STATUS;
					}
				};
				u.setUser(true);
				u.schedule();
			}});
	}

	/**
	 * Joins the messages of the exception and its causes with a comma and a newline; A("x") caused
	 * by B("y") gives "x,\ny", and a null message appears as the text null.
	 */
	public static String getLocalizedMessage(Throwable t) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(t.getLocalizedMessage());
		while (t.getCause() != null) {
			t = t.getCause();
			buffer.append(",\n" + t.getLocalizedMessage());
		}
		return buffer.toString();
	}
}
