/*
 * Unchecked UnsupportedOperationException whose message puts the given operation name after a
 * fixed French prefix.
 */
package org.d2002.mytrain.cube.dcc.controller.exception;

/**
 * The command station cannot do this operation.
 */
public class OperationNotSupportedDCCException extends UnsupportedOperationException {

	private static final long serialVersionUID = 1L;

	public OperationNotSupportedDCCException(String operation) {
		super("Op\u00e9ration non support\u00e9e par la centrale: " + operation);
	}
}
