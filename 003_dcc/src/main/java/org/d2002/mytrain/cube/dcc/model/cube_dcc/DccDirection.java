package org.d2002.mytrain.cube.dcc.model.cube_dcc;

import org.d2002.mytrain.core.model.MyTrain.impl.NameEnumerator;

/**
 * Direction of a locomotive; UNDEFINED keeps the current one.
 */
public enum DccDirection implements NameEnumerator {
	UNDEFINED, NORMAL, REVERSE;

	public static DccDirection get(String literal) {
		for (DccDirection value : values()) {
			if (value.getLiteral().equals(literal)) {
				return value;
			}
		}
		return null;
	}
}
