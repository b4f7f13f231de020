package org.d2002.emf.ewidget.binder;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Widget;

/**
 * Composite bound to one EObject. Setting the model through getBinder() hands it to the feature
 * binders created on this composite and to the bound widgets it holds, then calls
 * notifyChangeOfModel.
 */
public class EObjectBindedComposite<M extends EObject> extends Composite implements IEObjectBindedControl<M> {

	private final EObjectBinder<M> binder = new EObjectBinder<M>() {
		@Override
		public Widget getWidget() {
			return EObjectBindedComposite.this;
		}

		@Override
		protected void notifyChangeOfModel() {
			EObjectBindedComposite.this.notifyChangeOfModel();
		}
	};

	public EObjectBindedComposite(Composite parent, int style) {
		super(parent, style);
	}

	@Override
	public EObjectBinder<M> getBinder() {
		return binder;
	}

	/** The bound widget: this composite. */
	public Widget getWidget() {
		return this;
	}

	/**
	 * Called after each model change, once the model has been handed down. Subclasses refresh
	 * what is not bound here.
	 */
	protected void notifyChangeOfModel() {
	}

}
