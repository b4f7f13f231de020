package org.d2002.crossplatform.eclipse.ui.forms.widgets;

import org.d2002.crossplatform.CrossPlatformHelper;
import org.d2002.util.Activator;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class FormToolkitHelper {

	/**
	 * A new toolkit on the composite's display; the caller disposes it.
	 */
	public static FormToolkit getFormToolkit(Composite composite) {
		return new FormToolkit(composite.getDisplay());
	}

	/**
	 * On RCP the toolkit paints flat borders around the composite's children. RAP's toolkit has no
	 * such painter: its widgets get the native border style, so nothing is left to do there.
	 */
	public static void paintBordersFor(FormToolkit toolkit, Composite composite) {
		if (CrossPlatformHelper.isRCP()) {
			try {
				toolkit.getClass().getMethod("paintBordersFor", Composite.class).invoke(toolkit, composite);
			} catch (Exception e) {
				Activator.logger.error(e);
			}
		}
	}
}
