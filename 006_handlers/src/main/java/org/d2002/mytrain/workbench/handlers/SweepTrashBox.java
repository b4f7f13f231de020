/*
 * Command handler that starts emptying the trash box as a background job and returns at once. The
 * sweep status becomes the result of the job.
 */
package org.d2002.mytrain.workbench.handlers;

import org.d2002.mytrain.core.modelmanager.ModelManager;
import org.d2002.swt.job.IJobRunnableWithException;
import org.d2002.swt.job.JobAnyWhere;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;

/**
 * Empties the trash box: deletes the files of the objects sent to it.
 */
public class SweepTrashBox extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		JobAnyWhere.runAsJob("Corbeille", new IJobRunnableWithException() {
			public IStatus run(IProgressMonitor monitor) throws Exception {
				// The job monitor is passed on so that the sweep reports progress; the flag is
				// false.
				return ModelManager.getInstance().getResourceManager().sweepTrashBox(monitor, false);
			}
		});
		return null;
	}
}
