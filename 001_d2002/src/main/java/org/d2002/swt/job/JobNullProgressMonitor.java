package org.d2002.swt.job;

import org.eclipse.core.runtime.NullProgressMonitor;

/**
 * The monitor of a JobAnyWhere run outside the job manager. JobAnyWhere.getJob reads the field
 * named job declared in this class, so the job's dialogs find their shell.
 */
public class JobNullProgressMonitor extends NullProgressMonitor {

	private final JobAnyWhere job;

	public JobNullProgressMonitor(JobAnyWhere job) {
		this.job = job;
	}
}
