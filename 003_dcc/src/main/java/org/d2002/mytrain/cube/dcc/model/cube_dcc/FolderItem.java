package org.d2002.mytrain.cube.dcc.model.cube_dcc;

import org.d2002.mytrain.core.model.MyTrain.IdentifiableItem;

/**
 * An item of the decoder tree: a folder or a decoder, known by its name.
 */
public interface FolderItem extends IdentifiableItem {

	String getName();

	void setName(String value);
}
