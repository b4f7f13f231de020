package org.d2002.mytrain.cube.sdmu.controller.connector;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import org.d2002.mytrain.cube.sdmu.controller.ISdmuController;
import org.d2002.mytrain.cube.sdmu.controller.exception.ConnectionLostException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Replays a recorded frame file (file: address), one line per frame period. The end of the file
 * ends the link as a lost connection.
 */
public class FileConnector extends AbstractSDMUConnector implements Runnable
{
	private final File file;

	private BufferedReader reader = null;

	/** Non-null while the replay thread runs. */
	private Thread replayThread = null;

	private volatile boolean stop = false;

	public FileConnector(ISdmuController sdmu, String url)
	{
		super(sdmu);
		if(!url.startsWith("file:"))
			throw new RuntimeException("FileConnector does not support following URL scheme: " + url);
		// file:/path, file:///path and file:path all name a path of this machine.
		String path = url.substring("file:".length());
		if(path.startsWith("//"))
			path = path.substring(2);
		file = new File(path);
	}

	@Override
	public void open(IProgressMonitor monitor) throws IOException
	{
		reader = new BufferedReader(new FileReader(file));
		stop = false;
		replayThread = new Thread(this, "SDMU replay " + file.getName());
		replayThread.start();
	}

	@Override
	public void close(IProgressMonitor monitor)
	{
		stop = true;
		Thread thread = replayThread;
		if(thread != null)
		{
			thread.interrupt();
			try
			{
				thread.join();
			}
			catch(InterruptedException e)
			{
			}
		}
	}

	@Override
	public boolean isOpen()
	{
		return replayThread != null;
	}

	@Override
	public void resetDistance()
	{
		// a recorded file can not be changed
	}

	@Override
	public void resetError()
	{
		// a recorded file can not be changed
	}

	@Override
	public void run()
	{
		try
		{
			String line;
			while(!stop && (line = reader.readLine()) != null)
			{
				try
				{
					getSDMUController().processMessage(line);
				}
				catch(RuntimeException e)
				{
					// a malformed line is reported and skipped
					getSDMUController().processException(e);
				}
				Thread.sleep(ISdmuController.MESSAGE_PERIODICITY);
			}
			if(!stop)
				getSDMUController().processException(new ConnectionLostException());
		}
		catch(InterruptedException e)
		{
		}
		catch(IOException e)
		{
			getSDMUController().processException(new ConnectionLostException(e));
		}
		finally
		{
			try
			{
				reader.close();
			}
			catch(IOException e)
			{
			}
			replayThread = null;
		}
	}
}
