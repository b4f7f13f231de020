/*
 * Sdmu package metadata, built by loading /model/Sdmu.ecore the first time init is called. Later
 * init calls return whatever the global package registry holds under the namespace URI. The
 * accessors look up the Sdmu class and its attributes by the index constants declared in
 * SdmuPackage, so those constants must match the order in the model file.
 */
package org.d2002.mytrain.cube.sdmu.model.sdmu.Sdmu.impl;

import org.d2002.mytrain.core.model.MyTrain.MyTrainPackage;
import org.d2002.mytrain.core.model.MyTrain.impl.LoadedEPackageImpl;
import org.d2002.mytrain.cube.sdmu.model.sdmu.Sdmu.SdmuFactory;
import org.d2002.mytrain.cube.sdmu.model.sdmu.Sdmu.SdmuPackage;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;

/**
 * The Sdmu package, loaded from model/Sdmu.ecore.
 */
public class SdmuPackageImpl extends LoadedEPackageImpl implements SdmuPackage {

	/**
	 * Static guard, so the model file is loaded at most once per class loader.
	 */
	private static boolean isInited = false;

	private SdmuPackageImpl() {
		super(eNS_URI, SdmuFactory.eINSTANCE);
	}

	public static SdmuPackage init() {
		if (isInited) {
			return (SdmuPackage) EPackage.Registry.INSTANCE.getEPackage(SdmuPackage.eNS_URI);
		}
		// Sdmu extends IdentifiableItem and uses Scale: MyTrain must be registered first.
		MyTrainPackage.eINSTANCE.eClass();
		SdmuPackageImpl thePackage = new SdmuPackageImpl();
		// Set before loading, so an init call made while the model file is loading takes the
		// registry branch instead of building a second package.
		isInited = true;
		thePackage.loadPackage(SdmuPackageImpl.class, "/model/Sdmu.ecore");
		return thePackage;
	}

	public EClass getSdmu() {
		// SDMU is a position in the classifier list of the loaded package, not a name lookup.
		return (EClass) getEClassifiers().get(SDMU);
	}

	/** The feature ids count the inherited id first, as the EClass does. */
	private EAttribute getAttribute(int featureID) {
		// The cast assumes that each id passed in names an attribute, not a reference.
		return (EAttribute) getSdmu().getEStructuralFeature(featureID);
	}

	public EAttribute getSdmu_Name() {
		return getAttribute(SDMU__NAME);
	}

	public EAttribute getSdmu_Reconnect() {
		return getAttribute(SDMU__RECONNECT);
	}

	public EAttribute getSdmu_Address() {
		return getAttribute(SDMU__ADDRESS);
	}

	public EAttribute getSdmu_WheelDiameter() {
		return getAttribute(SDMU__WHEEL_DIAMETER);
	}

	public EAttribute getSdmu_Scale() {
		return getAttribute(SDMU__SCALE);
	}

	public EAttribute getSdmu_Firmware() {
		return getAttribute(SDMU__FIRMWARE);
	}

	public EAttribute getSdmu_Mileage() {
		return getAttribute(SDMU__MILEAGE);
	}

	public EAttribute getSdmu_Speed() {
		return getAttribute(SDMU__SPEED);
	}

	public EAttribute getSdmu_Acceleration() {
		return getAttribute(SDMU__ACCELERATION);
	}

	public EAttribute getSdmu_Connected() {
		return getAttribute(SDMU__CONNECTED);
	}

	public EAttribute getSdmu_DemoSpeed() {
		return getAttribute(SDMU__DEMO_SPEED);
	}

	public EAttribute getSdmu_DemoAcceleration() {
		return getAttribute(SDMU__DEMO_ACCELERATION);
	}

	public EAttribute getSdmu_DemoConnectionLost() {
		return getAttribute(SDMU__DEMO_CONNECTION_LOST);
	}

	public EAttribute getSdmu_ErrorCode() {
		return getAttribute(SDMU__ERROR_CODE);
	}

	public SdmuFactory getSdmuFactory() {
		// Returns the factory passed to the constructor, SdmuFactory.eINSTANCE, cast to its typed
		// interface.
		return (SdmuFactory) getEFactoryInstance();
	}
}
