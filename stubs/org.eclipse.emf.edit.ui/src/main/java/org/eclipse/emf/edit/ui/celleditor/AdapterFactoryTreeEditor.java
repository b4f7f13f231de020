/*
 * Stand-in for EMF's org.eclipse.emf.edit.ui.celleditor.AdapterFactoryTreeEditor (EMF edit UI is
 * not served for RAP), written for this project: only the members the project calls.
 */
package org.eclipse.emf.edit.ui.celleditor;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.edit.provider.IUpdateableItemText;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TreeEditor;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * In-place editing of a tree item's label: a click on the item that is already the only
 * selection opens a text over it, for objects whose item provider is an IUpdateableItemText.
 * Enter or leaving the text applies it through IUpdateableItemText.setText; Escape or a double
 * click cancels.
 */
public class AdapterFactoryTreeEditor extends TreeEditor {

	protected AdapterFactory adapterFactory;
	protected Tree tree;

	public AdapterFactoryTreeEditor(final Tree tree, AdapterFactory adapterFactory) {
		super(tree);
		this.tree = tree;
		this.adapterFactory = adapterFactory;
		grabHorizontal = true;
		Listener listener = new Listener() {
			/** The item that was the only selection when the last click ended. */
			private TreeItem armed;

			public void handleEvent(Event event) {
				TreeItem item = tree.getItem(new Point(event.x, event.y));
				if (event.type == SWT.MouseUp)
					armed = item != null && tree.getSelectionCount() == 1 && tree.getSelection()[0] == item ? item : null;
				else if (event.type == SWT.MouseDown && event.button == 1 && item != null && item == armed)
					edit(item);
				else if (event.type == SWT.MouseDoubleClick) {
					armed = null;
					closeEditor();
				}
			}
		};
		tree.addListener(SWT.MouseDown, listener);
		tree.addListener(SWT.MouseUp, listener);
		tree.addListener(SWT.MouseDoubleClick, listener);
	}

	protected void edit(final TreeItem item) {
		final Object object = item.getData();
		final IUpdateableItemText updateable = (IUpdateableItemText) adapterFactory.adapt(object, IUpdateableItemText.class);
		String text = updateable == null ? null : updateable.getUpdateableText(object);
		if (text == null)
			return;
		closeEditor();
		final Text editor = new Text(tree, SWT.BORDER);
		editor.setText(text);
		editor.selectAll();
		Listener listener = new Listener() {
			private boolean done;

			public void handleEvent(Event event) {
				if (done || event.type == SWT.Traverse && event.detail != SWT.TRAVERSE_ESCAPE)
					return;
				done = true;
				String newText = editor.getText();
				editor.dispose();
				if (event.type != SWT.Traverse && !item.isDisposed())
					updateable.setText(object, newText);
			}
		};
		editor.addListener(SWT.DefaultSelection, listener);
		editor.addListener(SWT.FocusOut, listener);
		editor.addListener(SWT.Traverse, listener);
		setEditor(editor, item);
		editor.setFocus();
	}

	/** Drops an open text without applying it. */
	protected void closeEditor() {
		Control editor = getEditor();
		if (editor != null && !editor.isDisposed())
			editor.dispose();
		setEditor(null);
	}
}
