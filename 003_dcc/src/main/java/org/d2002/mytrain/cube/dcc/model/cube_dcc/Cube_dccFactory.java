/*
 * Creation methods for the five instantiable model classes, reached through eINSTANCE, which
 * Cube_dccFactoryImpl.init sets once when this interface is first used.
 */
package org.d2002.mytrain.cube.dcc.model.cube_dcc;

import org.d2002.mytrain.cube.dcc.model.cube_dcc.impl.Cube_dccFactoryImpl;
import org.eclipse.emf.ecore.EFactory;

/**
 * The factory of the cube_dcc package.
 */
public interface Cube_dccFactory extends EFactory {

	Cube_dccFactory eINSTANCE = Cube_dccFactoryImpl.init();

	Folder createFolder();

	Decoder createDecoder();

	DecoderFunctionDescription createDecoderFunctionDescription();

	ConfigurationVariable createConfigurationVariable();

	TrackCommandStation createTrackCommandStation();
}
