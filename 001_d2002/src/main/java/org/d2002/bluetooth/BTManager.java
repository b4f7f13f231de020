package org.d2002.bluetooth;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.bluetooth.BluetoothStateException;
import javax.bluetooth.DeviceClass;
import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.DiscoveryListener;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.RemoteDevice;
import javax.bluetooth.ServiceRecord;
import javax.bluetooth.UUID;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

/**
 * The local Bluetooth radio (JSR-82): its state, the serial port (SPP) services around it and the
 * connection to one of them.
 */
public class BTManager {

	/** Serial Port Profile service class. */
	public static final UUID SERIAL_PORT = new UUID(0x1101);

	/** Service name attribute of a service record. */
	public static final int SERVICE_NAME = 0x0100;

	private static BTManager instance;

	public static synchronized BTManager getInstance() {
		if (instance == null) {
			instance = new BTManager();
		}
		return instance;
	}

	private BTManager() {
	}

	/**
	 * @return true when a Bluetooth radio is there and powered on.
	 */
	public boolean isBluetoothTurnedOn() {
		try {
			LocalDevice.getLocalDevice();
			return LocalDevice.isPowerOn();
		} catch (Throwable e) {
			// no radio, no stack, or no native library for it
			return false;
		}
	}

	/**
	 * Inquiry of the devices in range, then search of their serial port services, with their
	 * service name. Blocks until both are done.
	 */
	public synchronized List<ServiceRecord> searchSerialPortServices() throws BluetoothStateException, InterruptedException {
		DiscoveryAgent agent = LocalDevice.getLocalDevice().getDiscoveryAgent();
		Search search = new Search();
		agent.startInquiry(DiscoveryAgent.GIAC, search);
		search.waitCompletion();
		for (RemoteDevice device : search.devices) {
			search.completed = false;
			agent.searchServices(new int[] { SERVICE_NAME }, new UUID[] { SERIAL_PORT }, device, search);
			search.waitCompletion();
		}
		return search.services;
	}

	/**
	 * Opens a serial port connection.
	 * 
	 * @param url
	 *            a btspp:// address, as given by ServiceRecord.getConnectionURL
	 */
	public StreamConnection openSerialPort(String url) throws IOException {
		return (StreamConnection) Connector.open(url);
	}

	private static class Search implements DiscoveryListener {
		private final List<RemoteDevice> devices = new ArrayList<RemoteDevice>();
		private final List<ServiceRecord> services = new ArrayList<ServiceRecord>();
		private volatile boolean completed = false;

		private synchronized void waitCompletion() throws InterruptedException {
			while (!completed) {
				wait();
			}
		}

		private synchronized void complete() {
			completed = true;
			notifyAll();
		}

		@Override
		public synchronized void deviceDiscovered(RemoteDevice device, DeviceClass deviceClass) {
			devices.add(device);
		}

		@Override
		public synchronized void servicesDiscovered(int transID, ServiceRecord[] records) {
			for (ServiceRecord record : records) {
				services.add(record);
			}
		}

		@Override
		public void serviceSearchCompleted(int transID, int respCode) {
			complete();
		}

		@Override
		public void inquiryCompleted(int discType) {
			complete();
		}
	}
}
