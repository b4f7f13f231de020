/*
 * Adds a submenu to the workbench menu bar for the active editor when that editor supplies
 * actions, and takes it away again when the editor changes. setActiveEditor removes the previous
 * submenu and keeps the editor only if it is an IActionProvider. It then calls contributeToMenu,
 * which builds the submenu and attaches a listener that asks the editor for its actions each time
 * the submenu is about to show.
 */
package org.d2002.emf.actionbarcontributor;

import org.d2002.swt.action.IActionProvider;
import org.d2002.swt.widget.ExtendedMenuManager;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.part.EditorActionBarContributor;

public class ActionProviderActionBarContributor extends EditorActionBarContributor {

	private IEditorPart activePart;
	private ExtendedMenuManager menu;

	public ActionProviderActionBarContributor() {
		super();
	}

	@Override
	public void setActiveEditor(IEditorPart part) {
		super.setActiveEditor(part);
		getActionBars().getMenuManager().remove(menu);
		activePart = null;
		if (part instanceof IActionProvider) {
			activePart = part;
			contributeToMenu(getActionBars().getMenuManager());
			getActionBars().getMenuManager().update(true);
		}
	}

	@Override
	public void contributeToMenu(IMenuManager manager) {
		if (activePart != null) {
			menu = new ExtendedMenuManager(activePart.getTitle(), true);
			menu.addMenuListener(new IMenuListener() {
				public void menuAboutToShow(IMenuManager menuManager) {
					// The actions are fetched when the menu opens, not when it is built, so the
					// entries follow the editor's state at that moment.
					for (Action action : ((IActionProvider) activePart).getActions()) {
						menuManager.add(action);
					}
				}
			});
			manager.prependToGroup("additions", menu);
		}
	}

}
