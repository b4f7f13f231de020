package org.d2002.mytrain.cube.dcc.model.cube_dcc;

import org.d2002.mytrain.core.model.MyTrain.ExternalResourceDescriptor;
import org.eclipse.emf.common.util.EList;

/**
 * A locomotive decoder: its addresses (the one kept here and the one programmed in the decoder), its user
 * identification, its configuration variables and function descriptions, its driving state (speed, direction,
 * functions, not saved) and its NMRA motion settings.
 */
public interface Decoder extends FolderItem {

	String getAddress();

	void setAddress(String value);

	String getProgrammedAddress();

	void setProgrammedAddress(String value);

	int getUserID();

	void setUserID(int value);

	int getManufacturerID();

	void setManufacturerID(int value);

	int getManufacturerVersion();

	void setManufacturerVersion(int value);

	ExternalResourceDescriptor getImage();

	String getVideo();

	EList<ConfigurationVariable> getCV();

	EList<DecoderFunctionDescription> getFunctionDescription();

	int getFunctionState();

	void setFunctionState(int value);

	int getSpeed();

	void setSpeed(int value);

	DccDirection getDirection();

	void setDirection(DccDirection value);

	CommandStation getProgrammingCommandStation();

	void setProgrammingCommandStation(CommandStation value);
}
