/*
 * Paint and mouse listeners set up in the constructor drive the switch. A left-button release
 * toggles the state through setSelection, which stores it and asks for a redraw. paint then reads
 * the state, labels, colours and handleSize to draw the track, handle and text. Every setter
 * replaces its field and redraws, so a change shows on the next paint. Selection listeners are
 * plain SWT.Selection listeners, wrapped so they receive a SelectionEvent.
 */
package org.d2002.swt.widget.onoff;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Two-state switch drawn on a Canvas: a rounded track in the colour of the state showing its label,
 * and a handle of handleSize pixels wide, at the right when checked and at the left when unchecked.
 * A left click on an enabled switch toggles it, then sends SWT.Selection. setSelection sends nothing.
 */
public class OnOffButton extends Canvas {

	private boolean selection;
	private String checkedLabel = "ON";
	private String uncheckedLabel = "OFF";
	private Color checkedColor;
	private Color uncheckedColor;
	private Color checkedLabelColor;
	private Color uncheckedLabelColor;
	/**
	 * Width of the handle in pixels. paint clamps it between 0 and the track width, while
	 * computeSize adds it as it is.
	 */
	private int handleSize = 20;

	public OnOffButton(Composite parent, int style) {
		super(parent, style);
		checkedColor = new Color(getDisplay(), 60, 170, 60);
		uncheckedColor = new Color(getDisplay(), 200, 200, 200);
		checkedLabelColor = getDisplay().getSystemColor(SWT.COLOR_WHITE);
		uncheckedLabelColor = new Color(getDisplay(), 64, 64, 64);
		addListener(SWT.Paint, new Listener() {
			@Override
			public void handleEvent(Event event) {
				paint(event.gc);
			}
		});
		addListener(SWT.MouseUp, new Listener() {
			@Override
			public void handleEvent(Event event) {
				// Other mouse buttons and a disabled switch are ignored, as is a release outside
				// the client area, such as after dragging off the switch.
				if (event.button != 1 || !isEnabled() || !getClientArea().contains(event.x, event.y)) return;
				// The state changes before listeners are notified, so a listener calling
				// getSelection reads the new state.
				setSelection(!selection);
				notifyListeners(SWT.Selection, new Event());
			}
		});
	}

	private void paint(GC gc) {
		Rectangle area = getClientArea();
		// One pixel less than the area, so the outline drawn at width w ends on the last pixel
		// column and row: a 60x24 area gives w=59 and h=23.
		int w = area.width - 1, h = area.height - 1;
		if (w <= 0 || h <= 0) return;
		int arc = Math.min(h, 10);
		Color border = getDisplay().getSystemColor(SWT.COLOR_DARK_GRAY);
		gc.setBackground(selection ? checkedColor : uncheckedColor);
		gc.fillRoundRectangle(0, 0, w, h, arc, arc);
		gc.setForeground(border);
		gc.drawRoundRectangle(0, 0, w, h, arc, arc);
		// With w=59 and the default handleSize of 20, the handle is 20 wide and sits at x=39 when
		// checked.
		int handle = Math.max(0, Math.min(handleSize, w));
		int handleX = selection ? w - handle : 0;
		gc.setBackground(getDisplay().getSystemColor(SWT.COLOR_WHITE));
		gc.fillRoundRectangle(handleX, 0, handle, h, arc, arc);
		gc.drawRoundRectangle(handleX, 0, handle, h, arc, arc);
		String text = selection ? checkedLabel : uncheckedLabel;
		Point extent = gc.textExtent(text);
		// The text is centred in the part of the track the handle leaves free: left of it when
		// checked, right of it when unchecked. A 20-pixel label gives (59-20-20)/2=9, so x=9 when
		// checked and x=29 when unchecked.
		int freeX = selection ? 0 : handle;
		gc.setForeground(selection ? checkedLabelColor : uncheckedLabelColor);
		gc.drawText(text, freeX + (w - handle - extent.x) / 2, (h - extent.y) / 2 + 1, true);
		if (!isEnabled()) {
			// Greyed out: the parent's background laid half over the drawing.
			gc.setAlpha(128);
			gc.setBackground(getParent().getBackground());
			// The veil is w+1 by h+1 so it also covers the outline drawn on the far edges.
			gc.fillRoundRectangle(0, 0, w + 1, h + 1, arc, arc);
			gc.setAlpha(255);
		}
	}

	@Override
	public Point computeSize(int wHint, int hHint, boolean changed) {
		GC gc = new GC(this);
		Point checked = gc.textExtent(checkedLabel);
		Point unchecked = gc.textExtent(uncheckedLabel);
		gc.dispose();
		// Leaves room for the wider label beside the handle, plus a 12-pixel margin. Labels 22 and
		// 16 wide and 15 high give 54x23 with the default handle.
		int width = Math.max(checked.x, unchecked.x) + handleSize + 12;
		int height = Math.max(checked.y, unchecked.y) + 8;
		return new Point(wHint == SWT.DEFAULT ? width : wHint, hHint == SWT.DEFAULT ? height : hHint);
	}

	public void addSelectionListener(final SelectionListener listener) {
		checkWidget();
		// Each call adds its own wrapper, which turns the untyped event into a SelectionEvent.
		addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event event) {
				listener.widgetSelected(new SelectionEvent(event));
			}
		});
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// paint draws the grey veil according to isEnabled, so a change of state shows only after
		// a redraw.
		redraw();
	}

	public boolean getSelection() {
		checkWidget();
		return selection;
	}

	public void setSelection(boolean selection) {
		checkWidget();
		this.selection = selection;
		redraw();
	}

	public void setCheckedLabel(String checkedLabel) {
		checkWidget();
		this.checkedLabel = checkedLabel;
		redraw();
	}

	public void setUncheckedLabel(String uncheckedLabel) {
		checkWidget();
		this.uncheckedLabel = uncheckedLabel;
		redraw();
	}

	public Color getCheckedColor() {
		return checkedColor;
	}

	public void setCheckedColor(Color checkedColor) {
		checkWidget();
		this.checkedColor = checkedColor;
		redraw();
	}

	public void setUncheckedColor(Color uncheckedColor) {
		checkWidget();
		this.uncheckedColor = uncheckedColor;
		redraw();
	}

	public Color getCheckedLabelColor() {
		return checkedLabelColor;
	}

	public void setUncheckedLabelColor(Color uncheckedLabelColor) {
		checkWidget();
		this.uncheckedLabelColor = uncheckedLabelColor;
		redraw();
	}

	public void setHandleSize(int handleSize) {
		checkWidget();
		this.handleSize = handleSize;
		redraw();
	}
}
