package org.d2002.mytrain.cube.dcc.model.cube_dcc;

import org.eclipse.emf.common.util.Enumerator;

/**
 * Direction of a locomotive; UNDEFINED keeps the current one.
 */
public enum DccDirection implements Enumerator {
	UNDEFINED, NORMAL, REVERSE;

	public static DccDirection get(String literal) {
		for (DccDirection value : values()) {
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
