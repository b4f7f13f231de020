/*
 * Stores an int and an object in the plug-in's preference store and saves. It then reads them
 * through a fresh PreferenceManager initialized from the resource manager. The object comes back
 * as the same instance, and once deleted it reads as null.
 */
package org.d2002.mytrain.core.modelmanager.preference;

import static org.d2002.mytrain.core.TestItem.*;
import static org.d2002.mytrain.cube.product.rap.MyCubeRuntime.ui;
import static org.junit.Assert.*;

import org.d2002.mytrain.core.Activator;
import org.d2002.mytrain.core.TestItem;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.junit.Test;

/** The plug-in preference store, kept in the database, values and objects alike. */
public class PreferenceStoreTest {

	@Test
	public void valuesAndObjectsAreReadBackFromTheDatabase() throws Exception {
		TestItem item = add("preferred");
		PreferenceStore store = Activator.getDefault().getPreferenceStore();
		store.setValue("junit.count", 7);
		store.setValue("junit.item", item);
		save();
		PreferenceManager manager = new PreferenceManager();
		manager.initialize(rm());
		PreferenceStore read = manager.getPreferenceStore(Activator.PLUGIN_ID);
		assertEquals(7, read.getInt("junit.count"));
		assertSame(item, read.getEObject("junit.item"));
		ui(() -> EcoreUtil.delete(item, true));
		assertNull(read.getEObject("junit.item"));
	}
}
