package org.d2002.mytrain.cube.dcc.model.cube_dcc;

import org.eclipse.emf.common.util.Enumerator;

/**
 * Kind of a decoder function.
 */
public enum DccFunctionType implements Enumerator {
	AUXILLIARY, SOUND, SPECIAL, MISC;

	public static DccFunctionType get(String literal) {
		for (DccFunctionType value : values()) {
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
