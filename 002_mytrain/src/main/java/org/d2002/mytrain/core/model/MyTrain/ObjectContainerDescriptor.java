package org.d2002.mytrain.core.model.MyTrain;

import org.eclipse.emf.ecore.EObject;

/**
 * Root of an object container file; a deleted descriptor is in the trash box.
 */
public interface ObjectContainerDescriptor extends EObject {

	String getId();

	void setId(String value);

	boolean isDeleted();

	void setDeleted(boolean value);
}
