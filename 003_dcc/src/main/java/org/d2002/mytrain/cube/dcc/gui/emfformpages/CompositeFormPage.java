/*
 * Lets a caller build a form page by passing a lambda that fills the body, instead of writing a
 * subclass. createFormContent sets the heading text from the page title, gives the body a
 * one-column GridLayout, runs the lambda on the body, then adapts the body to the form toolkit.
 */
package org.d2002.mytrain.cube.dcc.gui.emfformpages;

import java.util.function.Consumer;

import org.d2002.emf.ewidget.binder.EObjectBindedFormPage;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.swt.widgets.Composite;

/**
 * Form page hosting the bound composites that the content builder puts in its body (one-column grid);
 * they get the page's model.
 */
public class CompositeFormPage<M extends EObject> extends EObjectBindedFormPage<M> {

	/**
	 * Run once per createFormContent call, with the form body as its argument.
	 */
	private final Consumer<Composite> content;

	public CompositeFormPage(FormEditor editor, String id, String title, Consumer<Composite> content) {
		super(editor, id, title);
		this.content = content;
	}

	@Override
	protected void createFormContent(IManagedForm managedForm) {
		ScrolledForm form = managedForm.getForm();
		form.setText(getTitle());
		managedForm.getToolkit().decorateFormHeading(form.getForm());
		form.getBody().setLayout(new GridLayout(1, false));
		content.accept(form.getBody());
		managedForm.getToolkit().adapt(form.getBody());
	}
}
