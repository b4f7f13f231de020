/*
 * Creates Sdmu model objects for the Sdmu package. init returns the factory registered under the
 * namespace URI of the package, or a new instance when none is registered.
 */
package org.d2002.mytrain.cube.sdmu.model.sdmu.Sdmu.impl;

import org.d2002.mytrain.core.model.MyTrain.impl.ReflectiveEFactoryImpl;
import org.d2002.mytrain.cube.sdmu.model.sdmu.Sdmu.Sdmu;
import org.d2002.mytrain.cube.sdmu.model.sdmu.Sdmu.SdmuFactory;
import org.d2002.mytrain.cube.sdmu.model.sdmu.Sdmu.SdmuPackage;
import org.eclipse.emf.ecore.EPackage;

/**
 * The factory of the Sdmu package.
 */
public class SdmuFactoryImpl extends ReflectiveEFactoryImpl implements SdmuFactory {

	public static SdmuFactory init() {
		SdmuFactory factory = (SdmuFactory) EPackage.Registry.INSTANCE.getEFactory(SdmuPackage.eNS_URI);
		return factory != null ? factory : new SdmuFactoryImpl();
	}

	public Sdmu createSdmu() {
		return new SdmuImpl();
	}

	public SdmuPackage getSdmuPackage() {
		// Casts the package this factory is attached to, so it assumes that package is the Sdmu
		// package.
		return (SdmuPackage) getEPackage();
	}
}
