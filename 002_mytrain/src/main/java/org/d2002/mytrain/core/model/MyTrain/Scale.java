package org.d2002.mytrain.core.model.MyTrain;

import org.eclipse.emf.common.util.Enumerator;

/**
 * Model railway scales.
 */
public enum Scale implements Enumerator {
	Z, N, TT, H0, S, O, I, G;

	public static Scale get(String literal) {
		for (Scale scale : values()) {
			if (scale.getLiteral().equals(literal)) {
				return scale;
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

	@Override
	public String toString() {
		return name();
	}
}
