// A stand-in for the DCC command station hardware (a device): a booster feeding the main track, where
// the speed, direction and function commands sent to each address are kept (and the CVs written or read
// in operations mode), and a programming track holding one decoder whose CV memory is read, written and
// verified in service mode. With the system property org.d2002.stub.dcctrack.decoder set to "none" no
// decoder is on the programming track; with org.d2002.stub.dcctrack.overload set to a number of seconds,
// the main track is short-circuited: that long after each power on, the booster cuts it for an overload.
// Every command is logged on the standard output.
package org.d2002.stub.dcctrack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DccTrack {

	public static final String DECODER_PROPERTY = "org.d2002.stub.dcctrack.decoder";
	public static final String OVERLOAD_PROPERTY = "org.d2002.stub.dcctrack.overload";
	/** functions F0 to F28 */
	public static final int FUNCTION_MASK = 0x1fffffff;

	private static DccTrack instance;

	public static synchronized DccTrack getInstance() {
		if (instance == null) {
			instance = new DccTrack();
		}
		return instance;
	}

	/** a decoder: its CV memory (index = CV number) and what the main track last sent it */
	private static class Loco {
		final int[] cv = new int[1025];
		int speed;
		boolean forward = true;
		int functions;

		Loco(int address, boolean longAddress) {
			cv[1] = longAddress ? 3 : address;
			cv[7] = 1;
			cv[8] = 13;
			cv[17] = longAddress ? 0xc0 | (address >> 8) : 0xc0;
			cv[18] = longAddress ? address & 0xff : 3;
			cv[29] = longAddress ? 0x26 : 0x06;
		}
	}

	private boolean connected;
	private boolean mainPower;
	private boolean programmingPower;
	private final Map<String, Loco> mainTrack = new HashMap<String, Loco>();
	private final Loco programmingTrackDecoder = new Loco(3, false);
	private final List<Runnable> overloadListeners = new ArrayList<Runnable>();
	/** counts the main track's power ons: a delayed overload cuts only the power on it was started for */
	private int mainPowerOns;

	private static void log(String format, Object... args) {
		System.out.println("DCC track stand-in> " + String.format(format, args));
	}

	private void checkConnected() {
		if (!connected) {
			throw new IllegalStateException("DCC track not connected");
		}
	}

	private Loco loco(int address, boolean longAddress) {
		return mainTrack.computeIfAbsent(address + (longAddress ? "L" : ""), k -> new Loco(address, longAddress));
	}

	private static void checkCV(int cv, int value) {
		if (cv < 1 || cv > 1024 || value < 0 || value > 255) {
			throw new IllegalArgumentException("CV " + cv + " = " + value + " out of range");
		}
	}

	public synchronized void connect() {
		connected = true;
		log("connected");
	}

	public synchronized void disconnect() {
		mainPower = false;
		programmingPower = false;
		connected = false;
		log("disconnected");
	}

	public synchronized boolean isConnected() {
		return connected;
	}

	/** The main track and the programming track are never fed together. */
	public synchronized void setMainPower(boolean on) {
		checkConnected();
		mainPower = on;
		if (on) {
			programmingPower = false;
		}
		log("main track power %s", on ? "on" : "off");
		Long seconds = Long.getLong(OVERLOAD_PROPERTY);
		if (on && seconds != null) {
			int powerOn = ++mainPowerOns;
			Thread shortCircuit = new Thread(() -> {
				try {
					Thread.sleep(seconds * 1000);
				} catch (InterruptedException e) {
					return;
				}
				synchronized (this) {
					if (!mainPower || powerOn != mainPowerOns) {
						return;
					}
				}
				overload();
			}, "DCC track stand-in short circuit");
			shortCircuit.setDaemon(true);
			shortCircuit.start();
		}
	}

	public synchronized boolean isMainPower() {
		return mainPower;
	}

	public synchronized void setProgrammingPower(boolean on) {
		checkConnected();
		programmingPower = on;
		if (on) {
			mainPower = false;
		}
		log("programming track power %s", on ? "on" : "off");
	}

	/** A short circuit on the main track: the booster cuts the power and tells the listeners. */
	public void overload() {
		synchronized (this) {
			mainPower = false;
			log("overload: main track power cut");
		}
		for (Runnable listener : new ArrayList<Runnable>(overloadListeners)) {
			listener.run();
		}
	}

	public synchronized void addOverloadListener(Runnable listener) {
		overloadListeners.add(listener);
	}

	public synchronized void removeOverloadListener(Runnable listener) {
		overloadListeners.remove(listener);
	}

	// main track (operations mode)

	/**
	 * @param speed
	 *            0 to 28 (28 speed steps)
	 */
	public synchronized void sendSpeed(int address, boolean longAddress, int speed, boolean forward) {
		checkConnected();
		if (speed < 0 || speed > 28) {
			throw new IllegalArgumentException("speed " + speed + " out of range 0..28");
		}
		Loco loco = loco(address, longAddress);
		loco.speed = speed;
		loco.forward = forward;
		log("@%d%s speed %d %s", address, longAddress ? "L" : "", speed, forward ? "forward" : "reverse");
	}

	/**
	 * Sends the functions of the mask (bit n is Fn) with their state in functions.
	 * 
	 * @return the part of the mask that was sent (F0 to F28)
	 */
	public synchronized int sendFunctions(int address, boolean longAddress, int functions, int mask) {
		checkConnected();
		Loco loco = loco(address, longAddress);
		mask &= FUNCTION_MASK;
		loco.functions = (loco.functions & ~mask) | (functions & mask);
		log("@%d%s functions %s (mask %s)", address, longAddress ? "L" : "", Integer.toBinaryString(loco.functions),
			Integer.toBinaryString(mask));
		return mask;
	}

	public synchronized int getSpeed(int address, boolean longAddress) {
		return loco(address, longAddress).speed;
	}

	public synchronized boolean isForward(int address, boolean longAddress) {
		return loco(address, longAddress).forward;
	}

	public synchronized int getFunctions(int address, boolean longAddress) {
		return loco(address, longAddress).functions;
	}

	public synchronized void writeCVOnMain(int address, boolean longAddress, int cv, int value) {
		checkConnected();
		checkCV(cv, value);
		loco(address, longAddress).cv[cv] = value;
		log("@%d%s write CV%d = %d (operations mode)", address, longAddress ? "L" : "", cv, value);
	}

	/** The decoder answers through the track (as with RailCom). */
	public synchronized int readCVOnMain(int address, boolean longAddress, int cv) {
		checkConnected();
		checkCV(cv, 0);
		int value = loco(address, longAddress).cv[cv];
		log("@%d%s read CV%d = %d (operations mode)", address, longAddress ? "L" : "", cv, value);
		return value;
	}

	// programming track (service mode, direct mode)

	private Loco decoderOnProgrammingTrack() {
		checkConnected();
		if (!programmingPower) {
			throw new IllegalStateException("programming track power off");
		}
		return "none".equals(System.getProperty(DECODER_PROPERTY)) ? null : programmingTrackDecoder;
	}

	/**
	 * @return the value, -1 when no decoder acknowledges
	 */
	public synchronized int readCV(int cv) {
		checkCV(cv, 0);
		Loco decoder = decoderOnProgrammingTrack();
		int value = decoder == null ? -1 : decoder.cv[cv];
		log("read CV%d = %d", cv, value);
		return value;
	}

	/**
	 * @return true when a decoder acknowledges
	 */
	public synchronized boolean writeCV(int cv, int value) {
		checkCV(cv, value);
		Loco decoder = decoderOnProgrammingTrack();
		if (decoder != null) {
			decoder.cv[cv] = value;
		}
		log("write CV%d = %d: %s", cv, value, decoder == null ? "no acknowledge" : "acknowledged");
		return decoder != null;
	}

	/**
	 * @return true when the decoder acknowledges that the CV holds that value
	 */
	public synchronized boolean verifyCV(int cv, int value) {
		checkCV(cv, value);
		Loco decoder = decoderOnProgrammingTrack();
		boolean ack = decoder != null && decoder.cv[cv] == value;
		log("verify CV%d = %d: %s", cv, value, ack ? "acknowledged" : "no acknowledge");
		return ack;
	}
}
