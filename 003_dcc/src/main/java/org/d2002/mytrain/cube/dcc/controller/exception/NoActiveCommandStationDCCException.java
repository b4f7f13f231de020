/*
 * Unchecked IllegalStateException with a fixed French message, thrown when an operation needs an
 * active command station.
 */
package org.d2002.mytrain.cube.dcc.controller.exception;

/**
 * No command station is active.
 */
public class NoActiveCommandStationDCCException extends IllegalStateException {

	private static final long serialVersionUID = 1L;

	public NoActiveCommandStationDCCException() {
		super("Aucune centrale n'est active");
	}
}
