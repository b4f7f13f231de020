/*
 * A decoder in the folder tree. Its addresses, identification, image and video, CV and function
 * lists, driving state and programming station are all read and written through eGet/eSet on the
 * DECODER literals, and its name comes from FolderItemImpl. A lookup adds to the stored list: it
 * finds a CV by number and creates that CV when it is missing.
 */
package org.d2002.mytrain.cube.dcc.model.cube_dcc.impl;

import org.d2002.mytrain.core.model.MyTrain.ExternalResourceDescriptor;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.CommandStation;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.ConfigurationVariable;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Cube_dccFactory;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Cube_dccPackage;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.DccDirection;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Decoder;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.DecoderFunctionDescription;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

public class DecoderImpl extends FolderItemImpl implements Decoder {

	@Override
	protected EClass eStaticClass() {
		return Cube_dccPackage.Literals.DECODER;
	}

	/**
	 * Address and programmed address are separate attributes; setting one never touches the other.
	 */
	public String getAddress() {
		return (String) eGet(Cube_dccPackage.Literals.DECODER__ADDRESS);
	}

	public void setAddress(String value) {
		eSet(Cube_dccPackage.Literals.DECODER__ADDRESS, value);
	}

	public String getProgrammedAddress() {
		return (String) eGet(Cube_dccPackage.Literals.DECODER__PROGRAMMED_ADDRESS);
	}

	public void setProgrammedAddress(String value) {
		eSet(Cube_dccPackage.Literals.DECODER__PROGRAMMED_ADDRESS, value);
	}

	public int getUserID() {
		return (Integer) eGet(Cube_dccPackage.Literals.DECODER__USER_ID);
	}

	public void setUserID(int value) {
		eSet(Cube_dccPackage.Literals.DECODER__USER_ID, value);
	}

	public int getManufacturerID() {
		return (Integer) eGet(Cube_dccPackage.Literals.DECODER__MANUFACTURER_ID);
	}

	public void setManufacturerID(int value) {
		eSet(Cube_dccPackage.Literals.DECODER__MANUFACTURER_ID, value);
	}

	public int getManufacturerVersion() {
		return (Integer) eGet(Cube_dccPackage.Literals.DECODER__MANUFACTURER_VERSION);
	}

	public void setManufacturerVersion(int value) {
		eSet(Cube_dccPackage.Literals.DECODER__MANUFACTURER_VERSION, value);
	}

	/**
	 * There is no setter here for image or video; through this class, they change only by eSet
	 * with DECODER__IMAGE or DECODER__VIDEO.
	 */
	public ExternalResourceDescriptor getImage() {
		return (ExternalResourceDescriptor) eGet(Cube_dccPackage.Literals.DECODER__IMAGE);
	}

	public String getVideo() {
		return (String) eGet(Cube_dccPackage.Literals.DECODER__VIDEO);
	}

	/**
	 * The EList from eGet is the live feature list, not a copy: adding to it, as getCV(int) does,
	 * changes the decoder.
	 */
	@SuppressWarnings("unchecked")
	public EList<ConfigurationVariable> getCV() {
		return (EList<ConfigurationVariable>) eGet(Cube_dccPackage.Literals.DECODER__CV);
	}

	@SuppressWarnings("unchecked")
	public EList<DecoderFunctionDescription> getFunctionDescription() {
		return (EList<DecoderFunctionDescription>) eGet(Cube_dccPackage.Literals.DECODER__FUNCTION_DESCRIPTION);
	}

	public int getFunctionState() {
		return (Integer) eGet(Cube_dccPackage.Literals.DECODER__FUNCTION_STATE);
	}

	public void setFunctionState(int value) {
		eSet(Cube_dccPackage.Literals.DECODER__FUNCTION_STATE, value);
	}

	public int getSpeed() {
		return (Integer) eGet(Cube_dccPackage.Literals.DECODER__SPEED);
	}

	public void setSpeed(int value) {
		eSet(Cube_dccPackage.Literals.DECODER__SPEED, value);
	}

	public DccDirection getDirection() {
		return (DccDirection) eGet(Cube_dccPackage.Literals.DECODER__DIRECTION);
	}

	public void setDirection(DccDirection value) {
		eSet(Cube_dccPackage.Literals.DECODER__DIRECTION, value);
	}

	/**
	 * The station's own decoder-on-programming-track reference is a separate feature, so setting
	 * this does not update it.
	 */
	public CommandStation getProgrammingCommandStation() {
		return (CommandStation) eGet(Cube_dccPackage.Literals.DECODER__PROGRAMMING_COMMAND_STATION);
	}

	public void setProgrammingCommandStation(CommandStation value) {
		eSet(Cube_dccPackage.Literals.DECODER__PROGRAMMING_COMMAND_STATION, value);
	}

	/**
	 * The CV of that number; a missing one is made (value 0, never read, decoder value unknown) and
	 * added to the decoder.
	 */
	public ConfigurationVariable getCV(int cvNumber) {
		// Linear search in list order, so with duplicate numbers the first match wins. Example:
		// with CVs 1, 29, 29 held, getCV(29) returns the one at position 1, while getCV(3) finds
		// none and falls through to creation.
		for (ConfigurationVariable cv : getCV()) {
			if (cv.getNumber() == cvNumber) {
				return cv;
			}
		}
		// Built through eINSTANCE, so the object comes from the registered factory; only the
		// number is set here, and the other attributes keep their model defaults.
		ConfigurationVariable cv = Cube_dccFactory.eINSTANCE.createConfigurationVariable();
		cv.setNumber(cvNumber);
		// Appending puts the CV in this decoder's list, so the next getCV(3) returns this same
		// object instead of making another; the list grows by one on each miss.
		getCV().add(cv);
		return cv;
	}
}
