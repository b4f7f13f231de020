/*
 * Abstract base for lists of references to IdentifiableItems, read through the reflective base;
 * each subclass supplies the EClass.
 */
package org.d2002.mytrain.core.model.MyTrain.impl;

import org.d2002.mytrain.core.model.MyTrain.IdentifiableItem;
import org.d2002.mytrain.core.model.MyTrain.MyTrainPackage;
import org.d2002.mytrain.core.model.MyTrain.ObjectReferenceList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

public abstract class ObjectReferenceListImpl extends ReflectiveEObjectImpl implements ObjectReferenceList {

	@Override
	protected EClass eStaticClass() {
		return MyTrainPackage.Literals.OBJECT_REFERENCE_LIST;
	}

	@SuppressWarnings("unchecked")
	public EList<IdentifiableItem> getObjects() {
		// eGet returns the model's live list, so adding to or removing from it changes the model
		// directly.
		return (EList<IdentifiableItem>) eGet(MyTrainPackage.Literals.OBJECT_REFERENCE_LIST__OBJECTS);
	}
}
