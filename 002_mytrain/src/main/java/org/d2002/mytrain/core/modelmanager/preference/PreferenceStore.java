package org.d2002.mytrain.core.modelmanager.preference;

import java.io.File;
import java.io.IOException;

import org.d2002.mytrain.core.modelmanager.ModelManager;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * The preferences of one plug-in, kept in a properties file of the database. An EObject value is
 * kept as its URI and found again among the open resources.
 */
public class PreferenceStore extends org.eclipse.jface.preference.PreferenceStore {

	PreferenceStore(File file) {
		super(file.getAbsolutePath());
		file.getParentFile().mkdirs();
		if (file.exists()) {
			try {
				load();
			} catch (IOException e) {
				throw new IllegalStateException("Unable to read preferences " + file, e);
			}
		}
	}

	/**
	 * null when no value is kept or its object is not open (e.g. deleted).
	 */
	public EObject getEObject(String name) {
		String uri = getString(name);
		if (uri.isEmpty()) {
			return null;
		}
		return ModelManager.getInstance().getEditingDomain().getResourceSet().getEObject(URI.createURI(uri), false);
	}

	public void setValue(String name, EObject value) {
		setValue(name, value == null ? "" : EcoreUtil.getURI(value).toString());
	}
}
