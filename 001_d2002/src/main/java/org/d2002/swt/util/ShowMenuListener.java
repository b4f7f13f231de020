package org.d2002.swt.util;

import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.ToolBar;

public class ShowMenuListener {

	/**
	 * Pops up the menu set on the toolbar, just below it. Does nothing when it has no menu.
	 */
	public static void showMenu(ToolBar toolBar) {
		Menu menu = toolBar.getMenu();
		if (menu == null)
			return;
		Rectangle bounds = toolBar.getBounds();
		menu.setLocation(toolBar.getParent().toDisplay(bounds.x, bounds.y + bounds.height));
		menu.setVisible(true);
	}
}
