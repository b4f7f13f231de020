package org.d2002.swt.job;

import static org.d2002.mytrain.cube.product.rap.MyCubeRuntime.display;
import static org.d2002.mytrain.cube.product.rap.MyCubeRuntime.ui;
import static org.junit.Assert.assertTrue;

import org.d2002.mytrain.core.TestItem;
import org.d2002.util.Activator;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

/**
 * A job run in the workbench reaches the user with JobAnyWhere's dialogs, with the monitor the job manager gave it,
 * and with a bare NullProgressMonitor, the one the job manager gives when RAP's progress service missed the session.
 */
public class JobAnyWhereTest {

	@Test
	public void aJobOpensItsDialogs() throws Exception {
		ui(() -> JobAnyWhere.runAsJob("JobAnyWhereTest job", monitor -> {
			JobAnyWhere.openInformation(monitor, "JobAnyWhereTest", "%d saved", 3);
			JobAnyWhere.openError(new NullProgressMonitor(), "JobAnyWhereTest", "%s failed", "import");
			return Status.OK_STATUS;
		}));
		dismiss("3 saved");
		dismiss("import failed");
	}

	/** An error box with no cause shows its message as it is, percent sign included. */
	@Test
	public void anErrorBoxShowsItsMessageAsItIs() throws Exception {
		ui(() -> Activator.logger.openErrorBox("LoggerTest", "100% faux", null));
		assertTrue(TestItem.dismiss("LoggerTest").contains("100% faux"));
	}

	private static void dismiss(String message) throws Exception {
		Shell[] dialog = new Shell[1];
		for (long end = System.currentTimeMillis() + 10000; dialog[0] == null && System.currentTimeMillis() < end;) {
			Thread.sleep(100);
			ui(() -> {
				for (Shell shell : display.getShells()) {
					if ("JobAnyWhereTest".equals(shell.getText()) && shell.isVisible()) dialog[0] = shell;
				}
			});
		}
		assertTrue("no dialog " + message, dialog[0] != null);
		ui(() -> {
			boolean shown = shows(dialog[0], message);
			dialog[0].close();
			assertTrue(message, shown);
		});
	}

	private static boolean shows(Control control, String text) {
		if (control instanceof Label && text.equals(((Label) control).getText())) return true;
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				if (shows(child, text)) return true;
			}
		}
		return false;
	}
}
