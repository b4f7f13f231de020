/*
 * Stand-in for EMF's org.eclipse.emf.edit.ui.dnd.ViewerDragAdapter (EMF edit UI is not served
 * for RAP), written for this project: only the members the project calls.
 */
package org.eclipse.emf.edit.ui.dnd;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;

/**
 * Drags the viewer's selection through LocalTransfer.
 */
public class ViewerDragAdapter extends DragSourceAdapter {

	protected Viewer viewer;
	protected ISelection selection;

	public ViewerDragAdapter(Viewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public void dragStart(DragSourceEvent event) {
		selection = viewer.getSelection();
		event.doit = selection != null && !selection.isEmpty();
		LocalTransfer.getInstance().javaToNative(event.doit ? selection : null, null);
	}

	@Override
	public void dragSetData(DragSourceEvent event) {
		if (LocalTransfer.getInstance().isSupportedType(event.dataType))
			event.data = selection;
	}

	@Override
	public void dragFinished(DragSourceEvent event) {
		selection = null;
		LocalTransfer.getInstance().javaToNative(null, null);
	}
}
