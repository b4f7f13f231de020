package org.d2002.emf.ewidget.binder;

import org.d2002.emf.ewidget.MyFormPage;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.forms.editor.FormEditor;

/**
 * Form page bound to one EObject. The model may be set before the page content exists: the bound
 * widgets created by createFormContent get it once the content is built.
 */
public class EObjectBindedFormPage<M extends EObject> extends MyFormPage implements IEObjectBindedControl<M> {

	private final EObjectBinder<M> binder = new EObjectBinder<M>() {
		@Override
		public Widget getWidget() {
			return getManagedForm() == null ? null : getManagedForm().getForm();
		}

		@Override
		protected void notifyChangeOfModel() {
		}
	};

	public EObjectBindedFormPage(String id, String title) {
		super(id, title);
	}

	public EObjectBindedFormPage(FormEditor editor, String id, String title) {
		super(editor, id, title);
	}

	@Override
	public EObjectBinder<M> getBinder() {
		return binder;
	}

	@Override
	public void createPartControl(Composite parent) {
		super.createPartControl(parent);
		binder.bindChildren();
	}

}
