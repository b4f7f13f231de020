/*
 * Stand-in for EMF's org.eclipse.emf.edit.ui.provider.UnwrappingSelectionProvider (EMF edit UI is
 * not served for RAP), written for this project: only the members the project calls.
 */
package org.eclipse.emf.edit.ui.provider;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 * A selection provider that passes on another one's selection with each element unwrapped
 * (AdapterFactoryEditingDomain.unwrap), so contributions see the model objects themselves.
 */
public class UnwrappingSelectionProvider implements ISelectionProvider {

	protected ISelectionProvider selectionProvider;
	protected final List<ISelectionChangedListener> listeners = new CopyOnWriteArrayList<ISelectionChangedListener>();

	public UnwrappingSelectionProvider(ISelectionProvider selectionProvider) {
		this.selectionProvider = selectionProvider;
		selectionProvider.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				SelectionChangedEvent unwrapped = new SelectionChangedEvent(UnwrappingSelectionProvider.this, unwrap(event.getSelection()));
				for (ISelectionChangedListener listener : listeners)
					listener.selectionChanged(unwrapped);
			}
		});
	}

	public void addSelectionChangedListener(ISelectionChangedListener listener) {
		listeners.add(listener);
	}

	public void removeSelectionChangedListener(ISelectionChangedListener listener) {
		listeners.remove(listener);
	}

	public ISelection getSelection() {
		return unwrap(selectionProvider.getSelection());
	}

	public void setSelection(ISelection selection) {
		selectionProvider.setSelection(selection);
	}

	protected ISelection unwrap(ISelection selection) {
		if (!(selection instanceof IStructuredSelection))
			return selection;
		List<Object> elements = new ArrayList<Object>();
		for (Object element : ((IStructuredSelection) selection).toList())
			elements.add(AdapterFactoryEditingDomain.unwrap(element));
		return new StructuredSelection(elements);
	}
}
