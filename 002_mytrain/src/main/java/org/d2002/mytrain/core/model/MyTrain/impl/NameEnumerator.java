package org.d2002.mytrain.core.model.MyTrain.impl;

import org.eclipse.emf.common.util.Enumerator;

/**
 * What the model enums share: a Java enum whose literal and name are its constant's name and whose
 * value is its ordinal. Each enum keeps its static get(String literal), which EMF looks up.
 */
public interface NameEnumerator extends Enumerator {

	String name();

	int ordinal();

	@Override
	default int getValue() {
		return ordinal();
	}

	@Override
	default String getName() {
		return name();
	}

	@Override
	default String getLiteral() {
		return name();
	}
}
