package org.d2002.swt.job;

import static org.d2002.mytrain.cube.product.rap.MyCubeRuntime.display;
import static org.d2002.mytrain.cube.product.rap.MyCubeRuntime.ui;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.eclipse.core.runtime.Status;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

/** A job run in the workbench reaches the user with JobAnyWhere's dialogs, on the shell that started it. */
public class JobAnyWhereTest {

	@Test
	public void aJobOpensItsDialog() throws Exception {
		ui(() -> JobAnyWhere.runAsJob("JobAnyWhereTest", monitor -> {
			JobAnyWhere.openInformation(monitor, "JobAnyWhereTest", "%d saved", 3);
			return Status.OK_STATUS;
		}));
		Shell[] dialog = new Shell[1];
		long end = System.currentTimeMillis() + 10000;
		while (dialog[0] == null && System.currentTimeMillis() < end) {
			Thread.sleep(100);
			ui(() -> {
				for (Shell shell : display.getShells()) {
					if ("JobAnyWhereTest".equals(shell.getText())) dialog[0] = shell;
				}
			});
		}
		assertNotNull("no dialog", dialog[0]);
		ui(() -> {
			boolean found = shows(dialog[0], "3 saved");
			dialog[0].close();
			assertTrue(found);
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
