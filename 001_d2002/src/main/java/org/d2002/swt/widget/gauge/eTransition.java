package org.d2002.swt.widget.gauge;

/**
 * How a gauge moves from the shown value to a new one during its transition duration.
 */
public enum eTransition {
	/** Constant speed. */
	linear,
	/** Slow start and slow end (cubic in-out); the gauges' default. */
	cubic;

	/**
	 * Part of the way covered at time t, both from 0 to 1.
	 */
	public double ease(double t) {
		if (this == linear) return t;
		return t < 0.5 ? 4 * t * t * t : 1 - Math.pow(2 - 2 * t, 3) / 2;
	}
}
