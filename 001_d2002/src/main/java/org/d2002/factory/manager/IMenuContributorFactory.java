package org.d2002.factory.manager;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.action.IMenuManager;

/**
 * A factory dedicated to contribute to the menu
 */
public interface IMenuContributorFactory<M extends EObject> extends IFactoryClassSupport<M> {

	/**
	 * Group ids that FactoryManager.contributeToMenu ensures exist as separators before calling
	 * contributors. Use them with appendToGroup.
	 */
	public static final String MB_EDIT = "edit";
	public static final String MB_ADDITIONS = "additions";
	public static final String MB_ADDITIONS_END = "additions-end";

	/**
	 * Contribute to the menu
	 * 
	 * @param manager
	 *            The manager that you could use to add/remove menu item
	 * @param eObject
	 *            The eObject you should test
	 */
	void contributeToMenu(IMenuManager manager, M eObject);

}
