/*
 * Wraps an SWT Scale so that callers listen on this composite rather than on the inner widget.
 * Each selection event of the scale is forwarded as an SWT.Selection event on the composite.
 * getSelection and setSelection read and write the scale value after checkWidget.
 */
package org.d2002.mytrain.cube.dcc.gui.widget;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Scale;

/**
 * Speed slider from 0 to 100 in a one-column GridLayout. Moving it sends an SWT.Selection event from
 * this composite; setSelection does not.
 */
public class DccThrottle extends Composite {

	private final Scale scale;

	public DccThrottle(Composite parent, int style) {
		super(parent, style);
		setLayout(new GridLayout(1, false));
		scale = new Scale(this, SWT.HORIZONTAL);
		scale.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		scale.setMinimum(0);
		scale.setMaximum(100);
		scale.setIncrement(1);
		// A page step of 10 moves the slider a tenth of its 0 to 100 range.
		scale.setPageIncrement(10);
		scale.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event event) {
				// The forwarded event is a new, empty Event, so listeners must call getSelection
				// to get the value.
				notifyListeners(SWT.Selection, new Event());
			}
		});
	}

	public int getSelection() {
		checkWidget();
		return scale.getSelection();
	}

	public void setSelection(int selection) {
		checkWidget();
		scale.setSelection(selection);
	}
}
