/*
 * Drives one Sdmu model through a connector chosen by the model's address prefix, and registers
 * four JobAction entries for connect, disconnect, distance reset and error reset. connect zeroes
 * the per-session state and opens a demo, Bluetooth or file connector built with this controller.
 * processMessage and processException are the entry points for received frames and failures. Each
 * frame is parsed, turned into speed and acceleration by differencing against the previous frame,
 * and written into the model. The operation methods hold their monitor in a field only while they
 * run, so getProgressMonitor can return it.
 */
package org.d2002.mytrain.cube.sdmu.controller;

import java.io.OutputStream;

import org.d2002.factory.manager.AbstractController;
import org.d2002.mytrain.cube.sdmu.Activator;
import org.d2002.mytrain.cube.sdmu.controller.connector.AbstractSDMUConnector;
import org.d2002.mytrain.cube.sdmu.controller.connector.BTConnector;
import org.d2002.mytrain.cube.sdmu.controller.connector.DemoConnector;
import org.d2002.mytrain.cube.sdmu.controller.connector.FileConnector;
import org.d2002.mytrain.cube.sdmu.controller.exception.AlreadyConnectedException;
import org.d2002.mytrain.cube.sdmu.controller.exception.ConnectionLostException;
import org.d2002.mytrain.cube.sdmu.controller.exception.InvalidFrameContentException;
import org.d2002.mytrain.cube.sdmu.controller.exception.UnsupportedURLException;
import org.d2002.mytrain.cube.sdmu.model.sdmu.Sdmu.Sdmu;
import org.d2002.swt.action.ActionProvider;
import org.d2002.swt.job.JobAction;
import org.d2002.util.misc.Properties;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.action.Action;

public class SdmuController extends AbstractController<Sdmu> implements ISdmuController {

	public static final String ACTION_CONNECT = ActionProvider.createId(SdmuController.class, "connect");
	public static final String ACTION_DISCONNECT = ActionProvider.createId(SdmuController.class, "disconnect");
	public static final String ACTION_RESETERROR = ActionProvider.createId(SdmuController.class, "resetError");
	public static final String ACTION_RESETDISTANCE = ActionProvider.createId(SdmuController.class, "resetDistance");

	/**
	 * Non-null while a session is open: connect refuses a second session, and disconnect or a
	 * ConnectionLostException clears it.
	 */
	private AbstractSDMUConnector connector;

	/**
	 * Zero means no frame yet: the first frame takes wall-clock time, and each later frame adds
	 * MESSAGE_PERIODICITY.
	 */
	private long timeStamp = 0;
	/**
	 * Values from the previous frame, zeroed by connect, used to compute per-frame deltas.
	 */
	private long previousWheelTurnCounter = 0;
	private int sampleCount = 0;
	private int previousTicksCounter = 0;
	private double previousSpeedMPS = 0.0;
	private double previousGamma = 0.0;

	/**
	 * When non-null, processMessage appends each raw line to it under the controller's lock.
	 */
	private OutputStream recordOutputStream = null;

	private IProgressMonitor currentProgressMonitor = null;

	public SdmuController(Sdmu model) {
		super(model);
		// Actions must exist before disconnect or processMessage look them up with getAction.
		makeActions();
	}

	protected void makeActions() {
		{
			String text = "Connection";
			Action action = new JobAction() {
				@Override
				public IStatus run(IProgressMonitor monitor) throws Exception {
					connect(monitor);
					return Status.OK_STATUS;
				}
			};
			action.setText(text);
			addAction(action, ACTION_CONNECT);
		}

		{
			String text = "Deconnection";
			Action action = new JobAction() {
				@Override
				public IStatus run(IProgressMonitor monitor) throws Exception {
					disconnect(monitor);
					return Status.OK_STATUS;
				}
			};
			action.setText(text);
			addAction(action, ACTION_DISCONNECT);
		}

		{
			String text = "RaZ Distance";
			Action action = new JobAction() {
				@Override
				public IStatus run(IProgressMonitor monitor) throws Exception {
					resetDistance(monitor);
					return Status.OK_STATUS;
				}
			};
			action.setText(text);
			addAction(action, ACTION_RESETDISTANCE);
		}

		{
			String text = "RaZ Erreurs";
			Action action = new JobAction() {
				@Override
				public IStatus run(IProgressMonitor monitor) throws Exception {
					resetError(monitor);
					return Status.OK_STATUS;
				}
			};
			action.setText(text);
			addAction(action, ACTION_RESETERROR);
		}
	}


	/**
	 * getURLScheme throws UnsupportedURLException for unknown prefixes. An open failure goes to
	 * processException, and the method then returns without marking the model connected.
	 */
	public void connect(IProgressMonitor monitor) throws AlreadyConnectedException, UnsupportedURLException {
		// Kept only while this call runs so getProgressMonitor can return it; every exit path
		// clears it.
		currentProgressMonitor = monitor;
		System.out.println("CONNECT SDMU");
		if (connector != null) {
			currentProgressMonitor = null;
			throw new AlreadyConnectedException();
		}
		// Cleared so the first frame of a new session starts timing and deltas from zero.
		timeStamp = 0;
		previousWheelTurnCounter = 0;
		previousTicksCounter = 0;
		previousSpeedMPS = 0.0;
		previousGamma = 0.0;
		sampleCount = 0;
		switch (getURLScheme()) {
		case demo: connector = new DemoConnector(this, getModel().getAddress()); 
		break;	
		case btspp: connector = new BTConnector(this, getModel().getAddress()); 
		break;
		case file: {
			System.out.println("target.getURL()= "+getModel().getAddress());
			connector = new FileConnector(this, getModel().getAddress());
		}
		break;
		default:
		break;
		}
		try {
			connector.open(monitor);
		} catch (Exception ex) {
			// Dropped on failure so a later connect is not refused as already connected.
			connector = null;
			processException(ex);
			currentProgressMonitor = null;
			return;
		}
		getModel().setConnected(true);
		currentProgressMonitor = null;
	}

	/**
	 * With no connector it only marks the model disconnected. Otherwise it closes the connector
	 * and disables both reset actions until a frame re-enables them.
	 */
	public void disconnect(IProgressMonitor monitor) {
		currentProgressMonitor = monitor;
		System.out.println("DISCONNECT SDMU");
		if (connector != null) {
			connector.close(monitor);
			connector = null;
			getAction(ACTION_RESETERROR).setEnabled(false);
			getAction(ACTION_RESETDISTANCE).setEnabled(false);
		}
		getModel().setConnected(false);
		currentProgressMonitor = null;
	}

	public void resetError(IProgressMonitor monitor) {
		currentProgressMonitor = monitor;
		if (connector != null) {
			connector.resetError();
		}
		currentProgressMonitor = null;
	}

	public void resetDistance(IProgressMonitor monitor) {
		currentProgressMonitor = monitor;
		if (connector != null) {
			connector.resetDistance();
		}
		currentProgressMonitor = null;
	}

	/*
	 * lineRead = [V=FF;D=0000000000;T=0000;E=FF]
	 * 
	 * V : Version Firmware
	 * D : Distance compteur = compte tours roue en Hexa
	 * T : compteur de Ticks en Hexa
	 * E : Code erreur en Hexa
	 */
	@Override
	public void processMessage(String lineRead) {
		// Recording runs before the empty-line check, so empty lines are written too.
		synchronized (this) {
			if (recordOutputStream != null) {
				try {
					recordOutputStream.write(new String(lineRead+"\n").getBytes());
					recordOutputStream.flush();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		if (lineRead.length() == 0) return;
		sampleCount++;
		System.out.println("Rx payload = ["+lineRead+"] "+sampleCount);

		Properties data = new Properties(lineRead, ";");
		// Fields are hex, and a value that does not parse throws NumberFormatException out of this
		// method.
		int errorCode = Integer.parseInt(data.getProperty("E", "FF"), 16);
		long currentWheelTurnCounter = Long.parseLong(data.getProperty("D", "0"), 16);
		int currentTicksCounter = Integer.parseInt(data.getProperty("T", "0"), 16);
		getModel().setFirmware(data.getProperty("V", getModel().getFirmware()));

		if (timeStamp == 0) {
			timeStamp = System.currentTimeMillis();
		} else {
			timeStamp += SdmuController.MESSAGE_PERIODICITY;
		}

		double currentSpeedMPS;

		// Speed is only derived when the turn counter advanced. The tick delta is masked to 16
		// bits so a counter wrap still works: 0xFFF0 to 0x0010 gives 32 ticks, 1104 µs. With one
		// turn of a 10 mm wheel (31416 µm) this yields about 28.5 m/s. A masked delta of zero
		// makes the speed infinite, and the threshold check below rejects it.
		if (currentWheelTurnCounter > previousWheelTurnCounter) {
			// micrometers per microsecond = meters per second
			double perTourMicrometers = 1.0E06*getDistancePerWheelTurnMeter();
			int deltaCounter = currentTicksCounter - previousTicksCounter;
			long deltaTours = currentWheelTurnCounter - previousWheelTurnCounter;
			double deltaTimeµs = (0xffff&deltaCounter)*SdmuController.USECPERTICK;
			currentSpeedMPS = 1.0*perTourMicrometers/(1.0*deltaTimeµs/(0xffffL&deltaTours));
		} else if (currentWheelTurnCounter < previousWheelTurnCounter) {
			processException(new InvalidFrameContentException(String.format("Nombre de tour de roue incorrecte Ticks=%d..%d WheelTurn=%d..%s sampleCount=%d", previousTicksCounter, currentTicksCounter, previousWheelTurnCounter, currentWheelTurnCounter, sampleCount)));
			currentSpeedMPS = 0.0;
		} else {
			currentSpeedMPS = 0.0;
		}
		{
			// Difference of m/s between consecutive frames, used as acceleration without dividing
			// by the frame interval.
			double currentGamma = currentSpeedMPS - previousSpeedMPS;

			double acceleration = currentGamma;
			double speed = currentSpeedMPS*3.6;
			// Total distance from the absolute turn counter, not from deltas.
			double mileage = currentWheelTurnCounter*getDistancePerWheelTurnMeter();

			// sampleCount is incremented before this, so 0 is reached only after wrapping past
			// Integer.MAX_VALUE. On frame 1 the previous values are still zero, so speed is
			// meaningless. On frame 2 acceleration uses that unreliable first speed.
			switch (sampleCount) {
			case 0: case Integer.MAX_VALUE: {
				processException(new InvalidFrameContentException("Nombre de mesure incorrecte"));
				speed = 0;		
				acceleration = 0;		
				mileage = 0;		
			}
			break;
			case 1: {
				speed = 0;		
				acceleration = 0;		
			}
			break;
			case 2: {
				acceleration = 0;		
			}
			break;
			}
			// speed is in km/h here, so the limit is 1000 km/h.
			if ((speed > SPEEDVALIDITYTHRESHOLD) || (speed < 0)) {
				processException(new InvalidFrameContentException(String.format("Mesure de vitesse incorrecte %f Ticks=%d..%d WheelTurn=%d..%d sampleCount=%d", speed, previousTicksCounter, currentTicksCounter, previousWheelTurnCounter,  currentWheelTurnCounter, sampleCount)));
				speed = 0;		
			}
			if (Math.abs(acceleration) > SdmuController.GAMMAVALIDITYTHRESHOLD) {
				processException(new InvalidFrameContentException(String.format("Mesure d'acc\u00e9l\u00e9ration incorrecte %f Ticks=%d..%d WheelTurn=%d..%d sampleCount=%d", acceleration, previousTicksCounter, currentTicksCounter, previousWheelTurnCounter,  currentWheelTurnCounter, sampleCount)));
				acceleration = 0;		
			}

			getModel().setMileage(mileage);
			getModel().setSpeed(speed);
			getModel().setAcceleration(acceleration);
			getModel().setErrorCode(errorCode);
			// Reset actions are enabled only for live connectors, never during file replay.
			getAction(ACTION_RESETERROR).setEnabled((errorCode > 0) && (!(connector instanceof FileConnector)));
			getAction(ACTION_RESETDISTANCE).setEnabled((currentWheelTurnCounter > 0) && (!(connector instanceof FileConnector)));

			// The raw computed speed is stored even when the displayed value was zeroed as
			// invalid.
			previousWheelTurnCounter = currentWheelTurnCounter;
			previousTicksCounter = currentTicksCounter;
			previousSpeedMPS = currentSpeedMPS;
			previousGamma = currentGamma;
		}
	}

	@Override
	public void processException(Exception e) {
		// Only a lost connection changes state: the connector is dropped without being closed and
		// the model is marked disconnected. Every exception is logged.
		if (e instanceof ConnectionLostException) {
			connector = null;
			getModel().setConnected(false);
		}
		Activator.logger.error(e);
	}



	@Override
	public double getDistancePerWheelTurnMeter() {
		// Circumference in meters, taking the diameter in millimeters: 800 gives about 2.513 m.
		return getModel().getWheelDiameter()*Math.PI/1000.0;
	}

	@Override
	public eURLScheme getURLScheme() throws UnsupportedURLException {
		// The prefix match is case-sensitive, and spp is never returned here.
		if (getModel().getAddress().startsWith("demo:")) {
			return eURLScheme.demo;
		} else if (getModel().getAddress().startsWith("btspp:")) {
			return eURLScheme.btspp;
		} else if (getModel().getAddress().startsWith("file:")) {
			return eURLScheme.file;
		} else throw new UnsupportedURLException("URL scheme not supported: ["+getModel().getAddress()+"]");
	}

	@Override
	public IProgressMonitor getProgressMonitor() {
		// Null outside connect, disconnect and the two reset operations.
		return currentProgressMonitor;
	}

	/**
	 * Returns characters 14 to 19 of the address. A null address, or one shorter than 20
	 * characters, yields "??????".
	 */
	public static String getSerialFromAddress(String deviceAddress) {
		try {
		return deviceAddress.substring(14, 20);
		} catch (Exception e) {
			return "??????";
		}
	}
}
