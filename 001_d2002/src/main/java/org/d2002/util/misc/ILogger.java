package org.d2002.util.misc;

/**
 * What a library part needs to report: warnings, errors and an error box for the user.
 */
public interface ILogger {

	public void warn(String format, Object... args);

	public void error(String format, Object... args);

	public void error(String msg, Throwable exception);

	public void error(Throwable exception);

	public void openErrorBox(Throwable exception);
}
