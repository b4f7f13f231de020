package org.d2002.mytrain.cube.dcc.controller.commandstation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.d2002.factory.manager.AbstractController;
import org.d2002.mytrain.cube.dcc.Activator;
import org.d2002.mytrain.cube.dcc.controller.decoder.DecoderController;
import org.d2002.mytrain.cube.dcc.controller.exception.InvalidCommandStationStatusForThisOperationDCCException;
import org.d2002.mytrain.cube.dcc.controller.exception.NoDecoderOnProgrammingTrackDCCException;
import org.d2002.mytrain.cube.dcc.controller.util.DccHelper;
import org.d2002.mytrain.cube.dcc.gui.wizard.programmingtrack.ProgrammingTrackWizard;
import org.d2002.mytrain.cube.dcc.gui.wizard.programmingtrack.ProgrammingTrackWizard.ProgrammingTrackWizardResult;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.CommandStation;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.CommandStationStatus;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Cube_dccFactory;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Cube_dccPackage;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Decoder;
import org.d2002.swt.job.IShellRunnableWithException;
import org.d2002.swt.job.JobAction;
import org.d2002.swt.job.JobAnyWhere;
import org.d2002.util.misc.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.jface.action.Action;
import org.eclipse.swt.widgets.Shell;

/**
 * The status moves, actions, alarms and decoder detection shared by the command stations; a concrete
 * command station drives its hardware (connection and track power) and sends the DCC commands.
 * <p>
 * Status: DEACTIVATED, then ACTIVATING while the hardware connects, then POWER_OFF; POWER_ON and
 * POWER_OFF switch the main track; SERVICE feeds the programming track alone; OVERLOAD when the
 * hardware cuts the main track.
 */
public abstract class AbstractCommandStationController<M extends CommandStation> extends AbstractController<M> implements
		ICommandStationController<M> {

	public static final String ACTION_ACTIVATE = createId(AbstractCommandStationController.class, "activate");
	public static final String ACTION_DEACTIVATE = createId(AbstractCommandStationController.class, "deactivate");
	public static final String ACTION_POWERON = createId(AbstractCommandStationController.class, "powerOn");
	public static final String ACTION_POWEROFF = createId(AbstractCommandStationController.class, "powerOff");
	public static final String ACTION_DETECTDECODER = createId(AbstractCommandStationController.class, "detectDecoder");

	private static final String DETECTION = "D\u00e9tection du d\u00e9codeur";

	private final List<String> alarms = new ArrayList<String>();
	private final List<Runnable> alarmListeners = new CopyOnWriteArrayList<Runnable>();

	public AbstractCommandStationController(M model) {
		super(model);
		makeActions();
		model.eAdapters().add(new AdapterImpl() {
			@Override
			public void notifyChanged(Notification notification) {
				if (Cube_dccPackage.Literals.COMMAND_STATION__STATUS.equals(notification.getFeature())) {
					updateActionsState();
				}
			}
		});
		updateActionsState();
	}

	/**
	 * Connects to the hardware, every track off.
	 */
	protected abstract void connect(IProgressMonitor monitor) throws Exception;

	protected abstract void disconnect(IProgressMonitor monitor) throws Exception;

	/**
	 * Feeds the tracks for the status: POWER_ON the main track, SERVICE the programming track alone,
	 * POWER_OFF none.
	 */
	protected abstract void switchTracks(CommandStationStatus status) throws Exception;

	protected CommandStationStatus setStatus(CommandStationStatus status) {
		getModel().setStatus(status);
		return status;
	}

	/**
	 * @throws InvalidCommandStationStatusForThisOperationDCCException
	 *             when the status is not the expected one
	 */
	protected void assertStatus(CommandStationStatus expected) {
		if (getModel().getStatus() != expected) {
			throw new InvalidCommandStationStatusForThisOperationDCCException(getModel().getStatus(), expected);
		}
	}

	private void assertActivated(CommandStationStatus expected) {
		if (getModel().getStatus() == CommandStationStatus.DEACTIVATED || getModel().getStatus() == CommandStationStatus.ACTIVATING) {
			throw new InvalidCommandStationStatusForThisOperationDCCException(getModel().getStatus(), expected);
		}
	}

	/**
	 * Called by CommandStationManager, which keeps the single active command station.
	 * 
	 * @return new status: POWER_OFF, or DEACTIVATED (with an alarm) when the hardware does not answer
	 */
	public CommandStationStatus activate(IProgressMonitor monitor) {
		setStatus(CommandStationStatus.ACTIVATING);
		try {
			connect(monitor);
			switchTracks(CommandStationStatus.POWER_OFF);
			return setStatus(CommandStationStatus.POWER_OFF);
		} catch (Exception e) {
			Activator.logger.error("Unable to activate command station " + getModel().getName(), e);
			raiseAlarm("Activation impossible: " + Logger.getLocalizedMessage(e));
			return setStatus(CommandStationStatus.DEACTIVATED);
		}
	}

	@Override
	public CommandStationStatus deactivate(IProgressMonitor monitor) {
		leaveProgrammingTrack();
		try {
			disconnect(monitor);
		} catch (Exception e) {
			Activator.logger.error("Unable to deactivate command station " + getModel().getName(), e);
			raiseAlarm("D\u00e9sactivation: " + Logger.getLocalizedMessage(e));
		}
		return setStatus(CommandStationStatus.DEACTIVATED);
	}

	@Override
	public CommandStationStatus powerSwitch(IProgressMonitor monitor, boolean power) {
		CommandStationStatus status = power ? CommandStationStatus.POWER_ON : CommandStationStatus.POWER_OFF;
		assertActivated(status);
		leaveProgrammingTrack();
		switchTracksOrAlarm(status);
		return setStatus(status);
	}

	/**
	 * Switches the main track off and feeds the programming track.
	 */
	private void enterService() {
		assertActivated(CommandStationStatus.SERVICE);
		if (getModel().getStatus() != CommandStationStatus.SERVICE) {
			switchTracksOrAlarm(CommandStationStatus.SERVICE);
			setStatus(CommandStationStatus.SERVICE);
		}
	}

	private void switchTracksOrAlarm(CommandStationStatus status) {
		try {
			switchTracks(status);
		} catch (Exception e) {
			raiseAlarm(status + ": " + Logger.getLocalizedMessage(e));
			throw new IllegalStateException("Commande de la centrale impossible: " + status, e);
		}
	}

	/**
	 * The decoder on the programming track (if any) leaves it.
	 */
	private void leaveProgrammingTrack() {
		Decoder decoder = getModel().getDecoderOnProgrammingTrack();
		if (decoder != null && decoder.getProgrammingCommandStation() == getModel()) {
			decoder.setProgrammingCommandStation(null);
		}
		getModel().setDecoderOnProgrammingTrack(null);
	}

	/**
	 * To be called when the hardware cut the main track for an overload.
	 */
	protected void overload() {
		raiseAlarm("Surcharge: la voie principale a \u00e9t\u00e9 coup\u00e9e");
		setStatus(CommandStationStatus.OVERLOAD);
	}

	// alarms

	protected void raiseAlarm(String message) {
		Activator.logger.warn("Command station %s alarm: %s", getModel().getName(), message);
		synchronized (alarms) {
			alarms.add(new SimpleDateFormat("HH:mm:ss").format(new Date()) + " " + message);
		}
		fireAlarmsChanged();
	}

	@Override
	public List<String> getAlarms() {
		synchronized (alarms) {
			return new ArrayList<String>(alarms);
		}
	}

	@Override
	public void acknowledgeAlarms() {
		synchronized (alarms) {
			alarms.clear();
		}
		fireAlarmsChanged();
	}

	@Override
	public void addAlarmListener(Runnable listener) {
		alarmListeners.add(listener);
	}

	@Override
	public void removeAlarmListener(Runnable listener) {
		alarmListeners.remove(listener);
	}

	private void fireAlarmsChanged() {
		for (Runnable listener : alarmListeners) {
			listener.run();
		}
	}

	// decoder detection

	/**
	 * Feeds the programming track, reads the identification CVs of the decoder there, matches it with
	 * the registered decoders (same user identification: best choice; same address: preferred) and lets
	 * the user choose through ProgrammingTrackWizard. The chosen decoder is added to the database when
	 * new, its pending CVs are written (all when the wizard asks, else only those it forced) and it
	 * becomes the decoder on the programming track.
	 * 
	 * @return false when there is no decoder (the user is told) or the wizard was cancelled
	 */
	@Override
	public boolean detectDecoderOnProgrammingTrack(IProgressMonitor monitor) {
		enterService();
		leaveProgrammingTrack();

		Decoder decoderRead = Cube_dccFactory.eINSTANCE.createDecoder();
		decoderRead.setName("D\u00e9codeur sur la voie de programmation");
		DecoderController decoderOnPT = CommandStationManager.getInstance().getController(decoderRead);
		try {
			decoderOnPT.readCV(monitor, getModel(), decoderOnPT.getCVs(DccHelper.relevantReadableCVList));
		} catch (NoDecoderOnProgrammingTrackDCCException e) {
			JobAnyWhere.openWarning(monitor, DETECTION, e.getMessage());
			return false;
		} catch (Exception e) {
			throw new IllegalStateException("Lecture du d\u00e9codeur impossible", e);
		}
		decoderRead.setAddress(getAddress(decoderOnPT));
		decoderRead.setProgrammedAddress(decoderRead.getAddress());
		decoderRead.setUserID(DccHelper.getUserID(decoderOnPT.getCVValue(DccHelper.CV_USER_ID_LOW),
			decoderOnPT.getCVValue(DccHelper.CV_USER_ID_HIGH)));
		decoderRead.setManufacturerID(decoderOnPT.getCVValue(DccHelper.CV_MANUFACTURER));
		decoderRead.setManufacturerVersion(decoderOnPT.getCVValue(DccHelper.CV_VERSION));

		List<Decoder> bestChoiceList = new ArrayList<Decoder>();
		if (decoderRead.getUserID() != 0) {
			bestChoiceList.addAll(CommandStationManager.getInstance().getDecoderByUserID(decoderRead.getUserID()));
		}
		List<Decoder> preferredList = CommandStationManager.getInstance().getDecoderByAddress(decoderRead.getAddress());
		preferredList.removeAll(bestChoiceList);

		ProgrammingTrackWizardResult result;
		try {
			result = openProgrammingTrackWizard(monitor, decoderOnPT, bestChoiceList, preferredList);
		} catch (Exception e) {
			throw new IllegalStateException("Assistant de la voie de programmation", e);
		}
		if (result == null || result.isCancel() || result.getSelectedDecoder() == null) {
			return false;
		}

		DecoderController decoder = result.getSelectedDecoder();
		if (result.isNewDecoder()) {
			CommandStationManager.getInstance().addDecoderToDatabase(decoder.getModel());
		}
		decoder.getModel().setProgrammingCommandStation(getModel());
		// Unless the wizard asks for every CV, only the CVs it forced (decoder value unknown) are written.
		if (!result.isRequiresCVwrite()) {
			decoder.cancelWriteCV(decoder.getCVRequiringWrite());
		}
		try {
			decoder.writeCV(true, monitor, decoder.getCVRequiringWrite());
		} catch (Exception e) {
			throw new IllegalStateException("Ecriture des CV impossible", e);
		}
		// The address CVs as they are now in the decoder: written, or else as read.
		int[] values = new int[DccHelper.addressRelatedCVList.length];
		for (int i = 0; i < values.length; i++) {
			int cvNumber = DccHelper.addressRelatedCVList[i];
			values[i] = decoder.getCVProgrammedValue(cvNumber) >= 0 ? decoder.getCVProgrammedValue(cvNumber) : decoderOnPT.getCVValue(cvNumber);
		}
		decoder.getModel().setProgrammedAddress(DccHelper.getAddress(values[0], values[1], values[2], values[3]));
		getModel().setDecoderOnProgrammingTrack(decoder.getModel());
		return true;
	}

	private static String getAddress(DecoderController decoder) {
		return DccHelper.getAddress(decoder.getCVValue(DccHelper.CV_SHORT_ADDRESS), decoder.getCVValue(DccHelper.CV_LONG_ADDRESS_HIGH),
			decoder.getCVValue(DccHelper.CV_LONG_ADDRESS_LOW), decoder.getCVValue(DccHelper.CV_CONFIGURATION));
	}

	/**
	 * Opens ProgrammingTrackWizard on the UI thread of the job's shell and waits for its result.
	 */
	protected ProgrammingTrackWizardResult openProgrammingTrackWizard(IProgressMonitor monitor, final DecoderController decoderOnPT,
			final List<Decoder> bestChoiceList, final List<Decoder> preferredList) throws Exception {
		final ProgrammingTrackWizardResult result = new ProgrammingTrackWizardResult();
		if (!JobAnyWhere.syncExec(monitor, new IShellRunnableWithException() {
			@Override
			public void run(Shell shell) throws Exception {
				ProgrammingTrackWizard.open(decoderOnPT, bestChoiceList, preferredList, result);
			}
		})) {
			return null;
		}
		return result;
	}

	// actions

	protected void makeActions() {
		Action a = new JobAction("Activer la centrale") {
			@Override
			protected IStatus run(IProgressMonitor monitor) throws Exception {
				CommandStationManager.getInstance().activateCommandStation(monitor, AbstractCommandStationController.this);
				if (getModel().getStatus() == CommandStationStatus.DEACTIVATED) {
					JobAnyWhere.openError(monitor, getText(), "La centrale %s n'a pas pu \u00eatre activ\u00e9e (voir ses alarmes)",
						getModel().getName());
				}
				return Status.OK_STATUS;
			}
		};
		addAction(a, ACTION_ACTIVATE);
		a = new JobAction("D\u00e9sactiver la centrale") {
			@Override
			protected IStatus run(IProgressMonitor monitor) throws Exception {
				deactivate(monitor);
				return Status.OK_STATUS;
			}
		};
		addAction(a, ACTION_DEACTIVATE);
		a = new JobAction("Mettre la voie sous tension") {
			@Override
			protected IStatus run(IProgressMonitor monitor) throws Exception {
				powerSwitch(monitor, true);
				return Status.OK_STATUS;
			}
		};
		addAction(a, ACTION_POWERON);
		a = new JobAction("Couper la voie") {
			@Override
			protected IStatus run(IProgressMonitor monitor) throws Exception {
				powerSwitch(monitor, false);
				return Status.OK_STATUS;
			}
		};
		addAction(a, ACTION_POWEROFF);
		a = new JobAction(DETECTION) {
			@Override
			protected IStatus run(IProgressMonitor monitor) throws Exception {
				detectDecoderOnProgrammingTrack(monitor);
				return Status.OK_STATUS;
			}
		};
		addAction(a, ACTION_DETECTDECODER);
	}

	protected void updateActionsState() {
		CommandStationStatus status = getModel().getStatus();
		boolean activated = status != CommandStationStatus.DEACTIVATED && status != CommandStationStatus.ACTIVATING;
		getAction(ACTION_ACTIVATE).setEnabled(status == CommandStationStatus.DEACTIVATED);
		getAction(ACTION_DEACTIVATE).setEnabled(activated);
		getAction(ACTION_POWERON).setEnabled(activated && status != CommandStationStatus.POWER_ON);
		getAction(ACTION_POWEROFF).setEnabled(activated && status != CommandStationStatus.POWER_OFF);
		getAction(ACTION_DETECTDECODER).setEnabled(status == CommandStationStatus.POWER_OFF || status == CommandStationStatus.SERVICE);
	}
}
