package org.d2002.mytrain.cube.sdmu.controller.exception;

/**
 * The link with the SDMU is lost; the controller drops its connector.
 */
public class ConnectionLostException extends Exception {
	private static final long serialVersionUID = 1L;

	public ConnectionLostException() {
		super("Perte de connection avec le SDMU");
	}

	public ConnectionLostException(Throwable cause) {
		super("Perte de connection avec le SDMU", cause);
	}
}
