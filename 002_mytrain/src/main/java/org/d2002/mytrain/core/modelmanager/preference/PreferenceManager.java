/*
 * Gives out one PreferenceStore per plug-in id, made on first request and cached, each backed by
 * <id>.properties in the preference folder under the database path. initialize must run before any
 * lookup or save, since it creates the cache; uninitialize drops it, so another initialize is
 * needed before the next use.
 */
package org.d2002.mytrain.core.modelmanager.preference;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.d2002.mytrain.core.Activator;
import org.d2002.mytrain.core.modelmanager.ResourceManager;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * One PreferenceStore per plug-in, in preference/&lt;plug-in id&gt;.properties under the database.
 */
public class PreferenceManager {

	public static final String PATH = "preference";

	private Map<String, PreferenceStore> stores;
	private File folder;

	public void initialize(ResourceManager resourceManager) {
		folder = new File(resourceManager.getModelManager().getDatabasePath(), PATH);
		stores = new HashMap<String, PreferenceStore>();
	}

	public void uninitialize() {
		stores = null;
	}

	public PreferenceStore getPreferenceStore(AbstractUIPlugin plugin) {
		// Keyed by the bundle's symbolic name, so this gives the same store as the id overload.
		return getPreferenceStore(plugin.getBundle().getSymbolicName());
	}

	/**
	 * Synchronized so two callers asking for the same id at once share one store.
	 */
	public synchronized PreferenceStore getPreferenceStore(String pluginId) {
		PreferenceStore store = stores.get(pluginId);
		if (store == null) {
			store = new PreferenceStore(new File(folder, pluginId + ".properties"));
			stores.put(pluginId, store);
		}
		return store;
	}

	public IStatus save(IProgressMonitor monitor, boolean forced) {
		IStatus res = Status.OK_STATUS;
		for (PreferenceStore store : stores.values()) {
			try {
				// Unless forced, only stores that report changes are written.
				if (forced || store.needsSaving()) {
					store.save();
				}
			} catch (Exception e) {
				// A failure is logged and the other stores are still saved; the result becomes
				// CANCEL_STATUS, not an error status.
				Activator.logger.error("Unable to save preferences", e);
				res = Status.CANCEL_STATUS;
			}
		}
		return res;
	}
}
