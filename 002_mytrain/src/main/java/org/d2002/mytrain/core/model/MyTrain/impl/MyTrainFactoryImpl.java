/*
 * Builds MyTrain objects by direct construction, one method for each concrete class. Loading by
 * EMF goes through create(EClass), inherited from ReflectiveEFactoryImpl, which finds the same
 * Impl classes by reflection. init returns the factory already registered for the namespace URI,
 * so no second factory is made once one is registered.
 */
package org.d2002.mytrain.core.model.MyTrain.impl;

import org.d2002.mytrain.core.model.MyTrain.ExternalResourceCategory;
import org.d2002.mytrain.core.model.MyTrain.ExternalResourceDescriptor;
import org.d2002.mytrain.core.model.MyTrain.MultipleObjectContainerDescriptor;
import org.d2002.mytrain.core.model.MyTrain.MyTrainFactory;
import org.d2002.mytrain.core.model.MyTrain.MyTrainPackage;
import org.d2002.mytrain.core.model.MyTrain.ObjectContainer;
import org.eclipse.emf.ecore.EPackage;

/**
 * The factory of the MyTrain package.
 */
public class MyTrainFactoryImpl extends ReflectiveEFactoryImpl implements MyTrainFactory {

	public static MyTrainFactory init() {
		MyTrainFactory factory = (MyTrainFactory) EPackage.Registry.INSTANCE.getEFactory(MyTrainPackage.eNS_URI);
		// The registry has no MyTrain package until loadPackage ends, so the first call creates a
		// factory; MyTrainPackageImpl's constructor receives it through MyTrainFactory.eINSTANCE.
		return factory != null ? factory : new MyTrainFactoryImpl();
	}

	/**
	 * ObjectContainerImpl is the concrete form of the abstract ObjectReferenceListImpl.
	 */
	public ObjectContainer createObjectContainer() {
		return new ObjectContainerImpl();
	}

	public MultipleObjectContainerDescriptor createMultipleObjectContainerDescriptor() {
		return new MultipleObjectContainerDescriptorImpl();
	}

	public ExternalResourceCategory createExternalResourceCategory() {
		return new ExternalResourceCategoryImpl();
	}

	public ExternalResourceDescriptor createExternalResourceDescriptor() {
		return new ExternalResourceDescriptorImpl();
	}
}
