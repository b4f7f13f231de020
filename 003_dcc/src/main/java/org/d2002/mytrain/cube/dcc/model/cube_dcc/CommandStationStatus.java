package org.d2002.mytrain.cube.dcc.model.cube_dcc;

import org.d2002.mytrain.core.model.MyTrain.impl.NameEnumerator;

/**
 * Status of a command station: deactivated, activating, main track power off or on, overload (short circuit), service (programming track).
 */
public enum CommandStationStatus implements NameEnumerator {
	DEACTIVATED, ACTIVATING, POWER_OFF, POWER_ON, OVERLOAD, SERVICE;

	public static CommandStationStatus get(String literal) {
		for (CommandStationStatus value : values()) {
			if (value.getLiteral().equals(literal)) {
				return value;
			}
		}
		return null;
	}
}
