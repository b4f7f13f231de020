/*
 * Stand-in for EMF's org.eclipse.emf.edit.ui.EMFEditUIPlugin (EMF edit UI is not served for RAP),
 * written for this project: only the members the project calls.
 */
package org.eclipse.emf.edit.ui;

import org.eclipse.emf.common.EMFPlugin;
import org.eclipse.emf.common.util.ResourceLocator;

/**
 * The resource locator of this bundle: its strings come from plugin.properties at the bundle root
 * (getString is inherited from EMFPlugin).
 */
public final class EMFEditUIPlugin extends EMFPlugin {

	public static final EMFEditUIPlugin INSTANCE = new EMFEditUIPlugin();

	private static Implementation plugin;

	public EMFEditUIPlugin() {
		super(new ResourceLocator[] {});
	}

	@Override
	public ResourceLocator getPluginResourceLocator() {
		return plugin;
	}

	/** The bundle activator when running under OSGi. */
	public static class Implementation extends EclipsePlugin {
		public Implementation() {
			plugin = this;
		}
	}
}
