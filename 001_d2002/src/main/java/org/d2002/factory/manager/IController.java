/*
 * Contract for a controller that exposes the EMF model it manages.
 */
package org.d2002.factory.manager;

import org.eclipse.emf.ecore.EObject;

public interface IController<M extends EObject> {
	
	M getModel();
	
}
