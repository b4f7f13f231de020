package org.d2002.mytrain.core.model.MyTrain;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * A list of references (not containment) to {@link IdentifiableItem}s.
 */
public interface ObjectReferenceList extends EObject {

	EList<IdentifiableItem> getObjects();
}
