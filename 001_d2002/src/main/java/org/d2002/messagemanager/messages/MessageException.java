package org.d2002.messagemanager.messages;

/**
 * A message exchanged with a device could not be sent, received or understood.
 */
public class MessageException extends Exception {

	private static final long serialVersionUID = 1L;

	public MessageException(String message) {
		super(message);
	}

	public MessageException(String message, Throwable cause) {
		super(message, cause);
	}
}
