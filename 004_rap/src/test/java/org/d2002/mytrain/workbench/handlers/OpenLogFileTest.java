/*
 * Drives the workbench's open-log-file command with a file path parameter and checks the editor it
 * opens. The file's text must appear in the first Text widget of the window, and running the
 * editor's first action must write the edited text back to disk. A path that cannot be read shows
 * the exception text instead. Workbench work happens inside ui(...) blocks, while the file checks
 * and waits run outside them.
 */
package org.d2002.mytrain.workbench.handlers;

import static org.d2002.mytrain.cube.product.rap.MyCubeRuntime.ui;
import static org.d2002.mytrain.cube.product.rap.MyCubeRuntime.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.d2002.util.editors.AsciiFileEditor;
import org.eclipse.core.commands.ParameterizedCommand;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.handlers.IHandlerService;
import org.junit.Test;

/** Log files: the MyCube menu's command opens a file in the ASCII file editor, Save writes it back. */
public class OpenLogFileTest {

	/**
	 * Builds the command with its filename parameter, runs it through the window's handler
	 * service, and returns whatever editor is active afterwards.
	 */
	private static IEditorPart open(File file) throws Exception {
		ICommandService commands = window.getService(ICommandService.class);
		ParameterizedCommand command = ParameterizedCommand.generateCommand(
				commands.getCommand("org.d2002.mytrain.workbench.openlogfile"),
				Collections.singletonMap("org.d2002.mytrain.workbench.openlogfile.filename", file.getPath()));
		window.getService(IHandlerService.class).executeCommand(command, null);
		return window.getActivePage().getActiveEditor();
	}

	/**
	 * Searches the widget tree depth-first and returns the first Text found, or null if there is
	 * none.
	 */
	private static Text textOf(Control control) {
		if (control instanceof Text) return (Text) control;
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				Text text = textOf(child);
				if (text != null) return text;
			}
		}
		return null;
	}

	@Test
	public void opensEditsAndSavesTheLogFile() throws Exception {
		File log = Files.createTempFile("catalina", ".out").toFile();
		Files.write(log.toPath(), "line 1\nline 2\n".getBytes());
		// The one-element array lets the lambda hand the widget out.
		Text[] text = new Text[1];
		ui(() -> {
			IEditorPart editor = open(log);
			assertTrue(editor instanceof AsciiFileEditor);
			text[0] = textOf(window.getShell());
			assertEquals("line 1\nline 2\n", text[0].getText());
			text[0].setText("edited\n");
			((AsciiFileEditor) editor).getActions()[0].run();
		});
		// Polls the file every 100 ms for up to 10 s before asserting, so a save that lands after
		// run() returns still passes.
		long end = System.currentTimeMillis() + 10000;
		while (!"edited\n".equals(new String(Files.readAllBytes(log.toPath()))) && System.currentTimeMillis() < end) {
			Thread.sleep(100);
		}
		assertEquals("edited\n", new String(Files.readAllBytes(log.toPath())));
		// closeAllEditors(false) closes the editors without asking to save.
		ui(() -> window.getActivePage().closeAllEditors(false));
	}

	@Test
	public void aMissingFileShowsTheReadError() throws Exception {
		ui(() -> {
			open(new File("/nonexistent/sprog.out"));
			// The editor shows the read failure's text, starting with the exception class name.
			assertTrue(textOf(window.getShell()).getText().startsWith("java.io.FileNotFoundException"));
			window.getActivePage().closeAllEditors(false);
		});
	}
}
