package org.d2002.mytrain.cube.dcc.model.cube_dcc;

import org.d2002.mytrain.core.model.MyTrain.impl.NameEnumerator;

/**
 * Behaviour of a decoder function button: switched on and off, or on for a press only.
 */
public enum DccFunctionBehavior implements NameEnumerator {
	SWITCH, PULSE;

	public static DccFunctionBehavior get(String literal) {
		for (DccFunctionBehavior value : values()) {
			if (value.getLiteral().equals(literal)) {
				return value;
			}
		}
		return null;
	}
}
