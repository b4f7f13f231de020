package org.d2002.mytrain.core.model.MyTrain;

/**
 * Descriptor of a file holding one object.
 */
public interface MultipleObjectContainerDescriptor extends ObjectContainerDescriptor {

	IdentifiableItem getObject();

	void setObject(IdentifiableItem value);
}
