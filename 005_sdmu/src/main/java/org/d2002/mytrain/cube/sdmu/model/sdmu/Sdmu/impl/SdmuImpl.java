/*
 * Sdmu model object in which each typed accessor delegates to the reflective eGet or eSet with the
 * matching feature literal of SdmuPackage. No value is held in fields of its own: values are
 * stored by the inherited reflective mechanism, which resolves features against the class returned
 * by eStaticClass.
 */
package org.d2002.mytrain.cube.sdmu.model.sdmu.Sdmu.impl;

import org.d2002.mytrain.core.model.MyTrain.Scale;
import org.d2002.mytrain.core.model.MyTrain.impl.IdentifiableItemImpl;
import org.d2002.mytrain.cube.sdmu.model.sdmu.Sdmu.Sdmu;
import org.d2002.mytrain.cube.sdmu.model.sdmu.Sdmu.SdmuPackage;
import org.eclipse.emf.ecore.EClass;

/**
 * An SDMU wagon.
 */
public class SdmuImpl extends IdentifiableItemImpl implements Sdmu {

	/**
	 * The class the reflective eGet and eSet calls resolve the SDMU feature literals against.
	 */
	@Override
	protected EClass eStaticClass() {
		return SdmuPackage.Literals.SDMU;
	}

	public String getName() {
		return (String) eGet(SdmuPackage.Literals.SDMU__NAME);
	}

	public void setName(String value) {
		eSet(SdmuPackage.Literals.SDMU__NAME, value);
	}

	public boolean isReconnect() {
		// The Boolean cast is unboxed, so a null stored value would throw NullPointerException;
		// the primitive getters of the class need a non-null value or default.
		return (Boolean) eGet(SdmuPackage.Literals.SDMU__RECONNECT);
	}

	public void setReconnect(boolean value) {
		// The primitive is boxed to Boolean before being stored, which is the type the matching
		// getter casts back.
		eSet(SdmuPackage.Literals.SDMU__RECONNECT, value);
	}

	public String getAddress() {
		return (String) eGet(SdmuPackage.Literals.SDMU__ADDRESS);
	}

	public void setAddress(String value) {
		eSet(SdmuPackage.Literals.SDMU__ADDRESS, value);
	}

	public int getWheelDiameter() {
		// Unboxed from Integer, with the same null rule as the boolean getters.
		return (Integer) eGet(SdmuPackage.Literals.SDMU__WHEEL_DIAMETER);
	}

	public void setWheelDiameter(int value) {
		eSet(SdmuPackage.Literals.SDMU__WHEEL_DIAMETER, value);
	}

	public Scale getScale() {
		// A reference cast with no unboxing, so a null value is returned as null.
		return (Scale) eGet(SdmuPackage.Literals.SDMU__SCALE);
	}

	public void setScale(Scale value) {
		eSet(SdmuPackage.Literals.SDMU__SCALE, value);
	}

	public String getFirmware() {
		return (String) eGet(SdmuPackage.Literals.SDMU__FIRMWARE);
	}

	public void setFirmware(String value) {
		eSet(SdmuPackage.Literals.SDMU__FIRMWARE, value);
	}

	public double getMileage() {
		// Unboxed from Double; mileage, speed and acceleration share this pattern and the same
		// null rule.
		return (Double) eGet(SdmuPackage.Literals.SDMU__MILEAGE);
	}

	public void setMileage(double value) {
		eSet(SdmuPackage.Literals.SDMU__MILEAGE, value);
	}

	public double getSpeed() {
		return (Double) eGet(SdmuPackage.Literals.SDMU__SPEED);
	}

	public void setSpeed(double value) {
		eSet(SdmuPackage.Literals.SDMU__SPEED, value);
	}

	public double getAcceleration() {
		return (Double) eGet(SdmuPackage.Literals.SDMU__ACCELERATION);
	}

	public void setAcceleration(double value) {
		eSet(SdmuPackage.Literals.SDMU__ACCELERATION, value);
	}

	public boolean isConnected() {
		return (Boolean) eGet(SdmuPackage.Literals.SDMU__CONNECTED);
	}

	public void setConnected(boolean value) {
		eSet(SdmuPackage.Literals.SDMU__CONNECTED, value);
	}

	public double getDemoSpeed() {
		// The demo values are separate attributes from speed and acceleration, so writing one pair
		// leaves the other pair unchanged.
		return (Double) eGet(SdmuPackage.Literals.SDMU__DEMO_SPEED);
	}

	public void setDemoSpeed(double value) {
		eSet(SdmuPackage.Literals.SDMU__DEMO_SPEED, value);
	}

	public double getDemoAcceleration() {
		return (Double) eGet(SdmuPackage.Literals.SDMU__DEMO_ACCELERATION);
	}

	public void setDemoAcceleration(double value) {
		eSet(SdmuPackage.Literals.SDMU__DEMO_ACCELERATION, value);
	}

	public boolean isDemoConnectionLost() {
		return (Boolean) eGet(SdmuPackage.Literals.SDMU__DEMO_CONNECTION_LOST);
	}

	public void setDemoConnectionLost(boolean value) {
		eSet(SdmuPackage.Literals.SDMU__DEMO_CONNECTION_LOST, value);
	}

	public int getErrorCode() {
		// The error code is an int attribute with no range check here; any int is stored as given.
		return (Integer) eGet(SdmuPackage.Literals.SDMU__ERROR_CODE);
	}

	public void setErrorCode(int value) {
		eSet(SdmuPackage.Literals.SDMU__ERROR_CODE, value);
	}
}
