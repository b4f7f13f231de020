package org.d2002.mytrain.cube.dcc.controller.commandstation;

import org.d2002.factory.manager.IController;
import org.d2002.messagemanager.messages.MessageException;
import org.d2002.mytrain.cube.dcc.controller.alarm.IAlarmSupervisorProvider;
import org.d2002.mytrain.cube.dcc.controller.exception.NoDecoderOnProgrammingTrackDCCException;
import org.d2002.mytrain.cube.dcc.controller.exception.OperationNotSupportedDCCException;
import org.d2002.mytrain.cube.dcc.controller.util.DccAddress;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.CommandStation;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.CommandStationStatus;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.DccDirection;
import org.d2002.swt.action.IActionProvider;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Controller for one command station model type M. Activation is not declared here:
 * CommandStationManager calls activate on AbstractCommandStationController. The manager calls
 * deactivate only when the current model status is not DEACTIVATED, just before it switches to
 * another controller. writeCV returns an int, but its meaning is not documented here.
 */
public interface ICommandStationController<M extends CommandStation> extends IController<M>, IActionProvider, IAlarmSupervisorProvider
{

	/**
	 * desactiver command station
	 * 
	 * @return new status
	 */
	public CommandStationStatus deactivate(IProgressMonitor monitor);

	/**
	 * switch track power on or off
	 * 
	 * @return new status
	 */
	public CommandStationStatus powerSwitch(IProgressMonitor monitor, boolean power);

	/**
	 * @param address
	 * @param state
	 *            the function bits (bit n is function Fn)
	 * @param mask
	 *            the functions to set
	 * @return the functions of the mask that were sent
	 */
	public int setFunctionState(DccAddress address, int state, int mask);

	/**
	 * @param address
	 * @param speed
	 * @param direction
	 */
	public void setSpeedAndDirection(DccAddress address, int speed, DccDirection direction);

	/**
	 * @return true if a decoder is detected on the programming track
	 */
	public boolean detectDecoderOnProgrammingTrack(IProgressMonitor monitor);

	/**
	 * @param address
	 *            address of decoder or <b>null </b> for broadcast address
	 * @param cvNumber
	 * @return cv value
	 * @throws NoDecoderOnProgrammingTrackDCCException
	 * @throws OperationNotSupportedDCCException
	 */
	public int readCV(DccAddress address, int cvNumber, IProgressMonitor monitor) throws NoDecoderOnProgrammingTrackDCCException,
			OperationNotSupportedDCCException, MessageException;

	/**
	 * @param address
	 * @param cvNumber
	 * @param value
	 * @param forceWhenNotVerified
	 * @param monitor
	 * @throws NoDecoderOnProgrammingTrackDCCException
	 * @throws OperationNotSupportedDCCException
	 * @throws MessageException
	 */
	public int writeCV(DccAddress address, int cvNumber, int value, boolean forceWhenNotVerified, IProgressMonitor monitor)
			throws NoDecoderOnProgrammingTrackDCCException, OperationNotSupportedDCCException, MessageException;

}
