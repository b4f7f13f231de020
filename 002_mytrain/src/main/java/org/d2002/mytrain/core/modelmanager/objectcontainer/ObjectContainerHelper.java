/*
 * Adds container objects from the workbench UI or by container name. contributeToMenu builds an
 * "Ajouter" submenu with one action per model that FactoryManager creates for a factory interface.
 * Each action, labelled and iconed by the ModelManager label provider, calls addObject on the
 * given container. addElementAtRoot finds a container by name through the ModelManager and adds an
 * item to it.
 */
package org.d2002.mytrain.core.modelmanager.objectcontainer;

import java.security.InvalidParameterException;
import java.util.List;

import org.d2002.factory.manager.FactoryManager;
import org.d2002.factory.manager.IModelFactory;
import org.d2002.mytrain.core.Activator;
import org.d2002.mytrain.core.model.MyTrain.IdentifiableItem;
import org.d2002.mytrain.core.modelmanager.ModelManager;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.PlatformUI;

public class ObjectContainerHelper {
	


	public static <I extends IModelFactory<? extends  IdentifiableItem>> void contributeToMenu(Class<I> factoryInterface, IMenuManager manager, final AbstractObjectContainer oc) {
		
		MenuManager menu = new MenuManager("Ajouter", PlatformUI.getWorkbench().getSharedImages().getImageDescriptor("IMG_OBJ_ADD"), null );
		// Places the submenu before the contribution whose id is "edit" in the given manager.
		manager.insertBefore("edit", menu);
		
		// Each model instance is built once, when the menu is contributed, and that same instance
		// is the one the matching action adds.
		List<IdentifiableItem> list = FactoryManager.createModels(factoryInterface);
		for (final IdentifiableItem object:list) {
			addNewAction(menu, oc, object);
		}
		
	}
	
	/**
	 * Any Throwable from addObject is logged with the object and the container name instead of
	 * being passed to the caller.
	 */
	public static void addNewAction(IMenuManager manager,  final AbstractObjectContainer oc, final IdentifiableItem object) {
		Action actionNew = new Action() {
			@Override
			public void run() {
				try {							
					oc.addObject(object);
				} catch (Throwable e) {
					Activator.logger.error("Unable to add object " + object + " to object container " + oc.getName(), e);
				}
			}
		};
		actionNew.setText(ModelManager.getInstance().getLabelProvider().getText(object));
		actionNew.setImageDescriptor(ImageDescriptor.createFromImage(ModelManager.getInstance().getLabelProvider().getImage(object)));  
		manager.add(actionNew);
	}
	
	public static void addElementAtRoot(String name, IdentifiableItem item) throws Exception {
		
		
		// Throws InvalidParameterException when no container has that name; otherwise any
		// exception from addObject is passed to the caller.
		AbstractObjectContainer oc = ModelManager.getInstance().getResourceManager().getObjectContainerManager().getObjectContainer(name);
		
		if (oc == null) {
			throw new InvalidParameterException("Invalid object container name: [" + name + "]");
		}
		oc.addObject(item);
		
		
	}
}
