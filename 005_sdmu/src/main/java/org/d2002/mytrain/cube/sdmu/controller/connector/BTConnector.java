package org.d2002.mytrain.cube.sdmu.controller.connector;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

import javax.microedition.io.StreamConnection;

import org.d2002.bluetooth.BTManager;
import org.d2002.mytrain.cube.sdmu.controller.ISdmuController;
import org.d2002.mytrain.cube.sdmu.controller.exception.ConnectionLostException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Bluetooth serial port connector (btspp:// address): every line the wagon sends goes to the
 * controller; a broken link is reported as a lost connection. The wagon takes commands as lines:
 * D=0 resets its wheel turn counter, E=0 its error code.
 */
public class BTConnector extends AbstractSDMUConnector implements Runnable
{
	private final String url;

	private StreamConnection connection = null;

	private InputStream inputStream = null;

	private OutputStream outputStream = null;

	/** Non-null while the reading thread runs. */
	private Thread readingThread = null;

	private volatile boolean stop = false;

	public BTConnector(ISdmuController sdmu, String url)
	{
		super(sdmu);
		if(!url.startsWith("btspp://"))
			throw new RuntimeException("BTConnector does not support following URL scheme: " + url);
		this.url = url;
	}

	@Override
	public void open(IProgressMonitor monitor) throws IOException
	{
		connection = BTManager.getInstance().openSerialPort(url);
		inputStream = connection.openInputStream();
		outputStream = connection.openOutputStream();
		stop = false;
		readingThread = new Thread(this, "SDMU " + url);
		readingThread.start();
	}

	@Override
	public void close(IProgressMonitor monitor)
	{
		stop = true;
		Thread thread = readingThread;
		closeConnection();
		if(thread != null)
		{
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
		return readingThread != null;
	}

	@Override
	public void resetDistance()
	{
		send("D=0");
	}

	@Override
	public void resetError()
	{
		send("E=0");
	}

	private void send(String command)
	{
		try
		{
			outputStream.write((command + "\r\n").getBytes());
			outputStream.flush();
		}
		catch(IOException e)
		{
			getSDMUController().processException(e);
		}
	}

	@Override
	public void run()
	{
		try
		{
			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
			String line;
			while((line = reader.readLine()) != null)
			{
				try
				{
					getSDMUController().processMessage(line.trim());
				}
				catch(RuntimeException e)
				{
					// a malformed frame is reported and skipped
					getSDMUController().processException(e);
				}
			}
			// the wagon closed the link
			if(!stop)
				getSDMUController().processException(new ConnectionLostException());
		}
		catch(IOException e)
		{
			if(!stop)
				getSDMUController().processException(new ConnectionLostException(e));
		}
		finally
		{
			closeConnection();
			readingThread = null;
		}
	}

	private synchronized void closeConnection()
	{
		// The link ends once the connection and its streams are all closed.
		close(inputStream);
		close(outputStream);
		try
		{
			if(connection != null)
				connection.close();
		}
		catch(IOException e)
		{
		}
		connection = null;
	}

	private static void close(Closeable stream)
	{
		try
		{
			if(stream != null)
				stream.close();
		}
		catch(IOException e)
		{
		}
	}
}
