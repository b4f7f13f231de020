package org.d2002.mytrain.core.model.MyTrain;

/**
 * The objects loaded by one object container.
 */
public interface ObjectContainer extends ObjectReferenceList {
}
