/*
 * Abstract base for folders and decoders that stores the name under FOLDER_ITEM__NAME; DecoderImpl
 * and FolderImpl override eStaticClass with their own classes, which inherit this attribute.
 */
package org.d2002.mytrain.cube.dcc.model.cube_dcc.impl;

import org.d2002.mytrain.core.model.MyTrain.impl.IdentifiableItemImpl;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Cube_dccPackage;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.FolderItem;
import org.eclipse.emf.ecore.EClass;

public abstract class FolderItemImpl extends IdentifiableItemImpl implements FolderItem {

	@Override
	protected EClass eStaticClass() {
		return Cube_dccPackage.Literals.FOLDER_ITEM;
	}

	public String getName() {
		return (String) eGet(Cube_dccPackage.Literals.FOLDER_ITEM__NAME);
	}

	public void setName(String value) {
		eSet(Cube_dccPackage.Literals.FOLDER_ITEM__NAME, value);
	}
}
