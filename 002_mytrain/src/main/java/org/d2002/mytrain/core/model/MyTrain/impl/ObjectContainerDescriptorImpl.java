/*
 * Abstract base of container-file descriptors that keeps the id and deleted flag through eGet and
 * eSet. Concrete subclasses supply their own EClass, in which these literals must resolve.
 */
package org.d2002.mytrain.core.model.MyTrain.impl;

import org.d2002.mytrain.core.model.MyTrain.MyTrainPackage;
import org.d2002.mytrain.core.model.MyTrain.ObjectContainerDescriptor;
import org.eclipse.emf.ecore.EClass;

public abstract class ObjectContainerDescriptorImpl extends ReflectiveEObjectImpl implements ObjectContainerDescriptor {

	@Override
	protected EClass eStaticClass() {
		return MyTrainPackage.Literals.OBJECT_CONTAINER_DESCRIPTOR;
	}

	public String getId() {
		return (String) eGet(MyTrainPackage.Literals.OBJECT_CONTAINER_DESCRIPTOR__ID);
	}

	public void setId(String value) {
		eSet(MyTrainPackage.Literals.OBJECT_CONTAINER_DESCRIPTOR__ID, value);
	}

	public boolean isDeleted() {
		// Unboxing requires eGet to return a Boolean; a null value would throw
		// NullPointerException.
		return (Boolean) eGet(MyTrainPackage.Literals.OBJECT_CONTAINER_DESCRIPTOR__DELETED);
	}

	public void setDeleted(boolean value) {
		eSet(MyTrainPackage.Literals.OBJECT_CONTAINER_DESCRIPTOR__DELETED, value);
	}
}
