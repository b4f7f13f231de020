package org.d2002.swt.widget.gauge;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

/**
 * Vertical gauge: a bar from 0 (or the nearest end of the scale) to the value, on a scale from min
 * (bottom) to max (top) with the yellow and red zones beside it, the label above and the value with
 * valueDecimal decimals and the unit below. A red max line marks the highest value set within the
 * last maxLineTimeout ms; a timeout of 0 shows no max line.
 */
public class VGauge extends Gauge {

	private int valueDecimal = 0;
	private int maxLineTimeout = 3000;
	private double maxLine = Double.NaN;
	private long maxLineTime;
	private final Runnable maxLineExpiry = new Runnable() {
		@Override
		public void run() {
			if (isDisposed()) return;
			maxLine = selection;
			maxLineTime = System.currentTimeMillis();
			redraw();
		}
	};

	public VGauge(Composite parent, int style) {
		super(parent, style);
	}

	@Override
	public Point computeSize(int wHint, int hHint, boolean changed) {
		return new Point(wHint == SWT.DEFAULT ? 80 : wHint, hHint == SWT.DEFAULT ? 200 : hHint);
	}

	public void setValueDecimal(int valueDecimal) {
		checkWidget();
		this.valueDecimal = valueDecimal;
		redraw();
	}

	public void setMaxLineTimeout(int maxLineTimeout) {
		checkWidget();
		this.maxLineTimeout = maxLineTimeout;
		redraw();
	}

	@Override
	public void setSelection(double value) {
		super.setSelection(value);
		if (maxLineTimeout <= 0) return;
		if (Double.isNaN(maxLine) || value >= maxLine || System.currentTimeMillis() - maxLineTime > maxLineTimeout) {
			maxLine = value;
			maxLineTime = System.currentTimeMillis();
			getDisplay().timerExec(maxLineTimeout, maxLineExpiry);
		}
	}

	@Override
	protected void paint(GC gc, int width, int height) {
		Display display = getDisplay();
		int textHeight = gc.textExtent("0").y;
		int top = textHeight + 8, bottom = height - textHeight - 8;
		if (bottom - top < 10) return;
		int labelWidth = 0;
		for (int i = 0; i <= steps(); i += Math.max(1, minorTicks)) {
			labelWidth = Math.max(labelWidth, gc.textExtent(scaleText(stepValue(i))).x);
		}
		int barWidth = Math.max(8, width / 5);
		int barX = (width - labelWidth - 8 - barWidth - 6) / 2 + labelWidth + 8;
		gc.setBackground(display.getSystemColor(SWT.COLOR_WIDGET_LIGHT_SHADOW));
		gc.fillRectangle(barX, top, barWidth, bottom - top);
		// The bar, coloured by the zone the value is in.
		double base = Math.max(min, Math.min(max, 0));
		int yValue = y(shown, top, bottom), yBase = y(base, top, bottom);
		Color color = zoneColor(shown);
		gc.setBackground(color != null ? color : display.getSystemColor(SWT.COLOR_DARK_GREEN));
		gc.fillRectangle(barX, Math.min(yValue, yBase), barWidth, Math.abs(yValue - yBase));
		gc.setForeground(display.getSystemColor(SWT.COLOR_DARK_GRAY));
		gc.drawRectangle(barX, top, barWidth, bottom - top);
		// Zones beside the bar.
		if (yellow != 0) zone(gc, barX + barWidth + 2, y(yellowEnd(), top, bottom), y(yellow, top, bottom), SWT.COLOR_YELLOW);
		if (red != 0) zone(gc, barX + barWidth + 2, y(max, top, bottom), y(red, top, bottom), SWT.COLOR_RED);
		// Ticks and the labels of the major ones.
		gc.setForeground(display.getSystemColor(SWT.COLOR_BLACK));
		for (int i = 0; i <= steps(); i++) {
			int y = y(stepValue(i), top, bottom);
			gc.drawLine(barX - (isMajor(i) ? 6 : 3), y, barX, y);
			if (isMajor(i)) {
				String text = scaleText(stepValue(i));
				Point extent = gc.textExtent(text);
				gc.drawText(text, barX - 8 - extent.x, y - extent.y / 2, true);
			}
		}
		if (maxLineTimeout > 0 && !Double.isNaN(maxLine)) {
			int y = y(maxLine, top, bottom);
			gc.setForeground(display.getSystemColor(SWT.COLOR_RED));
			gc.setLineWidth(2);
			gc.drawLine(barX - 2, y, barX + barWidth + 2, y);
			gc.setLineWidth(1);
			gc.setForeground(display.getSystemColor(SWT.COLOR_BLACK));
		}
		drawCentered(gc, label, width / 2, top / 2);
		drawCentered(gc, valueText(valueDecimal), width / 2, bottom + (height - bottom) / 2);
	}

	private int y(double value, int top, int bottom) {
		return bottom - (int) Math.round(fraction(value) * (bottom - top));
	}

	private void zone(GC gc, int x, int yTop, int yBottom, int color) {
		gc.setBackground(getDisplay().getSystemColor(color));
		gc.fillRectangle(x, yTop, 4, yBottom - yTop);
	}
}
