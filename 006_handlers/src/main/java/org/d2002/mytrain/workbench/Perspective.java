package org.d2002.mytrain.workbench;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * The MyCube perspective: the editor area; the views of the bundles place themselves through
 * org.eclipse.ui.perspectiveExtensions.
 */
public class Perspective implements IPerspectiveFactory {

	public static final String ID = "org.d2002.mytrain.workbench.perspective";

	public void createInitialLayout(IPageLayout layout) {
		layout.setEditorAreaVisible(true);
	}
}
