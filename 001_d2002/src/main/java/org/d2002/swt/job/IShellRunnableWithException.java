/*
 * Callback that receives a shell and may throw any exception.
 */
package org.d2002.swt.job;

import org.eclipse.swt.widgets.Shell;

public interface IShellRunnableWithException {
	public void run(Shell shell) throws Exception ;
}
