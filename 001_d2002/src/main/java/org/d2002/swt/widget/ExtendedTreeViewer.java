/*
 * A TreeViewer that, once initializeTreeViewer is called, shows an EMF editing domain's model
 * through providers from its adapter factory. It can optionally support drag and drop and gets a
 * context menu from ExtendedMenuManager. The MB_ constants name the menu groups that
 * ExtendedMenuManager adds as separators.
 */
package org.d2002.swt.widget;

import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.emf.edit.ui.celleditor.AdapterFactoryTreeEditor;
import org.eclipse.emf.edit.ui.dnd.EditingDomainViewerDropAdapter;
import org.eclipse.emf.edit.ui.dnd.LocalTransfer;
import org.eclipse.emf.edit.ui.dnd.ViewerDragAdapter;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryContentProvider;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryLabelProvider;
import org.eclipse.emf.edit.ui.provider.UnwrappingSelectionProvider;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.part.WorkbenchPart;

public class ExtendedTreeViewer extends TreeViewer {

	public ExtendedTreeViewer(Composite parent) {
		super(parent);
	}

	public ExtendedTreeViewer(Tree tree) {
		super(tree);
	}

	public ExtendedTreeViewer(Composite parent, int style) {
		super(parent, style);
	}


	/**
	 * Call once after construction. parent may be null, in which case the context menu is not
	 * registered with a workbench site.
	 */
	public void initializeTreeViewer(WorkbenchPart parent, AdapterFactoryEditingDomain domain, boolean enableDnDSupport, IMenuListener menuListener) {
		setContentProvider(new AdapterFactoryContentProvider(domain.getAdapterFactory()));
		setLabelProvider(new AdapterFactoryLabelProvider.FontAndColorProvider(domain.getAdapterFactory(), this));
		// Created for its effect on the tree.
		new AdapterFactoryTreeEditor(this.getTree(), domain.getAdapterFactory());

		if (enableDnDSupport) {
			// Move, copy and link work only within this application, through LocalTransfer, and
			// drops are carried out as commands on the editing domain.
			int dndOperations = DND.DROP_MOVE | DND.DROP_COPY | DND.DROP_LINK;
			Transfer[] transfers = new Transfer[] { LocalTransfer.getInstance() };
			addDragSupport(dndOperations, transfers, new ViewerDragAdapter(this));
			addDropSupport(dndOperations, transfers, new EditingDomainViewerDropAdapter(domain, this));
		}

		// Create standard ContextMenu
		MenuManager contextMenu = new ExtendedMenuManager(this, menuListener, "#ContextMenu", true);
		contextMenu.setRemoveAllWhenShown(true);
		// The menu is attached to the tree control, so right-clicking the tree opens it.
		Menu menu= contextMenu.createContextMenu(this.getControl());
		this.getControl().setMenu(menu);

		// Registering lets workbench contributions join the menu. UnwrappingSelectionProvider
		// gives them the unwrapped selected elements.
		if (parent != null)
			parent.getSite().registerContextMenu(contextMenu, new UnwrappingSelectionProvider(this));
	}

	public static final String MB_EDIT = "edit";
	public static final String MB_ADDITIONS = "additions";
	public static final String MB_ADDITIONS_END = "additions-end";

}
