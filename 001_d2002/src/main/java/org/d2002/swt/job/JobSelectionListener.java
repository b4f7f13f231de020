/*
 * Turns a widget selection into background work: widgetSelected wraps the subclass's run in an
 * IJobRunnableWithException and hands it to JobAnyWhere.runAsJob under the name given at
 * construction, so exceptions thrown by run reach JobAnyWhere.
 */
package org.d2002.swt.job;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * A selection listener whose work runs as a JobAnyWhere named after the given text.
 */
public abstract class JobSelectionListener extends SelectionAdapter {

	private String name;

	public JobSelectionListener(String name) {
		this.name = name;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		JobAnyWhere.runAsJob(name, new IJobRunnableWithException() {
			@Override
			public IStatus run(IProgressMonitor monitor) throws Exception {
				JobSelectionListener.this.run(monitor);
				// A normal return from run always ends the work with OK status; failure can only
				// be reported by throwing.
				return Status.OK_STATUS;
			}
		});
	}

	protected abstract void run(IProgressMonitor monitor) throws Exception;
}
