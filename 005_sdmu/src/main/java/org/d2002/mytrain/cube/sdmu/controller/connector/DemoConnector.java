/*
 * Simulates an SDMU link without hardware. open resets the demo fields in the model, starts a
 * polling thread and marks the model connected. Each period, that thread moves a simulated speed
 * toward the model's demo speed, accumulates wheel turns and timer ticks, and hands a text message
 * to the controller. pollingThread doubles as the running flag: the thread clears it when it ends,
 * which is what isOpen checks and close waits for.
 */
package org.d2002.mytrain.cube.sdmu.controller.connector;

import org.d2002.mytrain.cube.sdmu.controller.ISdmuController;
import org.d2002.mytrain.cube.sdmu.controller.exception.ConnectionLostException;
import org.d2002.util.misc.Misc;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Demo mode connector, simulating SDMU messages without hardware.
 */
public class DemoConnector extends AbstractSDMUConnector implements Runnable
{
	/**
	 * Volatile because close polls it from another thread until the polling thread sets it to
	 * null.
	 */
	private volatile Thread pollingThread = null;

	private int sequenceID = 0;

	private int errorCode = 0x73;

	private double speed = 0;

	private int ticksCounter = 0;

	double wheelTurns = 0;

	private volatile boolean stop = false;

	public DemoConnector(ISdmuController sdmu, String url)
	{
		super(sdmu);

		if(!url.startsWith("demo://"))
			throw new RuntimeException("DemoConnector does not support following URL scheme: " + url);
	}

	@Override
	public void open(IProgressMonitor monitor)
	{
		getSDMUController().getModel().setDemoConnectionLost(false);
		getSDMUController().getModel().setDemoSpeed(0);
		getSDMUController().getModel().setDemoAcceleration(1.0);

		stop = false;

		Misc.waitTimeout(1000);

		pollingThread = new Thread(this);

		pollingThread.start();

		getSDMUController().getModel().setConnected(true);
	}

	@Override
	public void close(IProgressMonitor monitor)
	{
		stop = true;
		if(pollingThread != null)
		{
			pollingThread.interrupt();
			// the polling thread clears pollingThread when it terminates
			while(pollingThread != null)
				Misc.waitTimeout(50);
		}

		getSDMUController().getModel().setConnected(false);
	}

	@Override
	public boolean isOpen()
	{
		if(pollingThread != null)
			return true;

		return false;
	}

	@Override
	public void resetDistance()
	{
		wheelTurns = 0;
	}

	@Override
	public void resetError()
	{
		errorCode = 0;
	}

	@Override
	public void run()
	{
		try
		{
			while(!stop)
			{
				try
				{
					synchronized(this)
					{
						// close interrupts this wait; the exception is swallowed below and the
						// stop check ends the loop.
						this.wait(ISdmuController.MESSAGE_PERIODICITY);
					}

					if(getSDMUController().getModel().isDemoConnectionLost())
					{
						getSDMUController().processException(new ConnectionLostException());
						pollingThread = null;
						return;
					}

					if(!stop)
					{
						sequenceID++;

						double gamma = getSDMUController().getModel().getDemoAcceleration();
						// Dividing by 3.6 turns the demo speed, taken as km/h, into m/s.
						double targetSpeed = getSDMUController().getModel().getDemoSpeed() / 3.6;

						// Steps toward the target by gamma plus noise in [-0.25, 0.25), or settles
						// near it once within gamma. Example: from 0 with gamma 1 and target 27.8,
						// speed becomes about 1.
						if(speed - gamma > targetSpeed)
						{
							speed -= gamma + (Math.random() - 0.5) / 2.0;
						}
						else if(speed + gamma < targetSpeed)
						{
							speed += gamma + (Math.random() - 0.5) / 2.0;
						}
						else
							speed = targetSpeed + (Math.random() - 0.5) / 2.0;

						// Noise around a zero target can push speed below zero.
						if(speed < 0)
							speed = 0;

						double previousWheelTurns = wheelTurns;
						double distancePerWheelTurn = getSDMUController().getDistancePerWheelTurnMeter();
						wheelTurns += speed / distancePerWheelTurn;

						// Timer ticks per wheel turn: at 2 m per turn and 4 m/s a turn takes 0.5
						// s, that is, 500000 microseconds divided by USECPERTICK.
						double ticksPerTurn = (distancePerWheelTurn / speed) * 1000000.0 / ISdmuController.USECPERTICK;

						// Whole turns completed during this tick; none at a standstill, where ticksPerTurn is
						// infinite.
						int turns = (int)wheelTurns - (int)previousWheelTurns;
						if (turns > 0) ticksCounter = (int)(ticksCounter + turns * ticksPerTurn);

						// Each field is hex without padding, masked to its width; a sequence of
						// 300 is sent as S=2c.
						String lineRead = "S=" +
								Integer.toHexString(sequenceID & 0xFF) + ";D=" +
								Integer.toHexString((int)wheelTurns & 0xFFFF) + ";T=" +
								Integer.toHexString(ticksCounter & 0xFFFF) + ";E=" +
								Integer.toHexString(errorCode & 0xFF) + ";V=demo";

						getSDMUController().processMessage(lineRead);
					}
				}
				catch(InterruptedException e)
				{
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
					pollingThread = null;
					return;
				}
			}

			pollingThread = null;
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
