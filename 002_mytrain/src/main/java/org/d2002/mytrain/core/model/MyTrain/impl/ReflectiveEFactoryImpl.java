/*
 * Creates model objects and enum values by reflection, so the factories need no switch over class
 * ids. create derives an implementation class name from the EClass's instanceClassName. The enum
 * methods map between literal strings and the Java enum constants that loadPackage bound to each
 * EEnum.
 */
package org.d2002.mytrain.core.model.MyTrain.impl;

import org.eclipse.emf.common.util.Enumerator;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EEnumLiteral;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.EFactoryImpl;

/**
 * Base of the model factories: an EClass with instanceClassName a.b.X is made by the class
 * a.b.impl.XImpl (no-argument constructor), loaded by the class loader of the factory.
 */
public abstract class ReflectiveEFactoryImpl extends EFactoryImpl {

	@Override
	public EObject create(EClass eClass) {
		// Rejects classes from other packages and abstract classes before any class loading is
		// attempted.
		if (eClass.getEPackage() != getEPackage() || eClass.isAbstract()) {
			throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
		String name = eClass.getInstanceClassName();
		// A null name or a name without a dot fails here with an unchecked exception.
		int dot = name.lastIndexOf('.');
		try {
			// For example, org.d2002.mytrain.core.model.MyTrain.ObjectContainer becomes
			// org.d2002.mytrain.core.model.MyTrain.impl.ObjectContainerImpl, loaded through this
			// factory's class loader and built with its no-argument constructor.
			return (EObject) Class.forName(name.substring(0, dot) + ".impl." + name.substring(dot + 1) + "Impl",
				true, getClass().getClassLoader()).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			// Covers a missing class, a missing or inaccessible constructor, and a constructor
			// that throws.
			throw new IllegalArgumentException("No implementation for class '" + eClass.getName() + "'", e);
		}
	}

	/**
	 * An enum value is the Java enum constant of its literal.
	 */
	@Override
	public Object createFromString(EDataType eDataType, String initialValue) {
		if (eDataType instanceof EEnum) {
			// Looks up by literal, not by name; an unknown or null string yields null here.
			EEnumLiteral literal = ((EEnum) eDataType).getEEnumLiteralByLiteral(initialValue);
			if (literal == null) {
				throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
			}
			// The instance is the Java constant that loadPackage bound to this literal.
			return literal.getInstance();
		}
		return super.createFromString(eDataType, initialValue);
	}

	@Override
	public String convertToString(EDataType eDataType, Object instanceValue) {
		if (eDataType instanceof EEnum) {
			// Null stays null; otherwise the result is the Enumerator's literal, which for a
			// NameEnumerator is the constant name.
			return instanceValue == null ? null : ((Enumerator) instanceValue).getLiteral();
		}
		return super.convertToString(eDataType, instanceValue);
	}
}
