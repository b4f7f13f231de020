package org.d2002.mytrain.cube.dcc.factory;

import org.d2002.factory.manager.IModelFactory;
import org.d2002.mytrain.core.editors.IEMFObjectEditorViewFactory;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.FolderItem;

/**
 * The factories of the items of the "Decoder" object container (folders and decoders), looked up by
 * DecoderOCC.
 */
public interface IFolderItemFactory<M extends FolderItem> extends IModelFactory<M>, IEMFObjectEditorViewFactory<M> {

}
