package org.d2002.mytrain.cube.dcc.model.cube_dcc;

import org.eclipse.emf.ecore.EObject;

/**
 * Description of the decoder function of that number (F0 = 0).
 */
public interface DecoderFunctionDescription extends EObject {

	int getNumber();

	void setNumber(int value);

	String getName();

	void setName(String value);

	DccFunctionType getType();

	void setType(DccFunctionType value);

	boolean isActivated();

	void setActivated(boolean value);
}
