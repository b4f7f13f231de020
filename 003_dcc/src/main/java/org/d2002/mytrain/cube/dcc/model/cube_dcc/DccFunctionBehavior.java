package org.d2002.mytrain.cube.dcc.model.cube_dcc;

import org.eclipse.emf.common.util.Enumerator;

/**
 * Behaviour of a decoder function button: switched on and off, or on for a press only.
 */
public enum DccFunctionBehavior implements Enumerator {
	SWITCH, PULSE;

	public static DccFunctionBehavior get(String literal) {
		for (DccFunctionBehavior value : values()) {
			if (value.getLiteral().equals(literal)) {
				return value;
			}
		}
		return null;
	}

	@Override
	public int getValue() {
		return ordinal();
	}

	@Override
	public String getName() {
		return name();
	}

	@Override
	public String getLiteral() {
		return name();
	}
}
