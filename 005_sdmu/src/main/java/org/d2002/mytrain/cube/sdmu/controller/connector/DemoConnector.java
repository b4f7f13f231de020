package org.d2002.mytrain.cube.sdmu.controller.connector;

import org.d2002.mytrain.cube.sdmu.controller.ISdmuController;
import org.d2002.mytrain.cube.sdmu.controller.exception.ConnectionLostException;
import org.d2002.mytrain.cube.sdmu.model.sdmu.Sdmu.Sdmu;
import org.d2002.util.misc.Misc;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Demo mode connector, simulating SDMU messages without hardware.
 */
public class DemoConnector extends AbstractSDMUConnector implements Runnable
{
	/**
	 * Non-null while the simulation thread runs. isOpen() relies on this, and the thread clears it
	 * itself on every exit path.
	 */
	private volatile Thread poolingThread = null;

	private int sequenceID = 0;

	private int errorCode = 0x73;

	private double speed = 0;

	private int ticks2 = 0;

	double wheelTurns = 0;

	private volatile boolean stop = false;

	public DemoConnector(ISdmuController sdmu, String url)
	{
		super(sdmu);

		// Any other scheme is rejected. A null url throws NullPointerException.
		if(!url.startsWith("demo://"))
			throw new RuntimeException("DemoConnector does not support following URL scheme: " + url);
	}

	@Override
	public void open(IProgressMonitor monitor)
	{
		((Sdmu)getSDMUController().getModel()).setDemoConnectionLost(false);
		((Sdmu)getSDMUController().getModel()).setDemoSpeed(0);
		((Sdmu)getSDMUController().getModel()).setDemoAcceleration(1.0);

		// Reset so the loop runs again after a previous close.
		stop = false;

		Misc.waitTimeout(1000);

		poolingThread = new Thread(this);

		poolingThread.start();

		((Sdmu)getSDMUController().getModel()).setConnected(true);
	}

	@Override
	public void close(IProgressMonitor monitor)
	{
		stop = true;
		if(poolingThread != null)
		{
			// Wakes the thread from wait(998). The InterruptedException is swallowed, and the loop
			// then sees stop.
			poolingThread.interrupt();
			// the polling thread clears poolingThread when it terminates
			while(poolingThread != null)
				Misc.waitTimeout(50);
		}

		((Sdmu)getSDMUController().getModel()).setConnected(false);
	}

	@Override
	public boolean isOpen()
	{
		if(poolingThread != null)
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
						// About one tick per second, so speed in m/s added per tick approximates
						// metres travelled.
						this.wait(998);
					}

					if(((Sdmu)getSDMUController().getModel()).isDemoConnectionLost())
					{
						getSDMUController().processException(new ConnectionLostException());
						// Ends the thread without a message. A later close() returns without
						// waiting.
						poolingThread = null;
						return;
					}

					if(!stop)
					{
						sequenceID++;

						double gamma = ((Sdmu)getSDMUController().getModel()).getDemoAcceleration();
						// km/h to m/s, for example 72 becomes 20.
						double targetSpeed = ((Sdmu)getSDMUController().getModel()).getDemoSpeed() / 3.6;

						// Steps toward the target by gamma plus jitter in [-0.25, 0.25). Within
						// gamma of the target, it lands on the target plus jitter.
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

						// Jitter can push the speed below zero.
						if(speed < 0)
							speed = 0;

						double oldwt = wheelTurns;
						double dwt = getSDMUController().getDistancePerWheelTurnMeter();
						// For example, at 20 m/s with 2 m per turn, this adds 10 turns per tick.
						wheelTurns += speed / dwt;

						// Time per wheel turn in microseconds divided by 34.5. At 20 m/s and 2 m
						// that is 100000 / 34.5 ≈ 2898.6.
						double ticks_t = (dwt / speed) * 1000000.0 / 34.5;

						// Whole turns completed during this tick; none at a standstill, where ticks_t is
						// infinite.
						int turns = (int)wheelTurns - (int)oldwt;
						if (turns > 0) ticks2 = (int)(ticks2 + turns * ticks_t);

						// Hex fields are masked, so they wrap: S and E at 8 bits, D and T at 16
						// bits.
						String lineRead = "S=" +
								Integer.toHexString(sequenceID & 0xFF) + ";D=" +
								Integer.toHexString((int)wheelTurns & 0xFFFF) + ";T=" +
								Integer.toHexString(ticks2 & 0xFFFF) + ";E=" +
								Integer.toHexString(errorCode & 0xFF) + ";V=demo";

						getSDMUController().processMessage(lineRead);
					}
				}
				catch(InterruptedException e)
				{
				}
				catch(Exception ex)
				{
					// Any other failure stops the simulation without calling processException.
					ex.printStackTrace();
					poolingThread = null;
					return;
				}
			}

			poolingThread = null;
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
