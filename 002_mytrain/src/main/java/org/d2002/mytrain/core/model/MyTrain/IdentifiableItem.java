package org.d2002.mytrain.core.model.MyTrain;

import org.eclipse.emf.ecore.EObject;

/**
 * An object of the database, known by its unique id (the name of its XMI file).
 */
public interface IdentifiableItem extends EObject {

	String getId();

	void setId(String value);
}
