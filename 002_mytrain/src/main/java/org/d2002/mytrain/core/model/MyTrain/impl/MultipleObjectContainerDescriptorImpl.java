/*
 * Implements the descriptor of a file holding one IdentifiableItem. The id and deleted flag come
 * from ObjectContainerDescriptorImpl; this class adds only the object reference, read and written
 * through the reflective base.
 */
package org.d2002.mytrain.core.model.MyTrain.impl;

import org.d2002.mytrain.core.model.MyTrain.IdentifiableItem;
import org.d2002.mytrain.core.model.MyTrain.MultipleObjectContainerDescriptor;
import org.d2002.mytrain.core.model.MyTrain.MyTrainPackage;
import org.eclipse.emf.ecore.EClass;

public class MultipleObjectContainerDescriptorImpl extends ObjectContainerDescriptorImpl
	implements MultipleObjectContainerDescriptor {

	@Override
	protected EClass eStaticClass() {
		// Overriding the base EClass makes the inherited id and deleted literals resolve in this
		// subclass's feature list.
		return MyTrainPackage.Literals.MULTIPLE_OBJECT_CONTAINER_DESCRIPTOR;
	}

	public IdentifiableItem getObject() {
		return (IdentifiableItem) eGet(MyTrainPackage.Literals.MULTIPLE_OBJECT_CONTAINER_DESCRIPTOR__OBJECT);
	}

	public void setObject(IdentifiableItem value) {
		eSet(MyTrainPackage.Literals.MULTIPLE_OBJECT_CONTAINER_DESCRIPTOR__OBJECT, value);
	}
}
