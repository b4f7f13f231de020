/*
 * Shows a JFace MessageDialog whose settings are fixed at construction and records whether its
 * first button was pressed. JobAnyWhere.open runs it on the UI thread and then reads getResult.
 */
package org.d2002.swt.job;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

class MessageDialogShellRunnableWithException implements IShellRunnableWithException {

	private boolean result;

	private int kind;
	private String title;
	private String message;
	private Shell parent;
	private int style;

	MessageDialogShellRunnableWithException(int kind, Shell parent, String title, String message, int style) {
		this.kind = kind;
		this.parent = parent;
		this.title = title;
		this.message = message;
		this.style = style;
	}

	public boolean getResult() {
		return result;
	}

	@Override
	public void run(Shell shell) throws Exception {
		// The shell argument is ignored, and parent is used instead.
		result = MessageDialog.open(kind, parent, title, message, style);
	}
}
