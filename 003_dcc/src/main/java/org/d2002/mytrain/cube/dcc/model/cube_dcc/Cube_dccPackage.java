/*
 * Names the cube_dcc package for EMF: its name, namespace URI and prefix, one shared instance, an
 * integer id and a getter for each classifier, and Literals that hold each class and feature as a
 * constant. Ids index the package's classifier list and the Literals read features by position, so
 * both stay correct only while the loaded .ecore keeps that order. The impl classes' accessors
 * reach their values through these Literals.
 */
package org.d2002.mytrain.cube.dcc.model.cube_dcc;

import org.d2002.mytrain.cube.dcc.model.cube_dcc.impl.Cube_dccPackageImpl;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * The cube_dcc package, loaded from model/cube_dcc.ecore. Classifier ids follow the order of the .ecore; the
 * Literals give each class's own features in their .ecore order.
 */
public interface Cube_dccPackage extends EPackage {

	String eNAME = "cube_dcc";

	/**
	 * Key that both Cube_dccFactoryImpl.init and Cube_dccPackageImpl.init look up in
	 * EPackage.Registry.
	 */
	String eNS_URI = "http://www.d2002.org/MYTRAIN/CUBE/DCC";

	String eNS_PREFIX = "cube_dcc";

	/**
	 * Built once, on first use of this interface, by Cube_dccPackageImpl.init, which loads the
	 * .ecore.
	 */
	Cube_dccPackage eINSTANCE = Cube_dccPackageImpl.init();

	/**
	 * Each id is a position in getEClassifiers(): the seven classes take 0 to 6, then the four
	 * enums 7 to 10. Cube_dccPackageImpl casts whatever sits at that position to EClass or EEnum,
	 * so reordering the .ecore without renumbering makes those getters throw ClassCastException or
	 * return the wrong classifier.
	 */
	int FOLDER_ITEM = 0;
	int FOLDER = 1;
	int DECODER = 2;
	int DECODER_FUNCTION_DESCRIPTION = 3;
	int CONFIGURATION_VARIABLE = 4;
	int COMMAND_STATION = 5;
	int TRACK_COMMAND_STATION = 6;
	int COMMAND_STATION_STATUS = 7;
	int DCC_DIRECTION = 8;
	int DCC_FUNCTION_TYPE = 9;
	int DCC_FUNCTION_BEHAVIOR = 10;

	EClass getFolderItem();

	EClass getFolder();

	EClass getDecoder();

	EClass getDecoderFunctionDescription();

	EClass getConfigurationVariable();

	EClass getCommandStation();

	EClass getTrackCommandStation();

	EEnum getCommandStationStatus();

	EEnum getDccDirection();

	EEnum getDccFunctionType();

	EEnum getDccFunctionBehavior();

	/**
	 * Each constant is computed when Literals is first used, by asking eINSTANCE, so touching any
	 * literal loads the whole package. Interface fields initialise in textual order, and each
	 * feature constant reads the class constant above it, so a class constant must stay above its
	 * features.
	 */
	interface Literals {
		EClass FOLDER_ITEM = eINSTANCE.getFolderItem();
		/**
		 * The cast runs during class initialisation: if an attribute and a reference were swapped
		 * in the .ecore, it throws ClassCastException, which surfaces as
		 * ExceptionInInitializerError on the first use of Literals.
		 */
		EAttribute FOLDER_ITEM__NAME = (EAttribute) FOLDER_ITEM.getEStructuralFeatures().get(0);
		EClass FOLDER = eINSTANCE.getFolder();
		EReference FOLDER__ITEMS = (EReference) FOLDER.getEStructuralFeatures().get(0);
		EReference FOLDER__IMAGE = (EReference) FOLDER.getEStructuralFeatures().get(1);
		EAttribute FOLDER__DESCRIPTION = (EAttribute) FOLDER.getEStructuralFeatures().get(2);
		EClass DECODER = eINSTANCE.getDecoder();
		/**
		 * Decoder has nineteen features of its own, indexes 0 to 18; the name it carries as a
		 * FolderItem is FOLDER_ITEM__NAME, not one of these.
		 */
		EAttribute DECODER__ADDRESS = (EAttribute) DECODER.getEStructuralFeatures().get(0);
		EAttribute DECODER__PROGRAMMED_ADDRESS = (EAttribute) DECODER.getEStructuralFeatures().get(1);
		EAttribute DECODER__USER_ID = (EAttribute) DECODER.getEStructuralFeatures().get(2);
		EAttribute DECODER__MANUFACTURER_ID = (EAttribute) DECODER.getEStructuralFeatures().get(3);
		EAttribute DECODER__MANUFACTURER_VERSION = (EAttribute) DECODER.getEStructuralFeatures().get(4);
		EReference DECODER__IMAGE = (EReference) DECODER.getEStructuralFeatures().get(5);
		EAttribute DECODER__VIDEO = (EAttribute) DECODER.getEStructuralFeatures().get(6);
		EReference DECODER__CV = (EReference) DECODER.getEStructuralFeatures().get(7);
		EReference DECODER__FUNCTION_DESCRIPTION = (EReference) DECODER.getEStructuralFeatures().get(8);
		EAttribute DECODER__FUNCTION_STATE = (EAttribute) DECODER.getEStructuralFeatures().get(9);
		EAttribute DECODER__SPEED = (EAttribute) DECODER.getEStructuralFeatures().get(10);
		EAttribute DECODER__DIRECTION = (EAttribute) DECODER.getEStructuralFeatures().get(11);
		/**
		 * A reference from a decoder to a CommandStation;
		 * COMMAND_STATION__DECODER_ON_PROGRAMMING_TRACK is a separate reference going from station
		 * to decoder.
		 */
		EReference DECODER__PROGRAMMING_COMMAND_STATION = (EReference) DECODER.getEStructuralFeatures().get(12);
		EAttribute DECODER__ACCELERATION = (EAttribute) DECODER.getEStructuralFeatures().get(13);
		EAttribute DECODER__DECELERATION = (EAttribute) DECODER.getEStructuralFeatures().get(14);
		EAttribute DECODER__VSTART = (EAttribute) DECODER.getEStructuralFeatures().get(15);
		EAttribute DECODER__VMID = (EAttribute) DECODER.getEStructuralFeatures().get(16);
		EAttribute DECODER__VHIGH = (EAttribute) DECODER.getEStructuralFeatures().get(17);
		EAttribute DECODER__DC_ENABLED = (EAttribute) DECODER.getEStructuralFeatures().get(18);
		EClass DECODER_FUNCTION_DESCRIPTION = eINSTANCE.getDecoderFunctionDescription();
		EAttribute DECODER_FUNCTION_DESCRIPTION__NUMBER = (EAttribute) DECODER_FUNCTION_DESCRIPTION.getEStructuralFeatures().get(0);
		EAttribute DECODER_FUNCTION_DESCRIPTION__NAME = (EAttribute) DECODER_FUNCTION_DESCRIPTION.getEStructuralFeatures().get(1);
		EAttribute DECODER_FUNCTION_DESCRIPTION__TYPE = (EAttribute) DECODER_FUNCTION_DESCRIPTION.getEStructuralFeatures().get(2);
		EAttribute DECODER_FUNCTION_DESCRIPTION__ACTIVATED = (EAttribute) DECODER_FUNCTION_DESCRIPTION.getEStructuralFeatures().get(3);
		EAttribute DECODER_FUNCTION_DESCRIPTION__BEHAVIOR = (EAttribute) DECODER_FUNCTION_DESCRIPTION.getEStructuralFeatures().get(4);
		EClass CONFIGURATION_VARIABLE = eINSTANCE.getConfigurationVariable();
		EAttribute CONFIGURATION_VARIABLE__NUMBER = (EAttribute) CONFIGURATION_VARIABLE.getEStructuralFeatures().get(0);
		EAttribute CONFIGURATION_VARIABLE__VALUE = (EAttribute) CONFIGURATION_VARIABLE.getEStructuralFeatures().get(1);
		EAttribute CONFIGURATION_VARIABLE__DECODER_VALUE = (EAttribute) CONFIGURATION_VARIABLE.getEStructuralFeatures().get(2);
		EAttribute CONFIGURATION_VARIABLE__READ = (EAttribute) CONFIGURATION_VARIABLE.getEStructuralFeatures().get(3);
		EClass COMMAND_STATION = eINSTANCE.getCommandStation();
		EAttribute COMMAND_STATION__NAME = (EAttribute) COMMAND_STATION.getEStructuralFeatures().get(0);
		EAttribute COMMAND_STATION__STATUS = (EAttribute) COMMAND_STATION.getEStructuralFeatures().get(1);
		EReference COMMAND_STATION__DECODER_ON_PROGRAMMING_TRACK = (EReference) COMMAND_STATION.getEStructuralFeatures().get(2);
		/**
		 * TrackCommandStation declares no features of its own, so its instances read name, status
		 * and programming-track decoder through the COMMAND_STATION literals.
		 */
		EClass TRACK_COMMAND_STATION = eINSTANCE.getTrackCommandStation();
		/**
		 * The enums carry no feature constants, only their classifier.
		 */
		EEnum COMMAND_STATION_STATUS = eINSTANCE.getCommandStationStatus();
		EEnum DCC_DIRECTION = eINSTANCE.getDccDirection();
		EEnum DCC_FUNCTION_TYPE = eINSTANCE.getDccFunctionType();
		EEnum DCC_FUNCTION_BEHAVIOR = eINSTANCE.getDccFunctionBehavior();
	}
}
