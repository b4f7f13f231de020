package org.d2002.mytrain.cube.dcc.controller.exception;

import org.d2002.mytrain.cube.dcc.model.cube_dcc.CommandStationStatus;

/**
 * The command station is not in the status the operation needs.
 */
public class InvalidCommandStationStatusForThisOperationDCCException extends IllegalStateException {

	private static final long serialVersionUID = 1L;

	public InvalidCommandStationStatusForThisOperationDCCException(CommandStationStatus status, CommandStationStatus expected) {
		super(String.format("La centrale est dans l'\u00e9tat %s au lieu de %s", status, expected));
	}
}
