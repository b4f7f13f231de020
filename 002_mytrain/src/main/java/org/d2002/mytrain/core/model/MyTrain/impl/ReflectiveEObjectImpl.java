package org.d2002.mytrain.core.model.MyTrain.impl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

/**
 * Base of the model implementation classes: every feature is kept in the dynamic settings, so the
 * getters and setters of the subclasses go through eGet and eSet on the package Literals.
 */
public abstract class ReflectiveEObjectImpl extends MinimalEObjectImpl.Container {

	@Override
	protected abstract EClass eStaticClass();

	@Override
	protected int eStaticFeatureCount() {
		return 0;
	}

	@Override
	public int eDerivedStructuralFeatureID(EStructuralFeature eStructuralFeature) {
		return eClass().getFeatureID(eStructuralFeature);
	}
}
