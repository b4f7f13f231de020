/*
 * Model interface for a named category whose parent is another category of the same type, so
 * categories can nest.
 */
package org.d2002.mytrain.core.model.MyTrain;

import org.eclipse.emf.ecore.EObject;

/**
 * A category (folder) of external resources.
 */
public interface ExternalResourceCategory extends EObject {

	String getName();

	void setName(String value);

	ExternalResourceCategory getParent();

	void setParent(ExternalResourceCategory value);
}
