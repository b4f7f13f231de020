/*
 * Shows a tree whose roots are the models of the object containers held by the resource manager,
 * and rebuilds or clears that tree when the manager reports initialize or uninitialize.
 * createPartControl builds the viewer, publishes it as the selection provider and registers the
 * view as a listener, which dispose undoes. The context menu is rebuilt each time it opens, from
 * the first selected element, while the delete action acts on the whole selection when it runs.
 */
package org.d2002.mytrain.core.views;

import java.util.ArrayList;
import java.util.List;

import org.d2002.mytrain.core.editors.EMFObjectEditor;
import org.d2002.mytrain.core.model.MyTrain.ObjectContainer;
import org.d2002.mytrain.core.modelmanager.ModelManager;
import org.d2002.mytrain.core.modelmanager.ResourceManager;
import org.d2002.mytrain.core.modelmanager.ResourceManagerListener;
import org.d2002.mytrain.core.modelmanager.objectcontainer.AbstractObjectContainer;
import org.d2002.swt.widget.ExtendedTreeViewer;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.edit.provider.ItemProvider;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

/**
 * The object containers and their objects. The context menu of a container holds what its
 * contributor adds ("Ajouter"); the one of an object holds its FactoryManager contributions and
 * a delete that sends it to the trash box. A double-click opens the object's editor.
 */
public class NavigatorView extends ViewPart implements ResourceManagerListener {

	public static final String ID = "org.d2002.mytrain.core.views.NavigatorView";

	private ExtendedTreeViewer viewer;

	@Override
	public void createPartControl(Composite parent) {
		// SWT.MULTI lets several elements be selected, which the delete action walks through; the
		// double-click and the menu choice look only at the first one.
		viewer = new ExtendedTreeViewer(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
		viewer.initializeTreeViewer(this, getModelManager().getEditingDomain(), false, new IMenuListener() {
			@Override
			public void menuAboutToShow(IMenuManager manager) {
				fillContextMenu(manager);
			}
		});
		viewer.addDoubleClickListener(new IDoubleClickListener() {
			@Override
			public void doubleClick(DoubleClickEvent event) {
				Object element = viewer.getStructuredSelection().getFirstElement();
				// Containers are left out, so double-clicking a container does nothing and only
				// the objects inside it open an editor.
				if (element instanceof EObject && !(element instanceof ObjectContainer)) {
					EMFObjectEditor.openEditor((EObject) element);
				}
			}
		});
		// Publishing the viewer as the site's selection provider lets other workbench parts follow
		// what is selected here.
		getSite().setSelectionProvider(viewer);
		getResourceManager().addListener(this);
		// Fills the tree at once from the containers known now; later changes arrive through
		// onInitialize and onUninitialize.
		setInput();
	}

	private ModelManager getModelManager() {
		return ModelManager.getInstance();
	}

	private ResourceManager getResourceManager() {
		return getModelManager().getResourceManager();
	}

	private void setInput() {
		// The roots are the containers' models in the order getObjectContainers gives them;
		// wrapping them in an ItemProvider lets the adapter factory supply labels and children,
		// and an empty list gives an empty tree.
		List<ObjectContainer> models = new ArrayList<ObjectContainer>();
		for (AbstractObjectContainer oc : getResourceManager().getObjectContainerManager().getObjectContainers()) {
			models.add(oc.getModel());
		}
		viewer.setInput(new ItemProvider(getModelManager().getAdapterFactory(), models));
	}

	private void fillContextMenu(IMenuManager manager) {
		// The contributors insert before the edit group, so the groups must exist first.
		manager.add(new Separator(ExtendedTreeViewer.MB_EDIT));
		manager.add(new Separator(ExtendedTreeViewer.MB_ADDITIONS));
		manager.add(new Separator(ExtendedTreeViewer.MB_ADDITIONS_END));
		// Only the first selected element picks the menu, so a selection starting with a container
		// gets the container menu even if objects follow.
		final Object element = viewer.getStructuredSelection().getFirstElement();
		if (element instanceof ObjectContainer) {
			AbstractObjectContainer oc = getResourceManager().getObjectContainerManager()
				.getObjectContainer((ObjectContainer) element);
			// A container unknown to the manager, or one without a contributor, gets a menu with
			// only the three empty groups.
			if (oc != null && oc.getContributor() != null) {
				oc.getContributor().contributeToMenu(manager, oc);
			}
		} else if (element instanceof EObject) {
			Action delete = new Action("Supprimer") {
				@Override
				public void run() {
					// The selection is read when the action runs, so every selected object is
					// deleted and any container in the selection is skipped; passing true to
					// EcoreUtil.delete also removes references to the objects contained in it.
					for (Object selected : viewer.getStructuredSelection().toList()) {
						if (selected instanceof EObject && !(selected instanceof ObjectContainer)) {
							// Leaves its container file, which the next save moves to the trash box.
							EcoreUtil.delete((EObject) selected, true);
						}
					}
				}
			};
			delete.setImageDescriptor(PlatformUI.getWorkbench().getSharedImages()
				.getImageDescriptor(ISharedImages.IMG_TOOL_DELETE));
			manager.appendToGroup(ExtendedTreeViewer.MB_EDIT, delete);
		}
	}

	@Override
	public void onInitialize() {
		// The callback is not assumed to come on the display thread, so the work is posted there;
		// the view may be closed before it runs, hence the disposal check.
		viewer.getControl().getDisplay().asyncExec(new Runnable() {
			@Override
			public void run() {
				if (!viewer.getControl().isDisposed()) {
					setInput();
				}
			}
		});
	}

	@Override
	public void onUninitialize() {
		viewer.getControl().getDisplay().asyncExec(new Runnable() {
			@Override
			public void run() {
				if (!viewer.getControl().isDisposed()) {
					// A null input empties the tree.
					viewer.setInput(null);
				}
			}
		});
	}

	@Override
	public void setFocus() {
		viewer.getControl().setFocus();
	}

	@Override
	public void dispose() {
		// Without this removal the resource manager would keep calling back a view whose viewer is
		// disposed.
		getResourceManager().removeListener(this);
		super.dispose();
	}
}
