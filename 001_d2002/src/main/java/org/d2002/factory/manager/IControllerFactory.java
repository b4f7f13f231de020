package org.d2002.factory.manager;

import org.eclipse.emf.ecore.EObject;

/**
 * Chosen by FactoryManager.getController, which needs exactly one matching factory.
 */
public interface IControllerFactory<M extends EObject, C extends IController> extends
		IFactoryClassSupport<M> {
	/**
	 * Return a controller for a model
	 * 
	 * @param model
	 * @return null if the model is not able to create a controller
	 */
	C createController(M model) throws Exception;
}
