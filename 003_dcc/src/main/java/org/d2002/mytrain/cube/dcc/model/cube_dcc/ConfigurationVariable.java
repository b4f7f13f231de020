package org.d2002.mytrain.cube.dcc.model.cube_dcc;

import org.eclipse.emf.ecore.EObject;

/**
 * A configuration variable (CV) of a decoder: the value kept here and the value last known in the decoder
 * (decoderValue, -1 when unknown).
 */
public interface ConfigurationVariable extends EObject {

	int getNumber();

	void setNumber(int value);

	int getValue();

	void setValue(int value);

	int getDecoderValue();

	void setDecoderValue(int value);

	boolean isRead();

	void setRead(boolean value);
}
