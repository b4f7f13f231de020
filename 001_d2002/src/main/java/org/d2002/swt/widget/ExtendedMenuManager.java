/*
 * A MenuManager that, when enabled, rebuilds its menu each time it is shown. It clears the items,
 * runs an optional caller listener, adds the edit and additions group separators if they are
 * missing, and asks FactoryManager to contribute items for the first selected EObject. Every
 * IAction added to it is wrapped in ExtendedActionContributionItem.
 */
package org.d2002.swt.widget;

import org.d2002.factory.manager.FactoryManager;
import org.d2002.util.Activator;
import org.eclipse.core.runtime.Assert;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.StructuredSelection;

public class ExtendedMenuManager extends MenuManager {

	/**
	 * With no selection provider or listener, a menu shown with rebuilding enabled holds only the
	 * three group separators.
	 */
	public ExtendedMenuManager(String text, boolean menuAboutToShowEnabled) {
		this(null, null, text, menuAboutToShowEnabled);
	}

	public ExtendedMenuManager(final ISelectionProvider selectionProvider, final IMenuListener menuListener, String text, boolean menuAboutToShowEnabled) {
		super(text);
		if (menuAboutToShowEnabled) {
			// Empties the menu before each showing, so the listener below rebuilds it from
			// scratch.
			setRemoveAllWhenShown(true);
			addMenuListener(new IMenuListener() {

				@Override
				public void menuAboutToShow(IMenuManager manager) {
					// Errors from the listener are logged and do not stop the separators and
					// factory contributions that follow.
					if (menuListener != null) {
						try {
							menuListener.menuAboutToShow(manager);
						} catch (Exception e) {
							Activator.logger.error(e);
						}
					}

					// Dynamically build the Edit menu.
					// Must ensure that the groups that the actions are contributed to are added to the
					// menu in the right order.
					try {
						// Separators the listener already added keep their place. Missing ones are
						// appended in the order edit, additions, additions-end.
						if (manager.find(ExtendedTreeViewer.MB_EDIT) == null)
							manager.add(new Separator(ExtendedTreeViewer.MB_EDIT));

						if (manager.find(ExtendedTreeViewer.MB_ADDITIONS) == null)
							manager.add(new Separator(ExtendedTreeViewer.MB_ADDITIONS));

						if (manager.find(ExtendedTreeViewer.MB_ADDITIONS_END) == null)
							manager.add(new Separator(ExtendedTreeViewer.MB_ADDITIONS_END));

						if (selectionProvider != null) {
							// A selection that is not a StructuredSelection throws here, and the
							// error is only logged.
							StructuredSelection selection = (StructuredSelection) selectionProvider.getSelection();
							if (selection.getFirstElement() instanceof EObject) {
								FactoryManager.getInstance().contributeToMenu((EObject) selection.getFirstElement(), ExtendedMenuManager.this);
							}
						}
					} catch (Exception e) {
						Activator.logger.error(e);
					}
				}
			});
		}
	}

	/**
	 * Each IAction overload wraps the action and then delegates to the overload that takes a
	 * contribution item.
	 */
	@Override
	public void add(IAction action) {
		Assert.isNotNull(action, "Action must not be null");
		add(new ExtendedActionContributionItem(action));
	}

	@Override
	public void appendToGroup(String groupName, IAction action) {
		super.appendToGroup(groupName, new ExtendedActionContributionItem(action));
	}

	@Override
	public void prependToGroup(String groupName, IAction action) {
		super.prependToGroup(groupName, new ExtendedActionContributionItem(action));
	}

	@Override
	public void insertAfter(String ID, IAction action) {
		insertAfter(ID, new ExtendedActionContributionItem(action));
	}

	@Override
	public void insertBefore(String ID, IAction action) {
		insertBefore(ID, new ExtendedActionContributionItem(action));
	}
}
