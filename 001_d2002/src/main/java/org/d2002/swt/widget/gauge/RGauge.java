package org.d2002.swt.widget.gauge;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

/**
 * Radial gauge: a dial whose scale runs clockwise over 270 degrees from min (bottom left) to max
 * (bottom right), with the yellow and red zones on its rim, a needle, and below the centre the label and
 * then the value with decimal decimals and the unit.
 */
public class RGauge extends Gauge {

	private int decimal = 0;

	public RGauge(Composite parent, int style) {
		super(parent, style);
	}

	@Override
	public Point computeSize(int wHint, int hHint, boolean changed) {
		return new Point(wHint == SWT.DEFAULT ? 150 : wHint, hHint == SWT.DEFAULT ? 150 : hHint);
	}

	public void setDecimal(int decimal) {
		checkWidget();
		this.decimal = decimal;
		redraw();
	}

	public void setNeedleTransition(eTransition transition) {
		checkWidget();
		this.transition = transition;
	}

	/** Angle of value in degrees, counterclockwise from 3 o'clock. */
	private double angle(double value) {
		return 225 - 270 * fraction(value);
	}

	private int x(int cx, double radius, double angle) {
		return cx + (int) Math.round(radius * Math.cos(Math.toRadians(angle)));
	}

	private int y(int cy, double radius, double angle) {
		return cy - (int) Math.round(radius * Math.sin(Math.toRadians(angle)));
	}

	@Override
	protected void paint(GC gc, int width, int height) {
		int size = Math.min(width, height) - 4;
		if (size < 20) return;
		Display display = getDisplay();
		int cx = width / 2, cy = height / 2, r = size / 2;
		gc.setBackground(display.getSystemColor(SWT.COLOR_WHITE));
		gc.fillOval(cx - r, cy - r, 2 * r, 2 * r);
		gc.setForeground(display.getSystemColor(SWT.COLOR_DARK_GRAY));
		gc.setLineWidth(2);
		gc.drawOval(cx - r, cy - r, 2 * r, 2 * r);
		// Zones: thick arcs along the rim.
		int zr = (int) (r * 0.84), zw = Math.max(3, r / 12);
		gc.setLineWidth(zw);
		zone(gc, cx, cy, zr, yellow != 0, yellow, yellowEnd(), display.getSystemColor(SWT.COLOR_YELLOW));
		zone(gc, cx, cy, zr, red != 0, red, max, display.getSystemColor(SWT.COLOR_RED));
		// Ticks and the labels of the major ones.
		gc.setForeground(display.getSystemColor(SWT.COLOR_BLACK));
		for (int i = 0; i <= steps(); i++) {
			double a = angle(stepValue(i));
			boolean major = isMajor(i);
			gc.setLineWidth(major ? 2 : 1);
			double inner = r * (major ? 0.72 : 0.80);
			gc.drawLine(x(cx, inner, a), y(cy, inner, a), x(cx, r * 0.90, a), y(cy, r * 0.90, a));
			if (major) drawCentered(gc, scaleText(stepValue(i)), x(cx, r * 0.56, a), y(cy, r * 0.56, a));
		}
		gc.setLineWidth(1);
		drawCentered(gc, label, cx, cy + (int) (r * 0.24));
		drawCentered(gc, valueText(decimal), cx, cy + (int) (r * 0.62));
		// Needle, from a short tail behind the centre to near the ticks.
		double a = angle(shown);
		int halfWidth = Math.max(2, r / 20);
		int[] needle = { x(cx, r * 0.80, a), y(cy, r * 0.80, a), x(cx, halfWidth, a + 90), y(cy, halfWidth, a + 90),
				x(cx, r * 0.15, a + 180), y(cy, r * 0.15, a + 180), x(cx, halfWidth, a - 90), y(cy, halfWidth, a - 90) };
		Color needleColor = zoneColor(shown);
		gc.setBackground(display.getSystemColor(needleColor == null ? SWT.COLOR_DARK_RED : SWT.COLOR_RED));
		gc.fillPolygon(needle);
		gc.setBackground(display.getSystemColor(SWT.COLOR_DARK_GRAY));
		int hub = Math.max(3, r / 12);
		gc.fillOval(cx - hub, cy - hub, 2 * hub, 2 * hub);
	}

	private void zone(GC gc, int cx, int cy, int zr, boolean visible, double from, double to, Color color) {
		double a1 = angle(from), a2 = angle(Math.max(from, to));
		if (!visible || a1 - a2 < 1) return;
		gc.setForeground(color);
		gc.drawArc(cx - zr, cy - zr, 2 * zr, 2 * zr, (int) Math.round(a2), (int) Math.round(a1 - a2));
	}
}
