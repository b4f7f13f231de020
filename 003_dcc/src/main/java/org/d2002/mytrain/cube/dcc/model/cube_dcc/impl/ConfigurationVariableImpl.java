/*
 * Holds one CV: its number, the value kept here, the last known decoder value and a read flag, all
 * stored reflectively through eGet/eSet on the CONFIGURATION_VARIABLE literals.
 */
package org.d2002.mytrain.cube.dcc.model.cube_dcc.impl;

import org.d2002.mytrain.core.model.MyTrain.impl.ReflectiveEObjectImpl;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.ConfigurationVariable;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Cube_dccPackage;
import org.eclipse.emf.ecore.EClass;

public class ConfigurationVariableImpl extends ReflectiveEObjectImpl implements ConfigurationVariable {

	@Override
	protected EClass eStaticClass() {
		return Cube_dccPackage.Literals.CONFIGURATION_VARIABLE;
	}

	/**
	 * Unboxing the Integer from eGet throws NullPointerException if eGet returns null; the same
	 * holds for every int and boolean getter in this class.
	 */
	public int getNumber() {
		return (Integer) eGet(Cube_dccPackage.Literals.CONFIGURATION_VARIABLE__NUMBER);
	}

	public void setNumber(int value) {
		eSet(Cube_dccPackage.Literals.CONFIGURATION_VARIABLE__NUMBER, value);
	}

	public int getValue() {
		return (Integer) eGet(Cube_dccPackage.Literals.CONFIGURATION_VARIABLE__VALUE);
	}

	public void setValue(int value) {
		eSet(Cube_dccPackage.Literals.CONFIGURATION_VARIABLE__VALUE, value);
	}

	public int getDecoderValue() {
		return (Integer) eGet(Cube_dccPackage.Literals.CONFIGURATION_VARIABLE__DECODER_VALUE);
	}

	/**
	 * Stored apart from value, so writing one never changes the other.
	 */
	public void setDecoderValue(int value) {
		eSet(Cube_dccPackage.Literals.CONFIGURATION_VARIABLE__DECODER_VALUE, value);
	}

	public boolean isRead() {
		return (Boolean) eGet(Cube_dccPackage.Literals.CONFIGURATION_VARIABLE__READ);
	}

	/**
	 * Set on its own: nothing here ties this flag to decoderValue changing.
	 */
	public void setRead(boolean value) {
		eSet(Cube_dccPackage.Literals.CONFIGURATION_VARIABLE__READ, value);
	}
}
