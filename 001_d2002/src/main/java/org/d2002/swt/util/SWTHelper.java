/*
 * Disposes every direct child control of a composite, leaving the composite itself in place.
 */
package org.d2002.swt.util;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class SWTHelper {
	public static void disposeAllChildren(Composite parent) {
		for (Control control : parent.getChildren())
			control.dispose();
	}
}
