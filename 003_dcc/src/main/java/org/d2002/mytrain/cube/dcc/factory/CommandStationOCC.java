/*
 * Hands the object container's menu to ObjectContainerHelper with ICommandStationFactory as the
 * factory interface, so the entries offered in the container's menu come from the factories of
 * that interface.
 */
package org.d2002.mytrain.cube.dcc.factory;

import org.d2002.mytrain.core.modelmanager.objectcontainer.AbstractObjectContainer;
import org.d2002.mytrain.core.modelmanager.objectcontainer.IEMFObjectContainerContributor;
import org.d2002.mytrain.core.modelmanager.objectcontainer.ObjectContainerHelper;
import org.d2002.mytrain.cube.dcc.controller.commandstation.ICommandStationFactory;
import org.eclipse.jface.action.IMenuManager;

/**
 * Fills the menu of the "CommandStation" object container from the factories registered for
 * ICommandStationFactory.
 */
public class CommandStationOCC implements IEMFObjectContainerContributor {

	public void contributeToMenu(IMenuManager manager, AbstractObjectContainer oc) {
		// The helper does the work; this class only chooses which factory interface it uses.
		ObjectContainerHelper.contributeToMenu(ICommandStationFactory.class, manager, oc);
	}
}
