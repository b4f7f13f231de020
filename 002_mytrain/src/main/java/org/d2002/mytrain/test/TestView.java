/*
 * Puts the widget test composite in a view that scrolls both ways.
 */
package org.d2002.mytrain.test;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.ViewPart;

/**
 * Shows the widget test composite in the application.
 */
public class TestView extends ViewPart {

	private ScrolledComposite scrolledComposite;

	@Override
	public void createPartControl(Composite parent) {
		scrolledComposite = new ScrolledComposite(parent, SWT.H_SCROLL | SWT.V_SCROLL);
		TestComposite testComposite = new TestComposite(scrolledComposite, SWT.NONE);
		scrolledComposite.setContent(testComposite);
		scrolledComposite.setExpandHorizontal(true);
		scrolledComposite.setExpandVertical(true);
		// With both expands on, the content fills the view but never shrinks below 1000 by 700
		// pixels; a smaller view shows scroll bars instead.
		scrolledComposite.setMinSize(1000, 700);
	}

	@Override
	public void setFocus() {
		scrolledComposite.setFocus();
	}
}
