/*
 * Scale constants whose literal is the constant name through NameEnumerator.
 */
package org.d2002.mytrain.core.model.MyTrain;

import org.d2002.mytrain.core.model.MyTrain.impl.NameEnumerator;

/**
 * Model railway scales.
 */
public enum Scale implements NameEnumerator {
	Z, N, TT, H0, S, O, I, G;

	public static Scale get(String literal) {
		for (Scale scale : values()) {
			if (scale.getLiteral().equals(literal)) {
				return scale;
			}
		}
		// Returned for null or any unmatched literal; the match is case-sensitive, so "h0" finds
		// nothing.
		return null;
	}
}
