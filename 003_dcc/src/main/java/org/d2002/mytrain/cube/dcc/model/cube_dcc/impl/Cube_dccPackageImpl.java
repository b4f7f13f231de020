/*
 * Builds the cube_dcc package by loading its .ecore from the class path after making sure the
 * MyTrain package it refers to exists. It then serves each classifier by its id from the loaded
 * list.
 */
package org.d2002.mytrain.cube.dcc.model.cube_dcc.impl;

import org.d2002.mytrain.cube.dcc.model.cube_dcc.Cube_dccFactory;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Cube_dccPackage;
import org.d2002.mytrain.core.model.MyTrain.MyTrainPackage;
import org.d2002.mytrain.core.model.MyTrain.impl.LoadedEPackageImpl;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;

/**
 * The cube_dcc package, initialised from model/cube_dcc.ecore.
 */
public class Cube_dccPackageImpl extends LoadedEPackageImpl implements Cube_dccPackage {

	/**
	 * Marks that init has already built the package; later calls go to the registry instead of
	 * building again.
	 */
	private static boolean isInited = false;

	/**
	 * Private, so packages are made only through init; reading Cube_dccFactory.eINSTANCE here
	 * initialises that interface and runs Cube_dccFactoryImpl.init.
	 */
	private Cube_dccPackageImpl() {
		super(eNS_URI, Cube_dccFactory.eINSTANCE);
	}

	/**
	 * The first call touches MyTrain, constructs, raises the flag and loads; later calls return
	 * what EPackage.Registry holds for eNS_URI, so they rely on the package having been registered
	 * under that URI.
	 */
	public static Cube_dccPackage init() {
		if (isInited) {
			return (Cube_dccPackage) EPackage.Registry.INSTANCE.getEPackage(Cube_dccPackage.eNS_URI);
		}
		// The MyTrain classes the model refers to must be registered first.
		MyTrainPackage.eINSTANCE.eClass();
		Cube_dccPackageImpl thePackage = new Cube_dccPackageImpl();
		// The flag is raised before loadPackage, so a call back into init while the model loads
		// takes the registry branch instead of building a second package.
		isInited = true;
		thePackage.loadPackage(Cube_dccPackageImpl.class, "/model/cube_dcc.ecore");
		return thePackage;
	}

	/**
	 * Each getter indexes the loaded classifier list with its id from Cube_dccPackage and casts
	 * the result; this is valid only after loadPackage has filled that list.
	 */
	public EClass getFolderItem() {
		return (EClass) getEClassifiers().get(FOLDER_ITEM);
	}

	public EClass getFolder() {
		return (EClass) getEClassifiers().get(FOLDER);
	}

	public EClass getDecoder() {
		return (EClass) getEClassifiers().get(DECODER);
	}

	public EClass getDecoderFunctionDescription() {
		return (EClass) getEClassifiers().get(DECODER_FUNCTION_DESCRIPTION);
	}

	public EClass getConfigurationVariable() {
		return (EClass) getEClassifiers().get(CONFIGURATION_VARIABLE);
	}

	public EClass getCommandStation() {
		return (EClass) getEClassifiers().get(COMMAND_STATION);
	}

	public EClass getTrackCommandStation() {
		return (EClass) getEClassifiers().get(TRACK_COMMAND_STATION);
	}

	public EEnum getCommandStationStatus() {
		return (EEnum) getEClassifiers().get(COMMAND_STATION_STATUS);
	}

	public EEnum getDccDirection() {
		return (EEnum) getEClassifiers().get(DCC_DIRECTION);
	}

	public EEnum getDccFunctionType() {
		return (EEnum) getEClassifiers().get(DCC_FUNCTION_TYPE);
	}

	public EEnum getDccFunctionBehavior() {
		return (EEnum) getEClassifiers().get(DCC_FUNCTION_BEHAVIOR);
	}
}
