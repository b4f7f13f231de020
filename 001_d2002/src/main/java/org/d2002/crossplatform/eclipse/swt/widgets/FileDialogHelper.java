package org.d2002.crossplatform.eclipse.swt.widgets;

import java.io.File;

import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Lets the user choose one file. On RAP the browser uploads it and the dialog stores it in a
 * temporary folder on the server, so the caller always gets a local file.
 */
public class FileDialogHelper {

	private Shell shell;

	public FileDialogHelper(Shell shell) {
		this.shell = shell;
	}

	/**
	 * Blocks until the dialog closes. Null when the user cancels.
	 */
	public File openFileDialog(String title, String[] filterExtensions) {
		FileDialog dialog = new FileDialog(shell);
		dialog.setText(title);
		dialog.setFilterExtensions(filterExtensions);
		String fileName = dialog.open();
		return (fileName == null) ? null : new File(fileName);
	}
}
