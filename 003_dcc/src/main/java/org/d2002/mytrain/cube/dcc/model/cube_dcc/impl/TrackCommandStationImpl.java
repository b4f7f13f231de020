/*
 * Concrete command station that the factory creates; it only reports its own EClass and inherits
 * name, status and programming-track decoder from CommandStationImpl.
 */
package org.d2002.mytrain.cube.dcc.model.cube_dcc.impl;

import org.d2002.mytrain.cube.dcc.model.cube_dcc.Cube_dccPackage;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.TrackCommandStation;
import org.eclipse.emf.ecore.EClass;

public class TrackCommandStationImpl extends CommandStationImpl implements TrackCommandStation {

	@Override
	protected EClass eStaticClass() {
		return Cube_dccPackage.Literals.TRACK_COMMAND_STATION;
	}
}
