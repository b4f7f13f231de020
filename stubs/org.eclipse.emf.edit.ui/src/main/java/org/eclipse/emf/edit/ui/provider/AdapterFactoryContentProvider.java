/*
 * Stand-in for EMF's org.eclipse.emf.edit.ui.provider.AdapterFactoryContentProvider (EMF edit UI is
 * not served for RAP), written for this project: only the members the project calls.
 */
package org.eclipse.emf.edit.ui.provider;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.edit.provider.IChangeNotifier;
import org.eclipse.emf.edit.provider.INotifyChangedListener;
import org.eclipse.emf.edit.provider.IStructuredItemContentProvider;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.emf.edit.provider.IViewerNotification;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

/**
 * Tree content taken from the item providers of an adapter factory. The viewer is refreshed on
 * the item providers' notifications, in its UI thread.
 */
public class AdapterFactoryContentProvider implements ITreeContentProvider, INotifyChangedListener {

	protected AdapterFactory adapterFactory;
	protected Viewer viewer;

	public AdapterFactoryContentProvider(AdapterFactory adapterFactory) {
		this.adapterFactory = adapterFactory;
		if (adapterFactory instanceof IChangeNotifier)
			((IChangeNotifier) adapterFactory).addListener(this);
	}

	public Object[] getElements(Object object) {
		IStructuredItemContentProvider provider = (IStructuredItemContentProvider) adapterFactory.adapt(object, IStructuredItemContentProvider.class);
		return provider == null ? new Object[0] : provider.getElements(object).toArray();
	}

	public Object[] getChildren(Object object) {
		ITreeItemContentProvider provider = (ITreeItemContentProvider) adapterFactory.adapt(object, ITreeItemContentProvider.class);
		return provider == null ? new Object[0] : provider.getChildren(object).toArray();
	}

	public boolean hasChildren(Object object) {
		ITreeItemContentProvider provider = (ITreeItemContentProvider) adapterFactory.adapt(object, ITreeItemContentProvider.class);
		return provider != null && provider.hasChildren(object);
	}

	public Object getParent(Object object) {
		ITreeItemContentProvider provider = (ITreeItemContentProvider) adapterFactory.adapt(object, ITreeItemContentProvider.class);
		return provider == null ? null : provider.getParent(object);
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		this.viewer = viewer;
	}

	public void dispose() {
		if (adapterFactory instanceof IChangeNotifier)
			((IChangeNotifier) adapterFactory).removeListener(this);
		viewer = null;
	}

	public void notifyChanged(final Notification notification) {
		final Viewer viewer = this.viewer;
		final Control control = viewer == null ? null : viewer.getControl();
		if (control == null || control.isDisposed())
			return;
		Runnable refresh = new Runnable() {
			public void run() {
				if (control.isDisposed())
					return;
				if (!(notification instanceof IViewerNotification) || !(viewer instanceof StructuredViewer)) {
					viewer.refresh();
					return;
				}
				IViewerNotification n = (IViewerNotification) notification;
				StructuredViewer structuredViewer = (StructuredViewer) viewer;
				Object element = n.getElement();
				if (n.isContentRefresh()) {
					if (element == null)
						structuredViewer.refresh(n.isLabelUpdate());
					else
						structuredViewer.refresh(element, n.isLabelUpdate());
				} else if (n.isLabelUpdate()) {
					if (element == null)
						structuredViewer.refresh(true);
					else
						structuredViewer.update(element, null);
				}
			}
		};
		Display display = control.getDisplay();
		if (Display.getCurrent() == display)
			refresh.run();
		else
			display.asyncExec(refresh);
	}
}
