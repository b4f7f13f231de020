package org.d2002.mytrain.cube.sdmu.model.sdmu.Sdmu;

import org.d2002.mytrain.cube.sdmu.model.sdmu.Sdmu.impl.SdmuFactoryImpl;
import org.eclipse.emf.ecore.EFactory;

/**
 * <!-- begin-user-doc --> The <b>Factory</b> for the model. It provides
 * a create method for each non-abstract class of the model. <!--
 * end-user-doc -->
 * 
 */
public interface SdmuFactory extends EFactory {
	/**
	 * The singleton instance of the factory. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 */
	SdmuFactory eINSTANCE = SdmuFactoryImpl.init();

	/**
	 * Returns a new object of class '<em>Sdmu</em>'. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @return a new object of class '<em>Sdmu</em>'.
	 * 
	 */
	Sdmu createSdmu();

	/**
	 * Returns the package supported by this factory. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @return the package supported by this factory.
	 * 
	 */
	SdmuPackage getSdmuPackage();

} // SdmuFactory
