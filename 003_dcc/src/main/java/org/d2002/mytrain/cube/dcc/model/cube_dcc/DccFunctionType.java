/*
 * Lists the four kinds a decoder function can have.
 */
package org.d2002.mytrain.cube.dcc.model.cube_dcc;

import org.d2002.mytrain.core.model.MyTrain.impl.NameEnumerator;

/**
 * Kind of a decoder function.
 */
public enum DccFunctionType implements NameEnumerator {
	AUXILLIARY, SOUND, SPECIAL, MISC;

	/**
	 * Linear scan with String.equals, so the match is case-sensitive; a literal that matches no
	 * value returns null rather than throwing.
	 */
	public static DccFunctionType get(String literal) {
		for (DccFunctionType value : values()) {
			if (value.getLiteral().equals(literal)) {
				return value;
			}
		}
		return null;
	}
}
