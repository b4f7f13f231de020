package org.d2002.mytrain.core.model.MyTrain;

import org.eclipse.emf.ecore.EObject;

/**
 * An external resource (image or internet address) in a category; uri is the address it was
 * registered from.
 */
public interface ExternalResourceDescriptor extends EObject {

	String getId();

	void setId(String value);

	ExternalResourceCategory getParent();

	void setParent(ExternalResourceCategory value);

	String getUri();

	void setUri(String value);
}
