/*
 * A JFace action whose run asks prerun first and, if it agrees, hands the subclass's run(monitor)
 * to JobAnyWhere.runAsJob under the action's text, then calls postrun. postrun runs as soon as the
 * job is scheduled, not when it finishes, so it may run before run(monitor) completes.
 */
package org.d2002.swt.job;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;

public abstract class JobAction extends Action {

	public JobAction() {
		super();
	}

	public JobAction(String text) {
		super(text);
	}

	public JobAction(String text, ImageDescriptor image) {
		super(text, image);
	}

	public JobAction(String text, int style) {
		super(text, style);
	}
	
	@Override
	final public void run() {
		if( prerun() ) {
			JobAnyWhere.runAsJob(getText(), new IJobRunnableWithException() {
				@Override
				public IStatus run(IProgressMonitor monitor) throws Exception {
					monitor.beginTask(getText(), IProgressMonitor.UNKNOWN);
					return JobAction.this.run(monitor);
	   			}
			});
	   		postrun();
   		}
	}

	protected boolean prerun() {
		return true;
	}
	protected void postrun() {
	}

	protected abstract IStatus run(IProgressMonitor monitor) throws Exception;
}
