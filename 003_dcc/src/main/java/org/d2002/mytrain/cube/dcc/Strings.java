/*
 * French texts for command station states and decoder command errors; accented letters are written
 * as Unicode escapes so the source stays ASCII.
 */
package org.d2002.mytrain.cube.dcc;

/**
 * Texts shown to the user.
 */
public class Strings {

	/**
	 * The first six are named after the command station statuses.
	 */
	public static final String deactivated = "D\u00e9sactiv\u00e9e";
	public static final String activating = "Activation en cours";
	public static final String powerOff = "Voie hors tension";
	public static final String powerOn = "Voie sous tension";
	public static final String overload = "Surcharge";
	public static final String service = "Voie de programmation";
	public static final String neverProgrammed = "jamais programm\u00e9";
	public static final String changeCSState = "Changer l'\u00e9tat de la centrale";
	/**
	 * The last two report failed speed and function commands sent to a decoder.
	 */
	public static final String unableToSetDecoderSpeedAndDirection = "Impossible de modifier la vitesse et la direction du d\u00e9codeur";
	public static final String unableToSetDecoderFunctionState = "Impossible de modifier les fonctions du d\u00e9codeur";
}
