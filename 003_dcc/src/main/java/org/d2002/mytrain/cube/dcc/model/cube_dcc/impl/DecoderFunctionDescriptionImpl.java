/*
 * Holds the number, name, type and activated flag of one decoder function, stored reflectively
 * through eGet/eSet on the DECODER_FUNCTION_DESCRIPTION literals.
 */
package org.d2002.mytrain.cube.dcc.model.cube_dcc.impl;

import org.d2002.mytrain.core.model.MyTrain.impl.ReflectiveEObjectImpl;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Cube_dccPackage;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.DccFunctionType;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.DecoderFunctionDescription;
import org.eclipse.emf.ecore.EClass;

public class DecoderFunctionDescriptionImpl extends ReflectiveEObjectImpl implements DecoderFunctionDescription {

	@Override
	protected EClass eStaticClass() {
		return Cube_dccPackage.Literals.DECODER_FUNCTION_DESCRIPTION;
	}

	/**
	 * Unboxes the Integer from eGet; a null there throws NullPointerException, and the same goes
	 * for the Boolean unboxed in isActivated.
	 */
	public int getNumber() {
		return (Integer) eGet(Cube_dccPackage.Literals.DECODER_FUNCTION_DESCRIPTION__NUMBER);
	}

	public void setNumber(int value) {
		eSet(Cube_dccPackage.Literals.DECODER_FUNCTION_DESCRIPTION__NUMBER, value);
	}

	public String getName() {
		return (String) eGet(Cube_dccPackage.Literals.DECODER_FUNCTION_DESCRIPTION__NAME);
	}

	public void setName(String value) {
		eSet(Cube_dccPackage.Literals.DECODER_FUNCTION_DESCRIPTION__NAME, value);
	}

	/**
	 * The cast throws ClassCastException for any stored value that is not a DccFunctionType.
	 */
	public DccFunctionType getType() {
		return (DccFunctionType) eGet(Cube_dccPackage.Literals.DECODER_FUNCTION_DESCRIPTION__TYPE);
	}

	public void setType(DccFunctionType value) {
		eSet(Cube_dccPackage.Literals.DECODER_FUNCTION_DESCRIPTION__TYPE, value);
	}

	public boolean isActivated() {
		return (Boolean) eGet(Cube_dccPackage.Literals.DECODER_FUNCTION_DESCRIPTION__ACTIVATED);
	}

	public void setActivated(boolean value) {
		eSet(Cube_dccPackage.Literals.DECODER_FUNCTION_DESCRIPTION__ACTIVATED, value);
	}
}
