package org.d2002.mytrain.cube.dcc.model.cube_dcc;

import org.eclipse.emf.common.util.EList;

/**
 * A folder of decoders (and sub-folders), with an image and a description.
 */
public interface Folder extends FolderItem {

	EList<FolderItem> getItems();

	void setDescription(String value);
}
