/*
 * Declares the MyTrain metamodel: its namespace URI, the package singleton, one integer id per
 * class and accessors for each class and its features. The ids index the package's classifier
 * list. The Literals constants are resolved through eINSTANCE so the Impl classes can pass them to
 * eGet and eSet. Touching eINSTANCE runs MyTrainPackageImpl.init, which loads the .ecore, so every
 * accessor depends on that file's classifier and feature order.
 */
package org.d2002.mytrain.core.model.MyTrain;

import org.d2002.mytrain.core.model.MyTrain.impl.MyTrainPackageImpl;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * The MyTrain package, loaded from model/MyTrain.ecore. Class ids follow the order of the
 * classifiers in the .ecore.
 */
public interface MyTrainPackage extends EPackage {

	/**
	 * Key under which loadPackage registers the package, and under which MyTrainFactoryImpl.init
	 * looks for an existing factory.
	 */
	String eNS_URI = "http://www.d2002.org/MYTRAIN";

	/**
	 * Triggers MyTrainPackageImpl.init on first use; later reads return the same instance.
	 */
	MyTrainPackage eINSTANCE = MyTrainPackageImpl.init();

	/**
	 * Positions in the classifier list of the loaded .ecore, so OBJECT_CONTAINER = 2 makes
	 * eClass(2) return the third classifier. Reordering the .ecore without changing these ids
	 * makes every class accessor return the wrong class.
	 */
	int IDENTIFIABLE_ITEM = 0;
	int OBJECT_REFERENCE_LIST = 1;
	int OBJECT_CONTAINER = 2;
	int OBJECT_CONTAINER_DESCRIPTOR = 3;
	int MULTIPLE_OBJECT_CONTAINER_DESCRIPTOR = 4;
	int EXTERNAL_RESOURCE_CATEGORY = 5;
	int EXTERNAL_RESOURCE_DESCRIPTOR = 6;

	EClass getIdentifiableItem();

	EAttribute getIdentifiableItem_Id();

	EClass getObjectReferenceList();

	EReference getObjectReferenceList_Objects();

	EClass getObjectContainer();

	EClass getObjectContainerDescriptor();

	EAttribute getObjectContainerDescriptor_Id();

	EAttribute getObjectContainerDescriptor_Deleted();

	EClass getMultipleObjectContainerDescriptor();

	EReference getMultipleObjectContainerDescriptor_Object();

	EClass getExternalResourceCategory();

	EAttribute getExternalResourceCategory_Name();

	EReference getExternalResourceCategory_Parent();

	EClass getExternalResourceDescriptor();

	EAttribute getExternalResourceDescriptor_Id();

	EReference getExternalResourceDescriptor_Parent();

	EAttribute getExternalResourceDescriptor_Uri();

	/**
	 * Each constant is computed once, by the matching eINSTANCE accessor, when this nested
	 * interface is first used, so the package must load without error before any Impl getter or
	 * setter runs.
	 */
	interface Literals {
		EClass IDENTIFIABLE_ITEM = eINSTANCE.getIdentifiableItem();
		EAttribute IDENTIFIABLE_ITEM__ID = eINSTANCE.getIdentifiableItem_Id();
		EClass OBJECT_REFERENCE_LIST = eINSTANCE.getObjectReferenceList();
		EReference OBJECT_REFERENCE_LIST__OBJECTS = eINSTANCE.getObjectReferenceList_Objects();
		EClass OBJECT_CONTAINER = eINSTANCE.getObjectContainer();
		EClass OBJECT_CONTAINER_DESCRIPTOR = eINSTANCE.getObjectContainerDescriptor();
		EAttribute OBJECT_CONTAINER_DESCRIPTOR__ID = eINSTANCE.getObjectContainerDescriptor_Id();
		EAttribute OBJECT_CONTAINER_DESCRIPTOR__DELETED = eINSTANCE.getObjectContainerDescriptor_Deleted();
		EClass MULTIPLE_OBJECT_CONTAINER_DESCRIPTOR = eINSTANCE.getMultipleObjectContainerDescriptor();
		EReference MULTIPLE_OBJECT_CONTAINER_DESCRIPTOR__OBJECT = eINSTANCE.getMultipleObjectContainerDescriptor_Object();
		EClass EXTERNAL_RESOURCE_CATEGORY = eINSTANCE.getExternalResourceCategory();
		EAttribute EXTERNAL_RESOURCE_CATEGORY__NAME = eINSTANCE.getExternalResourceCategory_Name();
		EReference EXTERNAL_RESOURCE_CATEGORY__PARENT = eINSTANCE.getExternalResourceCategory_Parent();
		EClass EXTERNAL_RESOURCE_DESCRIPTOR = eINSTANCE.getExternalResourceDescriptor();
		EAttribute EXTERNAL_RESOURCE_DESCRIPTOR__ID = eINSTANCE.getExternalResourceDescriptor_Id();
		EReference EXTERNAL_RESOURCE_DESCRIPTOR__PARENT = eINSTANCE.getExternalResourceDescriptor_Parent();
		EAttribute EXTERNAL_RESOURCE_DESCRIPTOR__URI = eINSTANCE.getExternalResourceDescriptor_Uri();
	}
}
