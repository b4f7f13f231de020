// A stand-in for the SDMU measuring wagon (a device): an emulated Bluetooth device of the bluecove
// emulator that offers a serial port (SPP) service named "SDMU" and sends, about once a second, a
// frame V=..;D=..;T=..;E=.. computed from its own simulated wheel turns.
package sdmuwagon;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.UUID;
import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;
import javax.microedition.io.StreamConnectionNotifier;

import com.intel.bluetooth.BlueCoveImpl;
import com.intel.bluetooth.EmulatorTestsHelper;

public class SdmuWagon implements Runnable {

	/** Duration of one tick of the T counter in microseconds. */
	public static final double USECPERTICK = 34.5;
	public static final int FRAME_PERIOD = 998;
	public static final String FIRMWARE = "10";

	private volatile boolean stop = false;
	private Thread thread;
	private StreamConnectionNotifier notifier;
	private StreamConnection connection;
	private String address;
	private Object stackID;

	/** Time of the simulation start, in nanoseconds. */
	private long t0;
	/** Wheel turns done, with the fraction of the current turn. */
	private double turns = 0;
	/** Wheel turns counted since the last reset, the D field. */
	private long counter = 0;
	/** Tick counter value when the last turn ended, the T field. */
	private long lastTurnTicks = 0;
	private int errorCode = 0;
	private long lastStep;

	/**
	 * Starts the wagon on its own emulated device. The calling thread's stack (the default one of
	 * every other thread) stays the host's, in the same in-process emulator.
	 */
	public synchronized void start() throws Exception {
		BlueCoveImpl.useThreadLocalBluetoothStack();
		EmulatorTestsHelper.startInProcessServer();
		BlueCoveImpl.setDefaultThreadBluetoothStackID(BlueCoveImpl.getThreadBluetoothStackID());
		thread = new Thread(this, "SDMU wagon");
		thread.setDaemon(true);
		thread.start();
		// Waits until the service is offered, so a scan started next finds it.
		while (address == null && thread.isAlive()) {
			wait(100);
		}
	}

	/** Stops the wagon: the link drops as when the wagon is switched off. */
	public void stop() {
		stop = true;
		// Bluecove closes a connection on the stack of the calling thread: lend it the wagon's.
		Object previous = BlueCoveImpl.getCurrentThreadBluetoothStackID();
		BlueCoveImpl.setThreadBluetoothStackID(stackID);
		close(connection);
		close(notifier);
		BlueCoveImpl.setThreadBluetoothStackID(previous);
	}

	/** The Bluetooth address of the emulated wagon, known once started. */
	public String getAddress() {
		return address;
	}

	@Override
	public void run() {
		try {
			EmulatorTestsHelper.useThreadLocalEmulator();
			stackID = BlueCoveImpl.getThreadBluetoothStackID();
			LocalDevice device = LocalDevice.getLocalDevice();
			device.setDiscoverable(DiscoveryAgent.GIAC);
			notifier = (StreamConnectionNotifier) Connector.open("btspp://localhost:" + new UUID(0x1101) + ";name=SDMU");
			t0 = System.nanoTime();
			lastStep = t0;
			synchronized (this) {
				address = device.getBluetoothAddress();
				notifyAll();
			}
			System.out.println("SDMU wagon ready: " + address);
			while (!stop) {
				try {
					connection = notifier.acceptAndOpen();
					serve(connection);
				} catch (IOException e) {
					// the link is lost or closed: wait for the next one
				}
				close(connection);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close(notifier);
			BlueCoveImpl.shutdownThreadBluetoothStack();
		}
	}

	private void serve(StreamConnection conn) throws IOException {
		InputStream in = conn.openInputStream();
		OutputStream out = conn.openOutputStream();
		StringBuilder command = new StringBuilder();
		while (!stop) {
			try {
				Thread.sleep(FRAME_PERIOD);
			} catch (InterruptedException e) {
				return;
			}
			// Commands from the host, one a line: D=0 resets the distance, E=0 the error code.
			while (in.available() > 0) {
				int c = in.read();
				if (c == '\n' || c == '\r') {
					execute(command.toString().trim());
					command.setLength(0);
				} else if (c >= 0) {
					command.append((char) c);
				}
			}
			out.write((frame() + "\r\n").getBytes());
			out.flush();
		}
	}

	private synchronized void execute(String command) {
		if (command.equals("D=0")) {
			counter = 0;
		} else if (command.equals("E=0")) {
			errorCode = 0;
		}
	}

	/**
	 * Rolls the wheel up to now and builds the frame. The wheel turns at a rate between 1 and 9
	 * turns per second that swings over a minute; the tick counter runs from the start and is read
	 * when a turn ends.
	 */
	synchronized String frame() {
		long now = System.nanoTime();
		double t = (now - t0) / 1.0E9;
		double dt = (now - lastStep) / 1.0E9;
		lastStep = now;
		double rate = 5.0 + 4.0 * Math.sin(2.0 * Math.PI * t / 60.0);
		double before = turns;
		turns += rate * dt;
		long done = (long) turns - (long) before;
		if (done > 0) {
			counter += done;
			// The last turn ended when the fraction of the current one began.
			double endOfLastTurnS = t - (turns - Math.floor(turns)) / rate;
			lastTurnTicks = (long) (endOfLastTurnS * 1.0E6 / USECPERTICK);
		}
		return String.format("V=%s;D=%010X;T=%04X;E=%02X", FIRMWARE, counter, lastTurnTicks & 0xFFFF, errorCode & 0xFF);
	}

	private static void close(Connection c) {
		try {
			if (c != null) {
				c.close();
			}
		} catch (IOException e) {
			// already closed
		}
	}
}
