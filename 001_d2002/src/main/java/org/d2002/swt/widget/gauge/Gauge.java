package org.d2002.swt.widget.gauge;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * What the radial and vertical gauges share: a scale from min to max with majorTicks labelled marks
 * (both ends included) and minorTicks steps between two of them, a yellow zone from yellow and a red
 * zone from red (a limit of 0 draws no zone), and a value that moves to each new selection over the
 * transition duration (in ms, 0 jumps) along the transition's curve. Frames come from
 * Display.timerExec, which also brings them to the browser.
 */
abstract class Gauge extends Canvas {

	private static final int FRAME_MS = 50;

	protected double min = 0;
	protected double max = 100;
	protected double yellow = 75;
	protected double red = 90;
	protected int majorTicks = 5;
	protected int minorTicks = 5;
	protected String label = "";
	protected String unit = "";
	protected eTransition transition = eTransition.cubic;
	/** The value set last, and the value drawn now, which moves toward it. */
	protected double selection;
	protected double shown;
	private double transitionDuration = 500;
	private double from;
	private long start;
	private final Runnable frame = new Runnable() {
		@Override
		public void run() {
			if (isDisposed()) return;
			double t = (System.currentTimeMillis() - start) / transitionDuration;
			shown = t >= 1 ? selection : from + (selection - from) * transition.ease(t);
			redraw();
			if (t < 1) getDisplay().timerExec(FRAME_MS, this);
		}
	};

	Gauge(Composite parent, int style) {
		super(parent, style);
		addListener(SWT.Paint, new Listener() {
			@Override
			public void handleEvent(Event event) {
				event.gc.setAntialias(SWT.ON);
				paint(event.gc, getClientArea().width, getClientArea().height);
			}
		});
	}

	protected abstract void paint(GC gc, int width, int height);

	public void setSelection(double value) {
		checkWidget();
		selection = value;
		from = shown;
		start = System.currentTimeMillis();
		if (transitionDuration <= 0) {
			shown = value;
			redraw();
		} else {
			getDisplay().timerExec(FRAME_MS, frame);
		}
	}

	public double getMin() {
		return min;
	}

	public void setMin(double min) {
		checkWidget();
		this.min = min;
		redraw();
	}

	public double getMax() {
		return max;
	}

	public void setMax(double max) {
		checkWidget();
		this.max = max;
		redraw();
	}

	public void setYellow(double yellow) {
		checkWidget();
		this.yellow = yellow;
		redraw();
	}

	public void setRed(double red) {
		checkWidget();
		this.red = red;
		redraw();
	}

	public void setMajorTicks(int majorTicks) {
		checkWidget();
		this.majorTicks = majorTicks;
		redraw();
	}

	public void setMinorTicks(int minorTicks) {
		checkWidget();
		this.minorTicks = minorTicks;
		redraw();
	}

	public void setLabel(String label) {
		checkWidget();
		this.label = label;
		redraw();
	}

	public void setUnit(String unit) {
		checkWidget();
		this.unit = unit;
		redraw();
	}

	public void setTransitionDuration(double transitionDuration) {
		checkWidget();
		this.transitionDuration = transitionDuration;
	}

	/** Where value lies on the scale, from 0 (min) to 1 (max). */
	protected double fraction(double value) {
		if (max <= min) return 0;
		return Math.max(0, Math.min(1, (value - min) / (max - min)));
	}

	/** Number of scale steps, and the value at step i. */
	protected int steps() {
		return Math.max(1, majorTicks - 1) * Math.max(1, minorTicks);
	}

	protected double stepValue(int i) {
		return min + (max - min) * i / steps();
	}

	protected boolean isMajor(int i) {
		return i % Math.max(1, minorTicks) == 0;
	}

	protected String scaleText(double value) {
		if (Math.abs(value - Math.rint(value)) < 1e-9) return Long.toString(Math.round(value));
		return String.format("%.2f", value).replaceAll("0+$", "");
	}

	protected String valueText(int decimal) {
		return String.format("%." + Math.max(0, decimal) + "f", shown) + (unit.isEmpty() ? "" : " " + unit);
	}

	/** Colour of the zone the value is in, or null outside the zones. */
	protected Color zoneColor(double value) {
		if (red != 0 && value >= red) return getDisplay().getSystemColor(SWT.COLOR_RED);
		if (yellow != 0 && value >= yellow) return getDisplay().getSystemColor(SWT.COLOR_YELLOW);
		return null;
	}

	/** Upper end of the yellow zone. */
	protected double yellowEnd() {
		return red != 0 ? red : max;
	}

	protected void drawCentered(GC gc, String text, int x, int y) {
		Point extent = gc.textExtent(text);
		gc.drawText(text, x - extent.x / 2, y - extent.y / 2, true);
	}
}
