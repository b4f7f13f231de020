package org.d2002.mytrain.cube.dcc.model.cube_dcc;

/**
 * The command station that drives the DCC track hardware directly.
 */
public interface TrackCommandStation extends CommandStation {
}
