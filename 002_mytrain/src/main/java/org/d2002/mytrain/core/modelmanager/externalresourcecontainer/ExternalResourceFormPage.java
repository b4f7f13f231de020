/*
 * Shows one external resource in an editor page: when the form is built, it fills the page body
 * with a single ERenderExternalResource widget. The widget is given the EReference passed to the
 * four-argument constructor, plus the default category and size from ExternalResourceHelper. The
 * page is bound to an EObject through its superclass.
 */
package org.d2002.mytrain.core.modelmanager.externalresourcecontainer;

import org.d2002.crossplatform.eclipse.ui.forms.widgets.FormToolkitHelper;
import org.d2002.emf.ewidget.binder.EObjectBindedFormPage;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;

public class ExternalResourceFormPage extends EObjectBindedFormPage<EObject> {


	 private ERenderExternalResource eBrowser;
	 private EReference reference;
	
	public ExternalResourceFormPage(FormEditor editor, String id, String title) {
		super(editor, id, title);
	
	}
	
	/**
	 * Takes the editor separately so that the reference is stored before initialize(editor)
	 * attaches the page. The reference field must be set before createFormContent runs, because
	 * that method passes it to the widget.
	 */
	public ExternalResourceFormPage(FormEditor editor, String id, String title, EReference reference) {
		super(id, title);
	
		this.reference = reference;
		initialize(editor);
	}


	@Override
	protected void createFormContent(IManagedForm managedForm) {
		
		FormToolkit toolkit = managedForm.getToolkit();
		ScrolledForm form = managedForm.getForm();
		Composite body = form.getBody();
		toolkit.decorateFormHeading(form.getForm());
		FormToolkitHelper.paintBordersFor(toolkit, body);
		// A single-column grid, so the one widget below takes the whole body width.
		managedForm.getForm().getBody().setLayout(new GridLayout(1, false));
		
		eBrowser = new ERenderExternalResource(managedForm.getForm().getBody(), SWT.NONE, reference, ExternalResourceHelper.DEFAULT_CATEGORY, ExternalResourceHelper.DEFAULT_SIZE);
		eBrowser.setLayoutData(new GridData (SWT.FILL, SWT.FILL, true, true, 1, 1));
		// Gives an initial size in pixels; once the grid lays out the body, the FILL/grab layout
		// data above sets the real bounds.
		eBrowser.setSize(584, 399);
		managedForm.getToolkit().adapt(eBrowser);
	}
}
