package org.d2002.mytrain.cube.sdmu.controller.exception;

/**
 * The SDMU address has a scheme no connector supports.
 */
public class UnsupportedURLException extends Exception {
	private static final long serialVersionUID = 1L;

	public UnsupportedURLException(String message) {
		super(message);
	}
}
