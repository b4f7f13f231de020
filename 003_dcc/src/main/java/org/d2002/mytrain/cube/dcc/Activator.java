package org.d2002.mytrain.cube.dcc;

import org.d2002.mytrain.core.MyTrainUIPlugin;
import org.d2002.util.misc.Logger;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle. Its preference store is the one MyTrainUIPlugin
 * keeps in the database.
 */
public class Activator extends MyTrainUIPlugin {

	// The plug-in ID
	public static final String PLUGIN_ID = "org.d2002.mytrain.cube.dcc";

	// The shared instance
	private static Activator plugin;

	public static final Logger logger = Logger.getInstance(PLUGIN_ID);

	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static Activator getDefault() {
		return plugin;
	}
}
