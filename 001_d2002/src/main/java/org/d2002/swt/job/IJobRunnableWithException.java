package org.d2002.swt.job;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;

/**
 * Work run as a JobAnyWhere; it may throw any exception.
 */
public interface IJobRunnableWithException {
	public IStatus run(IProgressMonitor monitor) throws Exception;
}
