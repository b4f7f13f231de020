package org.d2002.mytrain.workbench;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.rap.rwt.service.ServerPushSession;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

/**
 * The MyCube application: one workbench per browser session, opened on the MyCube perspective.
 */
public class Application implements IApplication {

	public Object start(IApplicationContext context) throws Exception {
		Display display = PlatformUI.createDisplay();
		// Models change from background threads (devices, jobs): the browser is told at once.
		new ServerPushSession().start();
		int returnCode = PlatformUI.createAndRunWorkbench(display, new Advisor());
		display.dispose();
		return returnCode == PlatformUI.RETURN_RESTART ? IApplication.EXIT_RESTART : IApplication.EXIT_OK;
	}

	public void stop() {
		// The workbench of each session closes with its session.
	}

	/** The MyCube workbench: its perspective, window and menu bar. */
	public static class Advisor extends WorkbenchAdvisor {
		@Override
		public String getInitialWindowPerspectiveId() {
			return Perspective.ID;
		}

		@Override
		public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
			return new WorkbenchWindowAdvisor(configurer) {
				@Override
				public ActionBarAdvisor createActionBarAdvisor(IActionBarConfigurer configurer) {
					// Menus come from the org.eclipse.ui.menus contributions of the bundles; the editors'
					// contributors add theirs to the additions group.
					return new ActionBarAdvisor(configurer) {
						@Override
						protected void fillMenuBar(IMenuManager menuBar) {
							menuBar.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));
						}
					};
				}

				@Override
				public void preWindowOpen() {
					getWindowConfigurer().setInitialSize(new Point(1024, 768));
					getWindowConfigurer().setShowMenuBar(true);
					getWindowConfigurer().setShowCoolBar(true);
					getWindowConfigurer().setShowStatusLine(false);
					getWindowConfigurer().setTitle("MyCube");
				}

				@Override
				public void postWindowCreate() {
					getWindowConfigurer().getWindow().getShell().setMaximized(true);
				}
			};
		}
	}
}
