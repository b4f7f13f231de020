/*
 * Draws the current image into the client area, redrawing on every resize so the scale follows the
 * control's size. setImage only stores the reference and requests a repaint, and the widget never
 * disposes the image.
 */
package org.d2002.swt.widget;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Shows an image scaled to fit the control, keeping its proportions, centred.
 */
public class AutosizeImage extends Canvas {

	private Image image;

	public AutosizeImage(Composite parent, int style) {
		super(parent, style);
		addPaintListener(new PaintListener() {
			@Override
			public void paintControl(PaintEvent e) {
				if (image == null || image.isDisposed()) {
					return;
				}
				Rectangle src = image.getBounds();
				Rectangle area = getClientArea();
				// A zero-sized image would make the ratios below infinite or NaN, so nothing is
				// drawn.
				if (src.width == 0 || src.height == 0) {
					return;
				}
				// The smaller ratio makes the whole image fit: a 200x100 image in a 100x100 area
				// gives ratios 0.5 and 1.0, so it is drawn 100x50, offset (100-50)/2 = 25 pixels
				// down.
				double scale = Math.min((double) area.width / src.width, (double) area.height / src.height);
				int width = (int) (src.width * scale);
				int height = (int) (src.height * scale);
				e.gc.drawImage(image, 0, 0, src.width, src.height, area.x + (area.width - width) / 2,
						area.y + (area.height - height) / 2, width, height);
			}
		});
		addListener(SWT.Resize, new Listener() {
			@Override
			public void handleEvent(Event event) {
				redraw();
			}
		});
	}

	public Image getImage() {
		checkWidget();
		return image;
	}

	public void setImage(Image image) {
		checkWidget();
		this.image = image;
		redraw();
	}

	/**
	 * Without hints, the preferred size is the image's own size.
	 */
	@Override
	public Point computeSize(int wHint, int hHint, boolean changed) {
		// With one hint, the given size is kept as is and the other side comes from the image,
		// unscaled.
		if (image == null || image.isDisposed() || (wHint != SWT.DEFAULT && hHint != SWT.DEFAULT)) {
			return super.computeSize(wHint, hHint, changed);
		}
		Rectangle src = image.getBounds();
		// computeTrim adds the border and trim around the content size.
		Rectangle trim = computeTrim(0, 0, wHint == SWT.DEFAULT ? src.width : wHint,
				hHint == SWT.DEFAULT ? src.height : hHint);
		return new Point(trim.width, trim.height);
	}

}
