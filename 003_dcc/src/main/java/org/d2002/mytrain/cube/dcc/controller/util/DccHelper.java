package org.d2002.mytrain.cube.dcc.controller.util;

import org.d2002.mytrain.cube.dcc.controller.decoder.DecoderController;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.ConfigurationVariable;

/**
 * NMRA rules on configuration variables (S-9.2.2): CV numbers 1 to 1024 and values 0 to 255; a short
 * address in CV1, a long address in CV17 (high bits, 192 added) and CV18 (low byte), chosen by bit 5 of
 * CV29; the user identification in CV105 (low byte) and CV106 (high byte); the version in CV7 and the
 * manufacturer in CV8.
 */
public class DccHelper {

	public static final int CV_SHORT_ADDRESS = 1;
	public static final int CV_VERSION = 7;
	public static final int CV_MANUFACTURER = 8;
	public static final int CV_LONG_ADDRESS_HIGH = 17;
	public static final int CV_LONG_ADDRESS_LOW = 18;
	public static final int CV_CONFIGURATION = 29;
	public static final int CV_USER_ID_LOW = 105;
	public static final int CV_USER_ID_HIGH = 106;

	/** CV29 bit 5: the long address is used */
	public static final int CV29_LONG_ADDRESS = 0x20;
	/** CV29 of a decoder left as made: 28/128 speed steps and analogue mode allowed */
	public static final int CV29_DEFAULT = 0x06;

	public static final int[] addressRelatedCVList = { CV_SHORT_ADDRESS, CV_LONG_ADDRESS_HIGH, CV_LONG_ADDRESS_LOW, CV_CONFIGURATION };
	public static final int[] userIDRelatedCVList = { CV_USER_ID_LOW, CV_USER_ID_HIGH };
	/** the CVs read to identify the decoder on the programming track */
	public static final int[] relevantReadableCVList = { CV_SHORT_ADDRESS, CV_VERSION, CV_MANUFACTURER, CV_LONG_ADDRESS_HIGH,
			CV_LONG_ADDRESS_LOW, CV_CONFIGURATION, CV_USER_ID_LOW, CV_USER_ID_HIGH };

	public static void assertCVValue(int value) {
		if (value < 0 || value > 255) {
			throw new IllegalArgumentException("Valeur de CV hors limites (0 \u00e0 255): " + value);
		}
	}

	public static void assertCVNumber(int number) {
		if (number < 1 || number > 1024) {
			throw new IllegalArgumentException("Num\u00e9ro de CV hors limites (1 \u00e0 1024): " + number);
		}
	}

	/**
	 * The address the decoder answers to, from its CV values.
	 */
	public static String getAddress(int cv1, int cv17, int cv18, int cv29) {
		if ((cv29 & CV29_LONG_ADDRESS) != 0) {
			return new DccAddress(((cv17 & 0x3f) << 8) | cv18, true).toString();
		}
		return Integer.toString(cv1);
	}

	/**
	 * Sets the address CVs of the decoder for that address. CV29 is changed only for its long address
	 * bit; an unknown CV29 (never read and 0) gets CV29_DEFAULT for a long address and stays for a short
	 * one.
	 */
	public static void setAddress(DecoderController decoder, String address) {
		DccAddress dccAddress = new DccAddress(address);
		ConfigurationVariable cv29 = decoder.getCVs(CV_CONFIGURATION).get(0);
		boolean known = cv29.isRead() || cv29.getValue() > 0;
		if (dccAddress.isLongAddress()) {
			decoder.setCVValue(CV_LONG_ADDRESS_HIGH, 0xc0 | (dccAddress.getNumber() >> 8));
			decoder.setCVValue(CV_LONG_ADDRESS_LOW, dccAddress.getNumber() & 0xff);
			decoder.setCVValue(CV_CONFIGURATION, (known ? cv29.getValue() : CV29_DEFAULT) | CV29_LONG_ADDRESS);
		} else {
			decoder.setCVValue(CV_SHORT_ADDRESS, dccAddress.getNumber());
			if (known) {
				decoder.setCVValue(CV_CONFIGURATION, cv29.getValue() & ~CV29_LONG_ADDRESS);
			}
		}
	}

	public static int getUserID(int cv105, int cv106) {
		return (cv106 << 8) | cv105;
	}

	/**
	 * Sets the user identification CVs of the decoder (0 to 65535).
	 */
	public static void setUserID(DecoderController decoder, int userID) {
		if (userID < 0 || userID > 0xffff) {
			throw new IllegalArgumentException("Identification hors limites (0 \u00e0 65535): " + userID);
		}
		decoder.setCVValue(CV_USER_ID_LOW, userID & 0xff);
		decoder.setCVValue(CV_USER_ID_HIGH, userID >> 8);
	}
}
