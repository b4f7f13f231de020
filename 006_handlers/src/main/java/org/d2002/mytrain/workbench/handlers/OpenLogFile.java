/*
 * Eclipse command handler that takes a file path from a command parameter, prints its absolute
 * path to standard output, and opens it with AsciiFileEditor in the active workbench window.
 */
package org.d2002.mytrain.workbench.handlers;

import java.io.File;

import org.d2002.util.editors.AsciiFileEditor;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.handlers.HandlerUtil;

public class OpenLogFile extends AbstractHandler {
	
	/**
	 * Key in the command's parameter map whose value is the file path.
	 */
	private static final String PARAMETER_ID = "org.d2002.mytrain.workbench.openlogfile.filename";
	
	public OpenLogFile() {
		
	}
	
	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		// The checked variant throws ExecutionException when there is no active window.
		IWorkbenchWindow window = HandlerUtil.getActiveWorkbenchWindowChecked(event);
		// A missing parameter makes get return null, so toString throws NullPointerException.
		File file = new File(event.getParameters().get(PARAMETER_ID).toString());
		System.out.println("OPEN LOG FILE " + file.getAbsolutePath());
		AsciiFileEditor.openEditor(window, file);
		return null;
	}

}
