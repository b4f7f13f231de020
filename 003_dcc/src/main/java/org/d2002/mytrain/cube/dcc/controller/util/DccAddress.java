package org.d2002.mytrain.cube.dcc.controller.util;

/**
 * A DCC locomotive address (NMRA S-9.2.2): a short address 1 to 127 or a long address 1 to 10239. In
 * text, a number above 127 is a long address; a long address below 128 is written with an "L" after
 * it (e.g. "3L").
 */
public class DccAddress {

	public static final int MAX_SHORT_ADDRESS = 127;
	public static final int MAX_LONG_ADDRESS = 10239;

	private final int number;
	private final boolean longAddress;

	/**
	 * @throws IllegalArgumentException
	 *             when the text is not a valid address
	 */
	public DccAddress(String address) {
		if (address == null) {
			throw new IllegalArgumentException("Adresse DCC absente");
		}
		String text = address.trim();
		boolean forcedLong = text.endsWith("L") || text.endsWith("l");
		try {
			number = Integer.parseInt(forcedLong ? text.substring(0, text.length() - 1).trim() : text);
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException("Adresse DCC invalide: " + address);
		}
		longAddress = forcedLong || number > MAX_SHORT_ADDRESS;
		if (number < 1 || number > (longAddress ? MAX_LONG_ADDRESS : MAX_SHORT_ADDRESS)) {
			throw new IllegalArgumentException("Adresse DCC hors limites: " + address);
		}
	}

	public DccAddress(int number, boolean longAddress) {
		this((longAddress && number <= MAX_SHORT_ADDRESS) ? number + "L" : Integer.toString(number));
	}

	public int getNumber() {
		return number;
	}

	public boolean isLongAddress() {
		return longAddress;
	}

	@Override
	public String toString() {
		return (longAddress && number <= MAX_SHORT_ADDRESS) ? number + "L" : Integer.toString(number);
	}
}
