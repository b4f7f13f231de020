package org.d2002.mytrain.cube.sdmu.controller.exception;

/**
 * A frame received from the SDMU gives an invalid measure.
 */
public class InvalidFrameContentException extends Exception {
	private static final long serialVersionUID = 1L;

	public InvalidFrameContentException(String message) {
		super(message);
	}
}
