package org.d2002.emf.ewidget.binder;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.swt.widgets.Widget;

/**
 * Links a widget to a model object.
 */
public interface IBinder<M extends EObject> {

	/**
	 * The widget the model is shown in, or null while it does not exist yet.
	 */
	public Widget getWidget();

	public M getModel();

	/**
	 * Binds the model for good: a model handed down by a parent no longer replaces it.
	 */
	public void setModel(M model);

	/**
	 * Copies the current model into the widget again.
	 */
	public void resetBinding();

}
