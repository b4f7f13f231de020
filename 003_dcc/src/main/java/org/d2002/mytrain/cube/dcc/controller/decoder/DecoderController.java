/*
 * Wraps one weakly referenced decoder model and relays its operations to command station
 * controllers found through the command station manager. Address and user ID changes update the
 * model first and are then passed to DccHelper. CV reads and writes go to the decoder's
 * programming command station when one is set, and otherwise to the active command station, which
 * must be in POWER_ON. Speed, direction and function changes also go to the active station, and
 * the model keeps its old values if the hardware call fails. Two job actions enter and leave
 * programming mode, and a model adapter switches which one is enabled.
 */
package org.d2002.mytrain.cube.dcc.controller.decoder;

import java.lang.ref.WeakReference;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

import org.d2002.emf.ewidget.binder.FeatureBinder;
import org.d2002.messagemanager.messages.MessageException;
import org.d2002.mytrain.core.modelmanager.ModelManager;
import org.d2002.mytrain.cube.dcc.Activator;
import org.d2002.mytrain.cube.dcc.Strings;
import org.d2002.mytrain.cube.dcc.controller.commandstation.AbstractCommandStationController;
import org.d2002.mytrain.cube.dcc.controller.commandstation.CommandStationManager;
import org.d2002.mytrain.cube.dcc.controller.commandstation.ICommandStationController;
import org.d2002.mytrain.cube.dcc.controller.exception.AdressAlreadyInUsedDCCException;
import org.d2002.mytrain.cube.dcc.controller.exception.InvalidCommandStationStatusForThisOperationDCCException;
import org.d2002.mytrain.cube.dcc.controller.exception.NoActiveCommandStationDCCException;
import org.d2002.mytrain.cube.dcc.controller.exception.NoDecoderOnProgrammingTrackDCCException;
import org.d2002.mytrain.cube.dcc.controller.util.DccAddress;
import org.d2002.mytrain.cube.dcc.controller.util.DccHelper;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.CommandStation;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.CommandStationStatus;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.ConfigurationVariable;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Cube_dccFactory;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Cube_dccPackage;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.DccDirection;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.DccFunctionType;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Decoder;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.DecoderFunctionDescription;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.impl.DecoderImpl;
import org.d2002.mytrain.cube.dcc.preferences.PreferenceConstants;
import org.d2002.swt.action.ActionProvider;
import org.d2002.swt.job.JobAction;
import org.d2002.swt.job.JobAnyWhere;
import org.d2002.util.misc.Misc;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.jface.action.Action;

public class DecoderController extends ActionProvider implements IDecoderController {

	/**
	 * Only a weak reference is held, so getModel returns null once the decoder is garbage
	 * collected; every method dereferences it directly and would then fail with
	 * NullPointerException.
	 */
	private WeakReference<Decoder> decoderWR;
	
	/**
	 * Order matters: function descriptions are normalised first, then the adapter is attached, and
	 * makeActions must run before updateActionsState because that method looks the actions up by
	 * id.
	 */
	public DecoderController(Decoder model) {
		super();
		decoderWR = new WeakReference<Decoder>(model);
		
		createDecoderFunction();
		
		model.eAdapters().add(new AdapterImpl() {

			@Override
			public synchronized void notifyChanged(Notification notification) {

				// Only a change of the programming command station re-evaluates action enablement;
				// every other feature change is ignored.
				if (Cube_dccPackage.Literals.DECODER__PROGRAMMING_COMMAND_STATION.equals(
						notification.getFeature())) {
					updateActionsState();
				}
			}

		});
		
		makeActions();
		updateActionsState();
		
	}

	@Override
	public Decoder getModel() {
		return decoderWR.get();
	}

	@Override
	public String getAddress() {
		return getModel().getAddress();
	}
	
	
	@Override
	public void setAddress(String address,boolean checkUsage) {
		try {
			
			new DccAddress(address);
			
			if (checkUsage) {
				List<Decoder> list = CommandStationManager.getInstance()
						.getDecoderByAddress(address);
				if (list.size() > 0)
					throw new AdressAlreadyInUsedDCCException(list.get(0));
			}
			
			getModel().setAddress(address);
			DccHelper.setAddress(this, address);
		} catch (AdressAlreadyInUsedDCCException e) {
			// Rethrown unchanged so callers can tell a clash from a malformed address; without
			// this clause the Throwable handler below would wrap it.
			throw e;
		} catch (Throwable e) {
			throw new InvalidParameterException(e.toString());
		}
		
	}
	
	@Override
	public String getProgrammedAddress() {
		return getModel().getProgrammedAddress();
	}
	
	@Override
	public DccAddress getDccAddress() {
		// A programmed address wins over the locally configured one, so hardware commands target
		// whatever address the decoder was last programmed with.
		if ( getModel().getProgrammedAddress() == null ) {
			// use local address
			return new DccAddress(getModel().getAddress());
		}
		else {
			// use programmed address via command station
			return new DccAddress(getModel().getProgrammedAddress());
		}
	}


	@Override
	public int getUserID() {
		return getModel().getUserID();
	}

	@Override
	public void setUserID(int userID) {
		getModel().setUserID(userID);
		DccHelper.setUserID(this, userID);
	}

	
	@Override
	public int getCVValue(int cvNumber) {
		return getCV(cvNumber).getValue();
	}

	public void setCVValue(int cvNumber,int cvValue) {
		getCV(cvNumber).setValue(cvValue);
	}

	public int getCVProgrammedValue(int cvNumber) {
		return getCV(cvNumber).getDecoderValue();
	}

	
	/**
	 * The cast requires the model to be a DecoderImpl; any other Decoder implementation fails here
	 * with ClassCastException.
	 */
	ConfigurationVariable getCV(int cvNumber) {
		return ((DecoderImpl)getModel()).getCV(cvNumber);
	}

	/**
	 * Returns the CVs in the order the numbers are given; no numbers gives an empty list.
	 */
	public List<ConfigurationVariable> getCVs(int ...cvNumberList) {
		
		List<ConfigurationVariable> cvList = new ArrayList<ConfigurationVariable>();
		
		for (int cvNumber : cvNumberList)
			cvList.add(getCV(cvNumber));
		
		return cvList;
	}

	
	/**
	 * On a programming track the read uses a null address, and both value and decoderValue get the
	 * result, so the CV stops counting as needing a write. Without a programming track the read
	 * goes to the active station with the decoder's address, and the loop stops after the first
	 * success, so only the first CV of the list is read there. The monitor advances by one for
	 * each CV it reaches.
	 */
	public void readCV(IProgressMonitor monitor,CommandStation programmingTrack,List<ConfigurationVariable> cvList) 
		throws NoDecoderOnProgrammingTrackDCCException, UnsupportedOperationException, MessageException {
		for (ConfigurationVariable cv : cvList) {
			monitor.worked(1);

			// A null parameter falls back to the model's programming command station. Once
			// resolved it stays set for the remaining iterations; if both are null the check
			// repeats for each CV.
			if ( programmingTrack == null )
				programmingTrack = getModel().getProgrammingCommandStation();
			
			if ( programmingTrack != null ) {
				ICommandStationController<?> csController = CommandStationManager.getInstance().getController(programmingTrack);
				int value = csController.readCV(null, cv.getNumber(), monitor);
				cv.setRead(true);
				cv.setValue(value);
				cv.setDecoderValue(value);
			}
			else {
	
				CommandStation commandStation = CommandStationManager.getInstance().getActiveCommandStation();
				if ( commandStation == null )
					throw new NoActiveCommandStationDCCException();
				else if (!commandStation.getStatus().equals(CommandStationStatus.POWER_ON)) 
					throw new InvalidCommandStationStatusForThisOperationDCCException(commandStation.getStatus(),CommandStationStatus.POWER_ON);
				else {
					try {
						ICommandStationController<?> csController = CommandStationManager.getInstance().getController(commandStation);
					
						int value = csController.readCV(getDccAddress(), cv.getNumber(), monitor);
						cv.setRead(true);
						cv.setValue(value);
						cv.setDecoderValue(value);
						// on the active command station, reading stops after the first successful read
						break;
						
					} catch (Exception e) {
						Activator.logger.error(e);
						throw e;
					}
				}
				
			}
		}
	}

	/**
	 * Writes every CV whose value differs from decoderValue, with no early break in either branch,
	 * unlike readCV. The controller's readBack becomes decoderValue, and a differing readBack also
	 * overwrites value so the CV no longer looks dirty. Example: value 3 with decoderValue -1 is
	 * written; a readBack of 3 leaves the CV in sync, while a readBack of 2 logs a warning and
	 * sets value to 2.
	 */
	public void writeCV(boolean readback,IProgressMonitor monitor,List<ConfigurationVariable> cvList) 
		throws NoDecoderOnProgrammingTrackDCCException, UnsupportedOperationException, MessageException {
		for (ConfigurationVariable cv : cvList) {
			monitor.worked(1);
			
			// A CV that was never read and has value 0 counts as unknown and is never written,
			// even when decoderValue differs; this same predicate must stay identical in
			// isWriteCVRequired and getCVRequiringWrite.
			if ((cv.isRead() || cv.getValue()>0) && cv.getDecoderValue() != cv.getValue() ) {
				
				// The value is checked before any command station is contacted, so an out-of-range
				// value leaves the CV untouched.
				DccHelper.assertCVValue(cv.getValue());
				int readBack;
				
				if ( getModel().getProgrammingCommandStation() != null ) {
					
					ICommandStationController<?> csController = CommandStationManager.getInstance().getController(getModel().getProgrammingCommandStation());
					readBack = csController.writeCV(null, cv.getNumber(),cv.getValue(), readback,monitor);
					cv.setRead(true);
					cv.setDecoderValue(readBack);

					if (cv.getValue() != readBack) {
						Activator.logger.warn("Invalid readback of CV %d via command station %s "
								+ "%d instead of %d", cv.getNumber(), getModel().getProgrammingCommandStation().getName(),readBack, cv.getValue());
						cv.setValue(readBack);
					}				
				}
				else {
					readBack = 0;
					CommandStation commandStation = CommandStationManager.getInstance().getActiveCommandStation();
					if ( commandStation == null )
						throw new NoActiveCommandStationDCCException();
					else if (!commandStation.getStatus().equals(CommandStationStatus.POWER_ON)) 
						throw new InvalidCommandStationStatusForThisOperationDCCException(commandStation.getStatus(),CommandStationStatus.POWER_ON);
					else {
						try {
							ICommandStationController<?> csController = CommandStationManager.getInstance().getController(commandStation);
							readBack = csController.writeCV(getDccAddress(), cv.getNumber(),cv.getValue(), readback, monitor);
							cv.setRead(true);
							cv.setDecoderValue(readBack);
							
							if (cv.getValue() != readBack) {
								Activator.logger.warn("Invalid readback of CV %d of @%s via command station %s "
										+ "%d instead of %d", cv.getNumber(), getDccAddress(),csController.getModel().getName(), readBack, cv.getValue());
								cv.setValue(readBack);
							}
						} catch (Exception e) {
							Activator.logger.error(e);
							throw e;
						}
					}
				}
			} 
		}
	}

	@Override
	public void dummyWriteCV(List<ConfigurationVariable> cvList) {
		for (ConfigurationVariable cv : cvList) {
			cv.setDecoderValue(cv.getValue());
			cv.setRead(true);
		}
	}
	
	@Override
	public void forcePerformingWriteCV(List<ConfigurationVariable> cvList) {
		for (ConfigurationVariable cv : cvList) {
			cv.setDecoderValue(-1);
		}
	}

	@Override
	public void cancelWriteCV(List<ConfigurationVariable> cvList) {
		for (ConfigurationVariable cv : cvList) {
			if ( cv.getDecoderValue() != -1 )
				cv.setValue(cv.getDecoderValue());
		}
		
	}

	public boolean isWriteCVRequired(List<ConfigurationVariable> cvList) {
		for (ConfigurationVariable cv : cvList)
			if ((cv.isRead() || cv.getValue()>0) && cv.getValue() != cv.getDecoderValue() )
				return true;
	
		return false;
	}

	@Override
	public List<ConfigurationVariable> getCVRequiringWrite() {

		List<ConfigurationVariable> list = new ArrayList<ConfigurationVariable>();
		
		for (ConfigurationVariable cv : getModel().getCV())
			if ((cv.isRead() || cv.getValue()>0) && cv.getValue() != cv.getDecoderValue() )
				list.add(cv);
		
		return list;
	}

	/**
	 * A CV needs reading when it is unread and still 0; a nonzero unread value is treated as
	 * user-entered.
	 */
	public boolean isReadCVRequired(List<ConfigurationVariable> cvList) {
		for (ConfigurationVariable cv : cvList)
			if (!cv.isRead() && (cv.getValue()==0) )
				return true;
	
		return false;
	}

	
	@Override
	public List<ConfigurationVariable> getCVRequiringRead() {

		List<ConfigurationVariable> list = new ArrayList<ConfigurationVariable>();
		
		for (ConfigurationVariable cv : getModel().getCV())
			if (!cv.isRead()  && (cv.getValue()==0) )
				list.add(cv);
		
		return list;
	}

	@Override
	public void setDecoderSpeedAndDirection(int speed, DccDirection direction) {
		if ( direction.equals(DccDirection.UNDEFINED)) {
			direction = getModel().getDirection();
			if ( direction.equals(DccDirection.UNDEFINED))
				direction = DccDirection.NORMAL;
		}
		
		System.out.println("CSMGT> setDecoderSpeedAndDirectionInternal " + getModel().getName() + " " + speed + " "+ direction);
		
		try {
			System.out.println("CSMGT> setDecoderSpeedAndDirectionInternal (get command stations)");
			AbstractCommandStationController<?> commandStationController = (AbstractCommandStationController<?>) CommandStationManager.getInstance().getActiveCommandStationController();
			if ( commandStationController == null)
				throw new NoActiveCommandStationDCCException();
			else if (!commandStationController.getModel().getStatus().equals(CommandStationStatus.POWER_ON)) 
				throw new InvalidCommandStationStatusForThisOperationDCCException(commandStationController.getModel().getStatus(),CommandStationStatus.POWER_ON);
			else {
				System.out.println("CSMGT> setDecoderSpeedAndDirectionInternal (set model for "
						+ getModel().getName() + ")");
				
				DccDirection oldDirection = getModel().getDirection();
				int oldSpeed = getModel().getSpeed();
				
				try {
					System.out.println("CSMGT> setDecoderSpeedAndDirectionInternal (set hardware for CS "
							+ ModelManager.getInstance().getLabelProvider().getText(commandStationController.getModel() ) +")");

					// Hardware goes first, so the model changes only after the station accepts the
					// command; the catch restores both fields in case the model update itself
					// fails partway.
					commandStationController.setSpeedAndDirection(getDccAddress(), speed, direction);
					getModel().setSpeed(speed);
					getModel().setDirection(direction);
					

				} catch (Exception e) {
					getModel().setSpeed(oldSpeed);
					getModel().setDirection(oldDirection);
					throw e;
				}
			}
		} catch ( Exception e ) {
			throw new RuntimeException(Strings.unableToSetDecoderSpeedAndDirection,e);
		}	
		
		System.out.println("CSMGT> setDecoderSpeedAndDirectionInternal "
				+ getModel().getName() + " " + speed + " " + direction + 
				" completed");
	}

	@Override
	public void setFunctionState(int state, int mask) {

		System.out.println("CSMGT> setFunctionState (starting) M=" + getModel().hashCode());

		FeatureBinder.alllog();
		try {
			System.out.println("CSMGT> setFunctionState " + getModel().hashCode());
			
			ICommandStationController<?> commandStationController =
				CommandStationManager.getInstance().getActiveCommandStationController();
			if ( commandStationController == null ) {
				System.out.println("CSMGT> setFunctionState (No available command station) M=" + getModel().hashCode());
				throw new NoActiveCommandStationDCCException();
			}
			else if (!commandStationController.getModel().getStatus().equals(CommandStationStatus.POWER_ON)) {
				System.out.println("CSMGT> setFunctionState (Invalid command station state) M=" + getModel().hashCode());
				throw new InvalidCommandStationStatusForThisOperationDCCException(commandStationController.getModel().getStatus(),CommandStationStatus.POWER_ON); 
			}
			else {
				int initialState = getModel().getFunctionState();
				
				try {
					int computedState =  Misc.ModifyBits(initialState,state, mask);
					System.out.println("CSMGT> setFunctionState (set hardware) M=" + getModel().hashCode());

					int programmedMask = commandStationController.setFunctionState(getDccAddress(), computedState, mask);
					System.out.println("CSMGT> setFunctionState (set model) M=" + getModel().hashCode());
					getModel().setFunctionState(Misc.ModifyBits(initialState,state, mask & programmedMask) );
					
				} catch (Exception e) {
					System.out.println("CSMGT> setFunctionState (reset model on error: "+ e.getMessage() +") M=" + getModel().hashCode());

					// Any failure restores the state read before the attempt, then is wrapped by
					// the outer handler.
					getModel().setFunctionState(initialState);
					throw e;
				}	
			}
		} catch ( Exception e ) {
			throw new RuntimeException(Strings.unableToSetDecoderFunctionState,e);
		}

		System.out.println("CSMGT> setFunctionState (completed) M=" + getModel().hashCode());
		FeatureBinder.alllog();
	}

	@Override
	public void toggleFunctionState(int mask) {

		// XOR inverts the masked bits of the current state, e.g. state 0b0101 with mask 0b0001
		// gives 0b0100; passing the same mask limits the change to those bits.
		int state = getModel().getFunctionState() ^ mask;
		setFunctionState(state, mask);
	}
	
	/**
	 * These ids register the actions in makeActions and look them up in updateActionsState.
	 */
	public static final String 	ACTION_ENTERPROGRAMMINGMODE = createId(
			DecoderController.class,
			"enterProgrammingMode");

	public static final String ACTION_EXITPROGRAMMINGMODE = createId(
			DecoderController.class,
			"exitProgrammingMode");
	
	
	/**
	 * Shared by the two actions: entering records the active station's status, and leaving uses it
	 * to restore power. A null value, which is recorded when no station was active, makes the exit
	 * action do nothing.
	 */
	private CommandStationStatus commandStationStatusAtEntry;
	
	protected void makeActions() {
		
		String text;
		Action a;
		
		text = "Entr\u00e9e en mode programmation";
		// The enter job clears the programming command station when no station is active, when no
		// decoder is detected, or when detection throws. In the last case the cause is rethrown as
		// an Error.
		a = new JobAction() {

			@Override
			public IStatus run(IProgressMonitor monitor) throws Exception {
				ICommandStationController<?> csc = CommandStationManager
						.getInstance().getActiveCommandStationController();
				if (csc == null) {
					JobAnyWhere.openError(monitor,
							"Activation de la voie de programmation",
							"Aucune centrale n'est active");
					DecoderController.this.getModel().setProgrammingCommandStation(null);
					commandStationStatusAtEntry = null;
				} else {
					try {
						commandStationStatusAtEntry = csc.getModel().getStatus();
						if (!csc.detectDecoderOnProgrammingTrack(monitor))
							DecoderController.this.getModel().setProgrammingCommandStation(null);
					} catch (Throwable e) {
						DecoderController.this.getModel().setProgrammingCommandStation(null);
						throw new Error(e);
					}
				}

				return Status.OK_STATUS;

			}
		};
		a.setText(text);
		addAction(a, ACTION_ENTERPROGRAMMINGMODE);

		text = "Fermeture en mode programmation";
		// The exit job switches the programming station's power back on only if it was POWER_ON at
		// entry, and switches it off for any other recorded status. It leaves the model's
		// programming command station as it is.
		a = new JobAction() {

			@Override
			public IStatus run(IProgressMonitor monitor) throws Exception {
				CommandStation cs = DecoderController.this.getModel()
						.getProgrammingCommandStation();
				ICommandStationController csc = CommandStationManager
						.getInstance().getController(cs);
				if (csc != null && commandStationStatusAtEntry != null ) {
					switch (commandStationStatusAtEntry) {
					case POWER_ON:
						csc.powerSwitch(monitor, true);
						break;
					default:
						csc.powerSwitch(monitor, false);
						break;
					}
				}
				return Status.OK_STATUS;
			}
		};
		a.setText(text);
		addAction(a, ACTION_EXITPROGRAMMINGMODE);

	
	}

	protected void updateActionsState() {
		// The two actions are always mutually exclusive: entering is possible only with no
		// programming command station, and leaving only with one.
		if (getModel().getProgrammingCommandStation() == null) {
			getAction(ACTION_ENTERPROGRAMMINGMODE).setEnabled(true);
			getAction(ACTION_EXITPROGRAMMINGMODE).setEnabled(false);
		} else {
			getAction(ACTION_ENTERPROGRAMMINGMODE).setEnabled(false);
			getAction(ACTION_EXITPROGRAMMINGMODE).setEnabled(true);
		}
		

	}
			
			

	private void createDecoderFunction() {
		
		// Preferences are clamped so at least 5 functions are visible and the maximum is never
		// below the visible count. Example: preferences of 3 visible and 4 maximum give 5 and 5.
		int visibleFunctionCount = Math.max(Activator.getDefault().getPreferenceStore().getInt(PreferenceConstants.P_VISIBLEFUNCTIONCOUNT),5);
		int maxFunctionCount = Math.max(Activator.getDefault().getPreferenceStore().getInt(PreferenceConstants.P_MAXFUNCTIONCOUNT),visibleFunctionCount);
		
		// Descriptions numbered outside 0 to maxFunctionCount-1 are deleted. The loop runs over
		// the list returned by Misc.copyList rather than the live one, because EcoreUtil.delete
		// removes each description from its container while iteration is under way.
		for (DecoderFunctionDescription fd : Misc.copyList(getModel().getFunctionDescription(),DecoderFunctionDescription.class) ) {
			if ( fd.getNumber() >= 0 && fd.getNumber() < maxFunctionCount ) {
			}
			else
				EcoreUtil.delete(fd);
		}

		
		// New descriptions are appended from the current list size up to the maximum, numbered by
		// position. Example: 3 existing and a maximum of 8 add functions 3 through 7, with only 3
		// and 4 activated when 5 are visible.
		for ( int i = getModel().getFunctionDescription().size() ; i < maxFunctionCount ; i++) {
			DecoderFunctionDescription fd = Cube_dccFactory.eINSTANCE.createDecoderFunctionDescription();
			fd.setNumber(i);
			switch ( i) {
			case 0:
				fd.setName("Feux");
				fd.setType(DccFunctionType.AUXILLIARY);
				break;
			case 1:
				fd.setName("AUX 1");
				fd.setType(DccFunctionType.AUXILLIARY);
				break;
			case 2:
				fd.setName("AUX 2");
				fd.setType(DccFunctionType.AUXILLIARY);
				break;
			case 3:
				fd.setName("Manoeuvre");
				fd.setType(DccFunctionType.SPECIAL);
				break;
			case 4:
				fd.setName("Annulation d'inertie");
				fd.setType(DccFunctionType.SPECIAL);
				break;
			default:
				fd.setName("F"+i);
				fd.setType(DccFunctionType.MISC);
				break;
			}
			fd.setActivated(i<visibleFunctionCount);
			getModel().getFunctionDescription().add(fd);
		}
	}
	
	
	
}
