package org.d2002.factory.manager;

import org.eclipse.emf.ecore.EObject;

/**
 * A factory that creates models
 */
public interface IModelFactory<M extends EObject> extends IFactoryClassSupport<M> {

	/**
	 * Create a model
	 * 
	 * @return null if no model is created
	 * @throws Exception
	 */
	public M createModel() throws Exception;

}
