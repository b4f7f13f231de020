/*
 * Stand-in for WindowBuilder's org.eclipse.wb.swt.SWTResourceManager (not served by Maven Central),
 * written for this project on RAP: only the members the project calls.
 */
package org.eclipse.wb.swt;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Display;

/**
 * Colors and fonts of the current UI session. On RAP they come from the session's Display and
 * need no disposing, so nothing is cached here.
 */
public class SWTResourceManager {

	/** The system color of the given SWT.COLOR_* id. */
	public static Color getColor(int systemColorID) {
		return Display.getCurrent().getSystemColor(systemColorID);
	}

	public static Font getFont(String name, int height, int style) {
		return new Font(Display.getCurrent(), name, height, style);
	}

	/**
	 * RAP fonts carry only name, height and SWT.BOLD/SWT.ITALIC, so strikeout and underline can
	 * not be applied to the font: they are not honoured.
	 */
	public static Font getFont(String name, int size, int style, boolean strikeout, boolean underline) {
		return getFont(name, size, style);
	}
}
