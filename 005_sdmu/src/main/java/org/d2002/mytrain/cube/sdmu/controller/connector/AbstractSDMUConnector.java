package org.d2002.mytrain.cube.sdmu.controller.connector;

import org.d2002.mytrain.cube.sdmu.controller.ISdmuController;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Link between an SDMU controller and a source of frames: each frame read goes to the
 * controller's processMessage, each failure to its processException.
 */
public abstract class AbstractSDMUConnector
{
	private final ISdmuController sdmuController;

	public AbstractSDMUConnector(ISdmuController sdmu)
	{
		this.sdmuController = sdmu;
	}

	public ISdmuController getSDMUController()
	{
		return sdmuController;
	}

	public abstract void open(IProgressMonitor monitor) throws Exception;

	public abstract void close(IProgressMonitor monitor);

	public abstract boolean isOpen();

	public abstract void resetDistance();

	public abstract void resetError();
}
