package org.d2002.emf.ewidget.binder;

import org.eclipse.emf.ecore.EObject;

/**
 * A control bound to a whole EObject. Its binder hands the model down to its feature binders and
 * to the bound widgets it holds.
 */
public interface IEObjectBindedControl<M extends EObject> {

	public EObjectBinder<M> getBinder();

}
