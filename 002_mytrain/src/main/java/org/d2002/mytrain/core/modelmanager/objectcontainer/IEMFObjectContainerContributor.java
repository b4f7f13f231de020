package org.d2002.mytrain.core.modelmanager.objectcontainer;

import org.eclipse.jface.action.IMenuManager;

/**
 * Declared with an object container (extension point org.d2002.mytrain.core.objectcontainer):
 * fills the navigator's context menu of the container, e.g. with its "Ajouter" menu.
 */
public interface IEMFObjectContainerContributor {

	void contributeToMenu(IMenuManager manager, AbstractObjectContainer oc);
}
