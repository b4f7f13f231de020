/*
 * Abstract base for command stations. It keeps name, status and the decoder on the programming
 * track through reflective eGet/eSet keyed by the COMMAND_STATION literals, so the values are held
 * by the inherited reflective object, not in fields here.
 */
package org.d2002.mytrain.cube.dcc.model.cube_dcc.impl;

import org.d2002.mytrain.core.model.MyTrain.impl.IdentifiableItemImpl;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.CommandStation;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.CommandStationStatus;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Cube_dccPackage;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Decoder;
import org.eclipse.emf.ecore.EClass;

public abstract class CommandStationImpl extends IdentifiableItemImpl implements CommandStation {

	/**
	 * Subclasses override this; TrackCommandStationImpl returns its own class, whose inherited
	 * features still answer to these literals.
	 */
	@Override
	protected EClass eStaticClass() {
		return Cube_dccPackage.Literals.COMMAND_STATION;
	}

	public String getName() {
		return (String) eGet(Cube_dccPackage.Literals.COMMAND_STATION__NAME);
	}

	public void setName(String value) {
		eSet(Cube_dccPackage.Literals.COMMAND_STATION__NAME, value);
	}

	/**
	 * The cast throws ClassCastException if the stored value is not a CommandStationStatus.
	 */
	public CommandStationStatus getStatus() {
		return (CommandStationStatus) eGet(Cube_dccPackage.Literals.COMMAND_STATION__STATUS);
	}

	public void setStatus(CommandStationStatus value) {
		eSet(Cube_dccPackage.Literals.COMMAND_STATION__STATUS, value);
	}

	public Decoder getDecoderOnProgrammingTrack() {
		return (Decoder) eGet(Cube_dccPackage.Literals.COMMAND_STATION__DECODER_ON_PROGRAMMING_TRACK);
	}

	/**
	 * Changes only this side; the decoder's own programming-station reference is a separate
	 * feature set through DecoderImpl.
	 */
	public void setDecoderOnProgrammingTrack(Decoder value) {
		eSet(Cube_dccPackage.Literals.COMMAND_STATION__DECODER_ON_PROGRAMMING_TRACK, value);
	}
}
