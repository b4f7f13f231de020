package org.d2002.mytrain.cube.sdmu.model.sdmu.Sdmu;

import org.d2002.mytrain.core.model.MyTrain.IdentifiableItem;
import org.d2002.mytrain.core.model.MyTrain.Scale;

/**
 * Represents a SDMU wagon.
 *
 */
public interface Sdmu extends IdentifiableItem {

	/**
	 * Returns the value of the '<em><b>Name</b></em>' attribute.
	 * @return the value of the '<em>Name</em>' attribute.
	 */
	String getName();

	/**
	 * Sets the value of the '{@link org.d2002.mytrain.cube.sdmu.model.sdmu.Sdmu.Sdmu#getName <em>Name</em>}' attribute.
	 * @param value the new value of the '<em>Name</em>' attribute.
	 */
	void setName(String value);

	/**
	 * This {@link Sdmu} should attempt a reconnexion automatically when connexion is lost.
	 * @return <code>true</code> if we should attempt reconnexion, <code>false</code> otherwise.
	 */
	boolean isReconnect();

	/**
	 * Modify whether we should attempt reconnexion or not.
	 * @param value <code>true</code> if we should attempt reconnexion, <code>false</code> otherwise.
	 */
	void setReconnect(boolean value);

	/**
	 * @return The bluetooth address.
	 */
	String getAddress();

	/**
	 * Set the bluetooth address.
	 * @param value The bluetooth address.
	 */
	void setAddress(String value);

	/**
	 * @return The {@link Sdmu} wheel diameter.
	 */
	int getWheelDiameter();

	/**
	 * Set the {@link Sdmu} wheel diameter.
	 * @param value The {@link Sdmu} wheel diameter.
	 */
	void setWheelDiameter(int value);

	/**
	 * @return The {@link Sdmu} scale.
	 */
	Scale getScale();

	/**
	 * Set the {@link Sdmu} scale.
	 * @param value The {@link Sdmu} scale.
	 */
	void setScale(Scale value);

	/**
	 * @return The {@link Sdmu} firmware version.
	 */
	String getFirmware();

	/**
	 * Set the {@link Sdmu} firmware version.
	 * @param value The {@link Sdmu} firmware version.
	 */
	void setFirmware(String value);

	/**
	 * @return The actual {@link Sdmu} mileage.
	 */
	double getMileage();

	/**
	 * Set the actual {@link Sdmu} mileage.
	 * @param value The actual {@link Sdmu} mileage.
	 */
	void setMileage(double value);

	/**
	 * @return The actual {@link Sdmu} speed.
	 */
	double getSpeed();

	/**
	 * Set the actual {@link Sdmu} speed.
	 * @param value The actual {@link Sdmu} speed.
	 */
	void setSpeed(double value);

	/**
	 * @return The actual {@link Sdmu} acceleration.
	 */
	double getAcceleration();

	/**
	 * Set the actual {@link Sdmu} acceleration.
	 * @param value The actual {@link Sdmu} acceleration.
	 */
	void setAcceleration(double value);

	/**
	 * @return <code>true</code> if the actual {@link Sdmu} is connected, <code>false</code> otherwise.
	 */
	boolean isConnected();

	/**
	 * Set the actual {@link Sdmu} connection status.
	 * @param value <code>true</code> if the actual {@link Sdmu} is connected, <code>false</code> otherwise.
	 */
	void setConnected(boolean value);

	/**
	 * Demo speed is the last speed used during a demo packet.
	 * @return The demo speed.
	 */
	double getDemoSpeed();

	/**
	 * Demo speed is the last speed used during a demo packet.
	 * @param value The demo speed.
	 */
	void setDemoSpeed(double value);

	/**
	 * Demo acceleration is the last acceleration used during a demo packet.
	 * @return The demo acceleration.
	 */
	double getDemoAcceleration();

	/**
	 * Demo acceleration is the last acceleration used during a demo packet.
	 * @param value The demo acceleration.
	 */
	void setDemoAcceleration(double value);

	/**
	 * During demo, it is possible to simulate a bluetooth connection lost.
	 * @return <code>true</code> if demo should simulate connection lost, <code>false</code> otherwise.
	 */
	boolean isDemoConnectionLost();

	/**
	 * During demo, it is possible to simulate a bluetooth connection lost.
	 * @param value <code>true</code> if demo should simulate connection lost, <code>false</code> otherwise.
	 */
	void setDemoConnectionLost(boolean value);

	/**
	 * When an error is detected, this attribute contains the number of the error.
	 * @return A number that represents an error.
	 */
	int getErrorCode();

	/**
	 * When an error is detected, this attribute contains the number of the error.
	 * @param value A number that represents an error.
	 */
	void setErrorCode(int value);

}
