/*
 * Shows a dialog listing the external resources of one category, or all of them when the category
 * is null, with a browser preview of the chosen one. show opens it and returns the selected
 * descriptor on OK (the current one if the user confirms without changing it), or null on cancel.
 * The constructor filters the handles once, and the list widget is filled in that same order, so
 * the selection listener can use a list index as an index into the handles.
 */
package org.d2002.mytrain.core.modelmanager.externalresourcecontainer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.d2002.mytrain.core.model.MyTrain.ExternalResourceDescriptor;
import org.d2002.mytrain.core.modelmanager.ModelManager;
import org.eclipse.emf.common.util.URI;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * Lets the user pick one of the registered external resources of a category (all of them when the
 * category is null), previewed in a browser.
 */
public class ExternalResourceSelectorDialog extends Dialog {

	private final List<ExternalResourceHandle> handles = new ArrayList<ExternalResourceHandle>();
	/**
	 * Starts as the current descriptor and is replaced on each list selection.
	 */
	private ExternalResourceDescriptor selection;

	/**
	 * @return the chosen descriptor, null when the user cancels
	 */
	public static ExternalResourceDescriptor show(Shell shell, String category, ExternalResourceDescriptor current) {
		ExternalResourceSelectorDialog dialog = new ExternalResourceSelectorDialog(shell, category, current);
		// OK also results from a double-click in the list, through widgetDefaultSelected.
		return dialog.open() == OK ? dialog.selection : null;
	}

	protected ExternalResourceSelectorDialog(Shell shell, String category, ExternalResourceDescriptor current) {
		super(shell);
		for (ExternalResourceHandle handle : ModelManager.getInstance().getResourceManager()
			.getExternalResourceManager().getExternalResourceHandles()) {
			// A category matches when the handle's category path equals its name followed by the
			// platform file separator.
			if (category == null || handle.getCategoryPath().equals(category + File.separator)) {
				handles.add(handle);
			}
		}
		this.selection = current;
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText("Librairie");
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		composite.setLayout(new GridLayout(2, false));
		final org.eclipse.swt.widgets.List list = new org.eclipse.swt.widgets.List(composite,
			SWT.SINGLE | SWT.BORDER | SWT.V_SCROLL);
		GridData gdList = new GridData(SWT.FILL, SWT.FILL, false, true);
		gdList.widthHint = 200;
		gdList.heightHint = 300;
		list.setLayoutData(gdList);
		final Browser browser = new Browser(composite, SWT.BORDER);
		GridData gdBrowser = new GridData(SWT.FILL, SWT.FILL, true, true);
		gdBrowser.widthHint = 400;
		browser.setLayoutData(gdBrowser);
		for (ExternalResourceHandle handle : handles) {
			// Each item shows the last segment of the resource URI, such as the file name of an
			// image.
			list.add(URI.createURI(handle.getDescriptor().getUri()).lastSegment());
			// Identity comparison: only the very descriptor object passed in is preselected and
			// previewed.
			if (handle.getDescriptor() == selection) {
				list.select(list.getItemCount() - 1);
				ExternalResourceHelper.displayInBrowser(selection, browser, true, false);
			}
		}
		list.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// SWT.SINGLE keeps the selection to one item, so one index is enough.
				selection = handles.get(list.getSelectionIndex()).getDescriptor();
				ExternalResourceHelper.displayInBrowser(selection, browser, true, false);
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				// A double-click or Enter confirms the choice and closes the dialog.
				okPressed();
			}
		});
		return composite;
	}
}
