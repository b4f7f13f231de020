/*
 * Concrete command station over the DccTrack object: the base class's lifecycle calls connect,
 * disconnect and switchTracks, and each speed, function and CV command checks the model status
 * before it reaches the track. A listener registered at connect turns the track's overload reports
 * into the OVERLOAD status, but only while POWER_ON. For CVs a null address means the programming
 * track and needs SERVICE; any other address works on the main track and needs POWER_ON.
 */
package org.d2002.mytrain.cube.dcc.controller.commandstation;

import org.d2002.messagemanager.messages.MessageException;
import org.d2002.mytrain.cube.dcc.controller.exception.NoDecoderOnProgrammingTrackDCCException;
import org.d2002.mytrain.cube.dcc.controller.util.DccAddress;
import org.d2002.mytrain.cube.dcc.controller.util.DccHelper;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.CommandStationStatus;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.DccDirection;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.TrackCommandStation;
import org.d2002.stub.dcctrack.DccTrack;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Drives the DCC track hardware: track power, speed, direction and functions on the main track (28
 * speed steps, F0 to F28), CVs in service mode on the programming track (address null) and in
 * operations mode on the main track.
 */
public class TrackCommandStationController extends AbstractCommandStationController<TrackCommandStation> {

	private final DccTrack track = DccTrack.getInstance();

	private final Runnable overloadListener = new Runnable() {
		@Override
		public void run() {
			// Overload reports are ignored when not POWER_ON, so one arriving while off or in
			// service leaves the status as it is.
			if (getModel().getStatus() == CommandStationStatus.POWER_ON) {
				overload();
			}
		}
	};

	public TrackCommandStationController(TrackCommandStation model) {
		super(model);
	}

	@Override
	protected void connect(IProgressMonitor monitor) throws Exception {
		track.connect();
		// The listener is added only after connect returns, so a failed connect leaves none
		// registered.
		track.addOverloadListener(overloadListener);
	}

	@Override
	protected void disconnect(IProgressMonitor monitor) throws Exception {
		track.removeOverloadListener(overloadListener);
		track.disconnect();
	}

	@Override
	protected void switchTracks(CommandStationStatus status) throws Exception {
		switch (status) {
		// POWER_ON and SERVICE each turn one track on and leave the other as it is; every other
		// status, POWER_OFF included, turns both off.
		case POWER_ON:
			track.setMainPower(true);
			break;
		case SERVICE:
			track.setProgrammingPower(true);
			break;
		default:
			track.setMainPower(false);
			track.setProgrammingPower(false);
			break;
		}
	}

	/**
	 * @return the functions of the mask that were sent
	 */
	@Override
	public int setFunctionState(DccAddress address, int state, int mask) {
		// Any status other than POWER_ON makes assertStatus throw before anything is sent.
		assertStatus(CommandStationStatus.POWER_ON);
		return track.sendFunctions(address.getNumber(), address.isLongAddress(), state, mask);
	}

	@Override
	public void setSpeedAndDirection(DccAddress address, int speed, DccDirection direction) {
		assertStatus(CommandStationStatus.POWER_ON);
		// Any direction other than REVERSE is sent as forward.
		track.sendSpeed(address.getNumber(), address.isLongAddress(), speed, direction != DccDirection.REVERSE);
	}

	@Override
	public int readCV(DccAddress address, int cvNumber, IProgressMonitor monitor) throws NoDecoderOnProgrammingTrackDCCException {
		// The CV number is checked before the status, so a bad number fails the same way in every
		// status.
		DccHelper.assertCVNumber(cvNumber);
		if (address == null) {
			assertStatus(CommandStationStatus.SERVICE);
			int value = track.readCV(cvNumber);
			// The track gives a negative value when nothing answers, which is reported as no
			// decoder on the programming track.
			if (value < 0) {
				throw new NoDecoderOnProgrammingTrackDCCException();
			}
			return value;
		}
		assertStatus(CommandStationStatus.POWER_ON);
		return track.readCVOnMain(address.getNumber(), address.isLongAddress(), cvNumber);
	}

	/**
	 * @return the value read back from the decoder
	 * @throws MessageException
	 *             when the value read back differs and forceWhenNotVerified is false
	 */
	@Override
	public int writeCV(DccAddress address, int cvNumber, int value, boolean forceWhenNotVerified, IProgressMonitor monitor)
			throws NoDecoderOnProgrammingTrackDCCException, MessageException {
		DccHelper.assertCVNumber(cvNumber);
		DccHelper.assertCVValue(value);
		int readBack;
		if (address == null) {
			assertStatus(CommandStationStatus.SERVICE);
			if (!track.writeCV(cvNumber, value)) {
				throw new NoDecoderOnProgrammingTrackDCCException();
			}
			// A passing verify returns the written value without a full read; otherwise the CV is
			// read. Writing 3 to CV1 with a failed verify and a read of 5 gives readBack 5.
			readBack = track.verifyCV(cvNumber, value) ? value : track.readCV(cvNumber);
		} else {
			assertStatus(CommandStationStatus.POWER_ON);
			track.writeCVOnMain(address.getNumber(), address.isLongAddress(), cvNumber, value);
			readBack = track.readCVOnMain(address.getNumber(), address.isLongAddress(), cvNumber);
		}
		// With forceWhenNotVerified a mismatch is returned, not thrown, so the caller sees the
		// real value; otherwise the example above throws "CV1: 3 écrit, 5 relu".
		if (readBack != value && !forceWhenNotVerified) {
			throw new MessageException(String.format("CV%d: %d \u00e9crit, %d relu", cvNumber, value, readBack));
		}
		return readBack;
	}
}
