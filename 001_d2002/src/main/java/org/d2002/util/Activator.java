package org.d2002.util;

import org.d2002.util.misc.Logger;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class Activator extends AbstractUIPlugin {

	// The plug-in ID
	public static final String PLUGIN_ID = "org.d2002.util";

	// The shared instance
	private static Activator plugin;

	public static final Logger logger = Logger.getInstance(Activator.PLUGIN_ID);

	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
		Logger.printBundleInformation(context);
	}

	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	/**
	 * Logger writes every message through this instance's log, so it is null until the bundle
	 * has started.
	 */
	public static Activator getDefault() {
		return plugin;
	}
}
