/*
 * Declares what a controller for an Sdmu model offers: handling received text lines and
 * exceptions, converting wheel turns to meters, classifying the address scheme, and exposing the
 * monitor of the running operation.
 */
package org.d2002.mytrain.cube.sdmu.controller;

import org.d2002.factory.manager.IController;
import org.d2002.mytrain.cube.sdmu.controller.exception.UnsupportedURLException;
import org.d2002.mytrain.cube.sdmu.model.sdmu.Sdmu.Sdmu;
import org.d2002.swt.action.IActionProvider;
import org.eclipse.core.runtime.IProgressMonitor;

public interface ISdmuController extends IController<Sdmu>, IActionProvider {

	public enum eURLScheme {
		demo, btspp, spp, file
	}

	/**
	 * Microseconds per device tick; processMessage multiplies masked tick deltas by it to get
	 * elapsed time.
	 */
	public static final double USECPERTICK = 34.5;
	public static final double SPEEDVALIDITYTHRESHOLD = 1000.0;
	public static final double GAMMAVALIDITYTHRESHOLD = 20.0;
	
	public static final int MESSAGE_PERIODICITY = 998;
	
	public void processMessage(String lineRead);
	public void processException(Exception e);
	public double getDistancePerWheelTurnMeter(); 
	public eURLScheme getURLScheme() throws UnsupportedURLException;
	public IProgressMonitor getProgressMonitor();
}
