/*
 * Base controller that keeps its EMF model through a weak reference rather than owning it.
 */
package org.d2002.factory.manager;

import java.lang.ref.WeakReference;

import org.d2002.swt.action.ActionProvider;
import org.eclipse.emf.ecore.EObject;

public class AbstractController<M extends EObject> extends ActionProvider implements IController<M> {

	private WeakReference<M> modelWR;

	public AbstractController(M model) {
		this.modelWR = new WeakReference<M>(model);
	}

	@Override
	public M getModel() {
		// Returns null once the model has been garbage collected.
		return modelWR.get();
	}

}
