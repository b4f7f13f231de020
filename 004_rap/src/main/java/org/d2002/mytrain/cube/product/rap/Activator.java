/*
 * Runs when the bundle starts and stops. start calls the superclass first, records this instance
 * as the shared default, prints the bundle information, then has Raspberry write the bundle's
 * version into the configuration file. stop clears the shared instance before the superclass
 * stops.
 */
package org.d2002.mytrain.cube.product.rap;

import org.d2002.util.misc.Logger;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class Activator extends AbstractUIPlugin {

  // The plug-in ID
  public static final String PLUGIN_ID = "org.d2002.mytrain.cube.product.rap";

  // The shared instance
  private static Activator plugin;
  
  public static final Logger logger = Logger.getInstance(Activator.PLUGIN_ID);
  // ==========================================================================

	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
		Logger.printBundleInformation(context);
  	// updateConfiguration catches and prints its own exceptions, so a configuration failure does
  	// not abort bundle start.
  	Raspberry.updateConfiguration(context);
	}

	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static Activator getDefault() {
		return plugin;
	}
  // ==========================================================================

}
