/*
 * Builds the MyTrain package once, from model/MyTrain.ecore, and serves every class and feature by
 * position rather than by name. init constructs the package, marks it as built and loads the
 * .ecore, which registers it under eNS_URI. Each class accessor indexes the classifier list with a
 * MyTrainPackage id, and each feature accessor indexes that class's own declared features.
 */
package org.d2002.mytrain.core.model.MyTrain.impl;

import org.d2002.mytrain.core.model.MyTrain.MyTrainFactory;
import org.d2002.mytrain.core.model.MyTrain.MyTrainPackage;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * The MyTrain package, initialised from model/MyTrain.ecore.
 */
public class MyTrainPackageImpl extends LoadedEPackageImpl implements MyTrainPackage {

	/**
	 * Guards against building a second package; only init reads or writes it.
	 */
	private static boolean isInited = false;

	private MyTrainPackageImpl() {
		// Reading MyTrainFactory.eINSTANCE here creates the factory, so package and factory are
		// bound when the package is constructed.
		super(eNS_URI, MyTrainFactory.eINSTANCE);
	}

	public static MyTrainPackage init() {
		if (isInited) {
			return (MyTrainPackage) EPackage.Registry.INSTANCE.getEPackage(MyTrainPackage.eNS_URI);
		}
		MyTrainPackageImpl thePackage = new MyTrainPackageImpl();
		// Set before loading so a repeated call never builds a second package; such a call gets
		// the registry entry, which loadPackage writes only as its last step.
		isInited = true;
		thePackage.loadPackage(MyTrainPackageImpl.class, "/model/MyTrain.ecore");
		return thePackage;
	}

	/**
	 * Casts the classifier at that position, so an id that points at an enum such as Scale would
	 * throw ClassCastException.
	 */
	private EClass eClass(int id) {
		return (EClass) getEClassifiers().get(id);
	}

	public EClass getIdentifiableItem() {
		return eClass(IDENTIFIABLE_ITEM);
	}

	public EAttribute getIdentifiableItem_Id() {
		// Indexes only the features declared by the class itself, not inherited ones.
		return (EAttribute) getIdentifiableItem().getEStructuralFeatures().get(0);
	}

	public EClass getObjectReferenceList() {
		return eClass(OBJECT_REFERENCE_LIST);
	}

	public EReference getObjectReferenceList_Objects() {
		return (EReference) getObjectReferenceList().getEStructuralFeatures().get(0);
	}

	public EClass getObjectContainer() {
		return eClass(OBJECT_CONTAINER);
	}

	public EClass getObjectContainerDescriptor() {
		return eClass(OBJECT_CONTAINER_DESCRIPTOR);
	}

	public EAttribute getObjectContainerDescriptor_Id() {
		return (EAttribute) getObjectContainerDescriptor().getEStructuralFeatures().get(0);
	}

	public EAttribute getObjectContainerDescriptor_Deleted() {
		return (EAttribute) getObjectContainerDescriptor().getEStructuralFeatures().get(1);
	}

	public EClass getMultipleObjectContainerDescriptor() {
		return eClass(MULTIPLE_OBJECT_CONTAINER_DESCRIPTOR);
	}

	public EReference getMultipleObjectContainerDescriptor_Object() {
		return (EReference) getMultipleObjectContainerDescriptor().getEStructuralFeatures().get(0);
	}

	public EClass getExternalResourceCategory() {
		return eClass(EXTERNAL_RESOURCE_CATEGORY);
	}

	public EAttribute getExternalResourceCategory_Name() {
		return (EAttribute) getExternalResourceCategory().getEStructuralFeatures().get(0);
	}

	public EReference getExternalResourceCategory_Parent() {
		return (EReference) getExternalResourceCategory().getEStructuralFeatures().get(1);
	}

	public EClass getExternalResourceDescriptor() {
		return eClass(EXTERNAL_RESOURCE_DESCRIPTOR);
	}

	public EAttribute getExternalResourceDescriptor_Id() {
		return (EAttribute) getExternalResourceDescriptor().getEStructuralFeatures().get(0);
	}

	public EReference getExternalResourceDescriptor_Parent() {
		return (EReference) getExternalResourceDescriptor().getEStructuralFeatures().get(1);
	}

	public EAttribute getExternalResourceDescriptor_Uri() {
		// Index 2 is the third feature declared by ExternalResourceDescriptor, after id and
		// parent.
		return (EAttribute) getExternalResourceDescriptor().getEStructuralFeatures().get(2);
	}
}
