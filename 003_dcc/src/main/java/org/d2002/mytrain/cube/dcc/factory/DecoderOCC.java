package org.d2002.mytrain.cube.dcc.factory;

import org.d2002.mytrain.core.modelmanager.objectcontainer.AbstractObjectContainer;
import org.d2002.mytrain.core.modelmanager.objectcontainer.IEMFObjectContainerContributor;
import org.d2002.mytrain.core.modelmanager.objectcontainer.ObjectContainerHelper;
import org.eclipse.jface.action.IMenuManager;

/**
 * Fills the menu of the "Decoder" object container from the factories registered for IFolderItemFactory.
 */
public class DecoderOCC implements IEMFObjectContainerContributor {

	public void contributeToMenu(IMenuManager manager, AbstractObjectContainer oc) {
		ObjectContainerHelper.contributeToMenu(IFolderItemFactory.class, manager, oc);
	}
}
