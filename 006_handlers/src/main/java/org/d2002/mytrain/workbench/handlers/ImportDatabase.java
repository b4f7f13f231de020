/*
 * Command handler that asks the user for a zip archive and, if one is chosen, starts a background
 * job that imports it into the database. The import status becomes the result of the job.
 */
package org.d2002.mytrain.workbench.handlers;

import java.io.File;

import org.d2002.crossplatform.eclipse.swt.widgets.FileDialogHelper;
import org.d2002.mytrain.core.modelmanager.ModelManager;
import org.d2002.swt.job.IJobRunnableWithException;
import org.d2002.swt.job.JobAnyWhere;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Replaces the database with a zip the user uploads (an earlier export), after confirmation.
 */
public class ImportDatabase extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		// The dialog offers only files matching *.zip.
		final File archive = new FileDialogHelper(HandlerUtil.getActiveShellChecked(event))
			.openFileDialog("Selectionner une sauvegarde de la base", new String[] { "*.zip" });
		// A null file, when the dialog is cancelled, ends the command without starting a job.
		if (archive == null) {
			return null;
		}
		JobAnyWhere.runAsJob("Import des données", new IJobRunnableWithException() {
			public IStatus run(IProgressMonitor monitor) throws Exception {
				// The archive variable is final so that the anonymous runnable can capture it; the
				// boolean flags are passed unchanged to the import.
				return ModelManager.getInstance().getResourceManager().importDatabase(monitor, archive, false, true);
			}
		});
		return null;
	}
}
