package org.d2002.mytrain.cube.sdmu;

import org.d2002.mytrain.core.MyTrainUIPlugin;
import org.d2002.util.misc.Logger;

/**
 * The activator class controls the plug-in life cycle
 */
public class Activator extends MyTrainUIPlugin {

	// The plug-in ID
	public static final String PLUGIN_ID = "org.d2002.mytrain.cube.sdmu";

	public static final Logger logger = Logger.getInstance(PLUGIN_ID);
}
