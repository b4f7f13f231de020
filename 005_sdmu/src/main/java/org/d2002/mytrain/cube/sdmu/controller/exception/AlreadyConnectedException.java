package org.d2002.mytrain.cube.sdmu.controller.exception;

/**
 * Thrown by connect when the SDMU already has a connector.
 */
public class AlreadyConnectedException extends Exception {
	private static final long serialVersionUID = 1L;

	public AlreadyConnectedException() {
		super("SDMU déjà connecté");
	}
}
