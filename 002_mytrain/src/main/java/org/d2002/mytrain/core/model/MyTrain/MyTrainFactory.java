/*
 * Creates the concrete MyTrain model objects, with one method for each class that can be
 * instantiated.
 */
package org.d2002.mytrain.core.model.MyTrain;

import org.d2002.mytrain.core.model.MyTrain.impl.MyTrainFactoryImpl;
import org.eclipse.emf.ecore.EFactory;

/**
 * The factory of the MyTrain package.
 */
public interface MyTrainFactory extends EFactory {

	/**
	 * Set once by MyTrainFactoryImpl.init: the factory already registered for eNS_URI if there is
	 * one, else a new one.
	 */
	MyTrainFactory eINSTANCE = MyTrainFactoryImpl.init();

	ObjectContainer createObjectContainer();

	MultipleObjectContainerDescriptor createMultipleObjectContainerDescriptor();

	ExternalResourceCategory createExternalResourceCategory();

	ExternalResourceDescriptor createExternalResourceDescriptor();
}
