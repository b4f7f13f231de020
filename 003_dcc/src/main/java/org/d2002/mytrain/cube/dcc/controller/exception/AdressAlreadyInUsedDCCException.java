package org.d2002.mytrain.cube.dcc.controller.exception;

import org.d2002.mytrain.cube.dcc.model.cube_dcc.Decoder;

/**
 * The address is already the address of a registered decoder.
 */
public class AdressAlreadyInUsedDCCException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public AdressAlreadyInUsedDCCException(Decoder decoder) {
		super(String.format("L'adresse %s est d\u00e9j\u00e0 utilis\u00e9e par le d\u00e9codeur %s", decoder.getAddress(), decoder.getName()));
	}
}
