/*
 * Creates the model objects and supplies the factory that Cube_dccFactory.eINSTANCE and the
 * package use.
 */
package org.d2002.mytrain.cube.dcc.model.cube_dcc.impl;

import org.d2002.mytrain.core.model.MyTrain.impl.ReflectiveEFactoryImpl;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.ConfigurationVariable;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Cube_dccFactory;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Cube_dccPackage;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Decoder;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.DecoderFunctionDescription;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Folder;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.TrackCommandStation;
import org.eclipse.emf.ecore.EPackage;

/**
 * The factory of the cube_dcc package.
 */
public class Cube_dccFactoryImpl extends ReflectiveEFactoryImpl implements Cube_dccFactory {

	/**
	 * Prefers the factory already registered under eNS_URI, so objects come from whatever factory
	 * the registry holds; a new instance is made only when the registry has none.
	 */
	public static Cube_dccFactory init() {
		Cube_dccFactory factory = (Cube_dccFactory) EPackage.Registry.INSTANCE.getEFactory(Cube_dccPackage.eNS_URI);
		return factory != null ? factory : new Cube_dccFactoryImpl();
	}

	/**
	 * Each create method returns a new object that belongs to no container yet, until it is added
	 * to one, for example a Folder's items or a Decoder's CV list.
	 */
	public Folder createFolder() {
		return new FolderImpl();
	}

	public Decoder createDecoder() {
		return new DecoderImpl();
	}

	public DecoderFunctionDescription createDecoderFunctionDescription() {
		return new DecoderFunctionDescriptionImpl();
	}

	public ConfigurationVariable createConfigurationVariable() {
		return new ConfigurationVariableImpl();
	}

	public TrackCommandStation createTrackCommandStation() {
		return new TrackCommandStationImpl();
	}
}
