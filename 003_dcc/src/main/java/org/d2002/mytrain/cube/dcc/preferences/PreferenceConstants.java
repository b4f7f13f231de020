/*
 * Defines the string keys under which DCC settings are saved in the plug-in's preference store.
 */
package org.d2002.mytrain.cube.dcc.preferences;

/**
 * Constant definitions for plug-in preferences
 */
public class PreferenceConstants {

	public static final String P_ACTIVECOMMANDSTATION = "activeCommandStation";
	/**
	 * Both function-count keys back integer field editors on the DCC preference page.
	 */
	public static final String P_MAXFUNCTIONCOUNT = "maxDecoderFunctionCount";
	public static final String P_VISIBLEFUNCTIONCOUNT = "visibleDecoderFunctionCount";

}
