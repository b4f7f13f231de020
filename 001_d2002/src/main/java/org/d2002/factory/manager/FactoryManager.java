package org.d2002.factory.manager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.d2002.swt.util.ShowMenuListener;
import org.d2002.swt.widget.ExtendedMenuManager;
import org.d2002.util.Activator;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Factory Manager
 */
public class FactoryManager {
	private static FactoryManager instance;

	public static FactoryManager getInstance() {
		if (instance == null) {
			new FactoryManager();
		}
		return instance;
	}

	private List<IFactory> factoryList;
	private Map<EObject, Object> mvcMap;

	/**
	 * Recherche des extensionpoints
	 */
	private FactoryManager() {
		// Set before factories load, so a factory calling getInstance during loading gets this
		// object instead of starting a second load.
		instance = this;
		Activator.logger.debug(0, ">>>>>>>>>>> LOADING MVC FACTORIES <<<<<<<<<<");
		factoryList = new ArrayList<IFactory>();
		IConfigurationElement[] config = Platform.getExtensionRegistry().getConfigurationElementsFor(
				IFactory.EXTENSIONPOINTID);
		for (IConfigurationElement configElement : config) {
			// A failing extension is logged and skipped, and the other factories still load.
			try {
				IFactory factory = (IFactory) configElement.createExecutableExtension("factory"); //$NON-NLS-1$
				factoryList.add(factory);
				Activator.logger.debug(0, "    - " + factory.getClass().getCanonicalName());
			} catch (Exception e) {
				Activator.logger.error("Unable to build MVC factory", e);
			}

		}
		// model to controller map
		mvcMap = new HashMap<EObject, Object>();

	}

	/**
	 * Return all factories
	 * @return
	 */
	public IFactory[] getFactories() {
		return factoryList.toArray(new IFactory[0]);
	}


	/**
	 * Return all the factories for a model class, can be without filter (null)
	 * 
	 * @param factoryInterface
	 *            the factory interface implemented by the extension or null if no test
	 * @param clazz
	 *            the class of the model to test or null if no test
	 * @param direct
	 *            only the direct model for the factory (no inheritance)
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public <I extends IFactoryClassSupport> List<I> getFactories(Class<I> factoryInterface,
			Class clazz, boolean direct) {
		// Only IFactoryClassSupport factories are returned, in load order. A null filter skips
		// that test.
		List<I> factoryList = new ArrayList<>();
		for (IFactory factory : this.factoryList) {
			if (factory instanceof IFactoryClassSupport) {
				IFactoryClassSupport classSupportFactory = (IFactoryClassSupport) factory;
				if (factoryInterface != null && !factoryInterface.isInstance(classSupportFactory)) {
					continue;
				}
				if (clazz != null && !classSupportFactory.isClassSupported(clazz, direct)) {
					continue;
				}
				factoryList.add((I) classSupportFactory);
			}
		}
		return factoryList;
	}

	/**
	 * Return all the factory for a model, can be without filter (null)
	 * 
	 * @param clazz
	 *            the class of the model to test or null if no test
	 * @param direct
	 *            only the direct model for the factory (no inheritance)
	 * @return
	 */
	public <I extends IFactoryClassSupport> List<I> getFactories(Class clazz, boolean direct) {
		return getFactories(null, clazz, direct);
	}

	/**
	 * Return the factories filtered by the interface (IModelFactory, IControllerFactory...)
	 * 
	 * @param factoryInterface
	 *            the factory interface
	 * @return
	 */
	public <I extends IFactory> List<I> getFactories(Class<I> factoryInterface) {
		List<I> factoryList = new ArrayList<I>();
		for (IFactory factory : this.factoryList) {
			if (factoryInterface.isInstance(factory)) {
				factoryList.add((I) factory);
			}
		}
		return factoryList;
	}

	/**
	 * Return the model of an IController
	 * 
	 * @param controller
	 * @return
	 */
	public EObject getModel(IController controller) {
		return controller.getModel();
	}

	/**
	 * Return the controller associated to a model, if not existing and createIfNotExisting, it is
	 * created
	 * 
	 * @param <C>
	 * 
	 * @param model
	 * @return
	 */
	public <C> C getController(EObject model, boolean createIfNotExisting) {
		if (model == null) {
			return null;
		}
		C controller = (C) mvcMap.get(model);
		if (controller == null && createIfNotExisting) {
			// Check IControllerFactory
			List<IControllerFactory> controllerFactoryList = getFactories(IControllerFactory.class,
					model.getClass(), true);
			// Exact-class factories win. Inherited matches are tried only when there is no exact
			// one.
			if (controllerFactoryList.size() == 0) {
				controllerFactoryList = getFactories(IControllerFactory.class,
						model.getClass(), false);

			}
			// Exactly one factory is required. With none or several, the error is logged and the
			// controller stays null.
			if (controllerFactoryList.size() != 1) {
				Activator.logger.error("No or too many factory for model "
						+ model.getClass().getCanonicalName());
			} else {
				try {
					Activator.logger.debug(0, "FactoryManager>> Create controller for " + model);
					controller = (C) controllerFactoryList.get(0).createController(model);
				} catch (Exception e) {
					Activator.logger.error(
							"Unable to build controller for model "
									+ model.getClass().getCanonicalName(), e);
				}
			}
			// A null result is stored too. Since get then returns null again, the next call with
			// createIfNotExisting tries to create it again.
			mvcMap.put(model, controller);
		}
		return controller;
	}

	/**
	 * Test if an interface or a class is supported by a class
	 * 
	 * @param reference
	 *            what we are asking for
	 * @param clazz
	 *            the description of the clazz
	 * @param direct
	 *            no inheritance level, behaves like equals
	 * 
	 * @return true if the reference interface or class is abble to manipulate the clazz
	 */
	public static boolean isClassSupported(Class reference, Class clazz, boolean direct) {
		// A class is compared through its first declared interface only, as with an EMF
		// implementation class and its model interface; a class that declares none, through its
		// nearest superclass that does.
		if (reference.isInterface() && !clazz.isInterface()) {
			while (clazz.getInterfaces().length == 0 && clazz.getSuperclass() != null) {
				clazz = clazz.getSuperclass();
			}
			if (clazz.getInterfaces().length == 0) {
				System.out.println(clazz.getCanonicalName());
				return false;
			}
			clazz = clazz.getInterfaces()[0];
		}
		if (direct) {
			return reference.equals(clazz);
		} else {
			return reference.isAssignableFrom(clazz);
		}
	}

	/**
	 * Build the SWT controls for a model and parenting them to parent.
	 * 
	 * @param location
	 * @param model
	 * @param parent
	 * @return the created controls, empty if no control available
	 */
	public static <M extends EObject, I extends ISWTControlFactory<M>> List<Control> createSWTControl(
			ISWTControlFactory.CCL location, M model, Object parent) {
		List<Control> result = new ArrayList<Control>();
		// Only factories declared for the model's exact class contribute. Each factory's result is
		// added in load order.
		for (ISWTControlFactory<M> factory : FactoryManager.getInstance().getFactories(
				ISWTControlFactory.class, model.getClass(), true)) {
			result.add(factory.createGraphicalControl(location, model, parent));
		}

		return result;
	}

	/**
	 * Create all items for a factory
	 * 
	 * @param factoryInterface
	 * @return
	 */
	public static <M extends EObject, I extends IModelFactory<? extends M>> List<M> createModels(
			Class<I> factoryInterface) {
		List<M> result = new ArrayList<M>();
		// With a null class there is no class test, so the direct flag has no effect here. Null
		// models are dropped, and a failing factory is logged and skipped.
		for (IModelFactory<? extends M> factory : getInstance().getFactories(factoryInterface,
				null, true)) {
			try {
				M item = factory.createModel();
				if (item != null) {
					result.add(item);
				}
			} catch (Exception e) {
				Activator.logger.error(e);
			}
		}
		return result;
	}

	/**
	 * The contribute to menu is called inside the IMenuListener.menuAboutToShow event
	 * 
	 * @param model
	 * @param manager
	 * @return the number of call to contributeToMenu
	 */
	public int contributeToMenu(EObject model, IMenuManager manager) {

		// These groups are created only when absent, so contributors can target them by id. They
		// match the MB_ constants in IMenuContributorFactory.
		if (manager.find(IMenuContributorFactory.MB_EDIT) == null) {
			manager.add(new Separator(IMenuContributorFactory.MB_EDIT));
		}
		if (manager.find(IMenuContributorFactory.MB_ADDITIONS) == null) {
			manager.add(new Separator(IMenuContributorFactory.MB_ADDITIONS));
		}
		if (manager.find(IMenuContributorFactory.MB_ADDITIONS_END) == null) {
			manager.add(new Separator(IMenuContributorFactory.MB_ADDITIONS_END));
		}
		int contributionCount = 0;
		List<IMenuContributorFactory> contributorFactoryList = getFactories(
				IMenuContributorFactory.class, model.getClass(), true);
		// Same order as getController: exact-class contributors first, inherited ones only if none
		// match exactly.
		if (contributorFactoryList.size() == 0) {
			contributorFactoryList = getFactories(IMenuContributorFactory.class, model.getClass(),
					false);
		}

		for (IMenuContributorFactory factory : contributorFactoryList) {
			// Throwable is caught so one broken contributor does not stop the others. The count
			// excludes the ones that failed.
			try {
				factory.contributeToMenu(manager, model);
				contributionCount++;
			} catch (Throwable e) {
				Activator.logger.error(
						"Unable to contribute to menu for model" + model,
						e);
			}
		}
		return contributionCount;
	}

	/**
	 * try to call all the menu contributors to do the job
	 * 
	 * @param selection
	 * @param manager
	 */
	public void contributeToMenu(final Object selection, IMenuManager manager) {
		try {

			if (selection != null) {
				// A selection that is not an EObject fails the cast; the error is logged and the
				// menu gets no contributions.
				getInstance().contributeToMenu((EObject) selection, manager);
			}
		} catch (Exception e) {
			Activator.logger.error(e);
		}
	}

	/**
	 * Contribute to the eObject toolbar
	 * 
	 * @param toolBar
	 * @param eObject
	 */
	public void contributeToToolbar(final ToolBar toolBar, final EObject eObject) {
		if (eObject == null) {
			return;
		}
		// The menu attached below with setMenu is the one ShowMenuListener opens from this item.
		ToolItem tltmCommands = new ToolItem(toolBar, SWT.NONE);
		tltmCommands.setText("Commandes");
		tltmCommands.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event event) {
				ShowMenuListener.showMenu(toolBar);
			}
		});

		ExtendedMenuManager menuManager = new ExtendedMenuManager("#PopupMenu", true);
		// The menu is emptied and rebuilt on every show, so contributions reflect the current
		// contributors.
		menuManager.setRemoveAllWhenShown(true);
		menuManager.addMenuListener(new IMenuListener() {
			@Override
			public void menuAboutToShow(IMenuManager manager) {
				if (eObject == null) {
					return;
				}
				FactoryManager.getInstance().contributeToMenu(eObject, manager);
			}
		});

		Menu menu = menuManager.createContextMenu(toolBar);
		toolBar.setMenu(menu);
	}
}
