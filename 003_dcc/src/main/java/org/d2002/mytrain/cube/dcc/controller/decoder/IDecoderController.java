package org.d2002.mytrain.cube.dcc.controller.decoder;

import java.util.List;

import org.d2002.factory.manager.IController;
import org.d2002.mytrain.cube.dcc.controller.util.DccAddress;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.ConfigurationVariable;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.DccDirection;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Decoder;

/**
 * Controller of a decoder: its addresses and identification, the synchronisation of its CVs with the
 * decoder, and driving it through the active command station.
 */
public interface IDecoderController extends IController<Decoder> {

	String getAddress();

	/**
	 * @param checkUsage
	 *            refuse an address already used by a registered decoder
	 */
	void setAddress(String address, boolean checkUsage);

	String getProgrammedAddress();

	/**
	 * @return the address the decoder answers to
	 */
	DccAddress getDccAddress();

	int getUserID();

	void setUserID(int userID);

	int getCVValue(int cvNumber);

	/**
	 * Marks the CVs as written without writing them: the decoder value becomes the value.
	 */
	void dummyWriteCV(List<ConfigurationVariable> cvList);

	/**
	 * Makes the CVs unknown in the decoder, so the next write sends them.
	 */
	void forcePerformingWriteCV(List<ConfigurationVariable> cvList);

	/**
	 * Gives the CVs their known decoder value back.
	 */
	void cancelWriteCV(List<ConfigurationVariable> cvList);

	List<ConfigurationVariable> getCVRequiringWrite();

	List<ConfigurationVariable> getCVRequiringRead();

	/**
	 * @param speed
	 *            0 to 28
	 */
	void setDecoderSpeedAndDirection(int speed, DccDirection direction);

	/**
	 * Sets the function bits of the mask (bit n is function Fn) to those of state.
	 */
	void setFunctionState(int state, int mask);

	void toggleFunctionState(int mask);
}
