/*
 * Contributes menu entries for an object container by delegating to ObjectContainerHelper with
 * ISdmuFactory as the factory type, keeping the Sdmu menu logic in the helper and the factory.
 */
package org.d2002.mytrain.cube.sdmu.factory;

import org.d2002.mytrain.core.modelmanager.objectcontainer.AbstractObjectContainer;
import org.d2002.mytrain.core.modelmanager.objectcontainer.IEMFObjectContainerContributor;
import org.d2002.mytrain.core.modelmanager.objectcontainer.ObjectContainerHelper;
import org.eclipse.jface.action.IMenuManager;

public class SdmuOCC implements IEMFObjectContainerContributor
{
	public static final String ID = "SDMU";

	public void contributeToMenu(IMenuManager manager, AbstractObjectContainer oc)
	{
		ObjectContainerHelper.contributeToMenu(ISdmuFactory.class, manager, oc);
	}
}
