/*
 * Folder node of the decoder tree: its items list holds child folders and decoders, read through
 * eGet on FOLDER__ITEMS, and its description is written through eSet.
 */
package org.d2002.mytrain.cube.dcc.model.cube_dcc.impl;

import org.d2002.mytrain.cube.dcc.model.cube_dcc.Cube_dccPackage;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Folder;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.FolderItem;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

public class FolderImpl extends FolderItemImpl implements Folder {

	@Override
	protected EClass eStaticClass() {
		return Cube_dccPackage.Literals.FOLDER;
	}

	/**
	 * Live list: adding or removing an item here changes the folder itself.
	 */
	@SuppressWarnings("unchecked")
	public EList<FolderItem> getItems() {
		return (EList<FolderItem>) eGet(Cube_dccPackage.Literals.FOLDER__ITEMS);
	}

	public void setDescription(String value) {
		eSet(Cube_dccPackage.Literals.FOLDER__DESCRIPTION, value);
	}
}
