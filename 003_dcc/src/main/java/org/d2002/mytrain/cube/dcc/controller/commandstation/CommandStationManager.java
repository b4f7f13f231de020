/*
 * Manages the decoders and command stations kept in the model's object containers, and tracks
 * which command station is active. Every decoder lookup flattens the "Decoder" container through
 * loadList, which descends into folders, so the search and ID methods rescan the whole tree on
 * each call. The active controller is held in one field and mirrored in the plugin preference
 * store. activateCommandStation writes both, and getActiveCommandStationController restores the
 * field from the preference when the field is still unset. Controllers themselves are obtained
 * from FactoryManager.
 */
package org.d2002.mytrain.cube.dcc.controller.commandstation;

import java.util.ArrayList;
import java.util.List;

import org.d2002.factory.manager.FactoryManager;
import org.d2002.mytrain.core.model.MyTrain.IdentifiableItem;
import org.d2002.mytrain.core.model.MyTrain.ObjectReferenceList;
import org.d2002.mytrain.core.modelmanager.ModelManager;
import org.d2002.mytrain.core.modelmanager.objectcontainer.AbstractObjectContainer;
import org.d2002.mytrain.core.modelmanager.objectcontainer.MultipleObjectContainer;
import org.d2002.mytrain.cube.dcc.Activator;
import org.d2002.mytrain.cube.dcc.controller.decoder.DecoderController;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.CommandStation;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.CommandStationStatus;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Cube_dccFactory;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Decoder;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Folder;
import org.d2002.mytrain.cube.dcc.preferences.PreferenceConstants;
import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.ecore.EObject;

public class CommandStationManager
{

	/**
	 * singleton instance
	 */
	private static CommandStationManager instance = null;

	/**
	 * get singleton
	 * 
	 * @return instance
	 */
	public static CommandStationManager getInstance()
	{
		// Created on the first call; every later call returns that same object.
		if (instance == null)
		{
			instance = new CommandStationManager();
		}
		return instance;
	}

	/**
	 * private constructor
	 */
	private CommandStationManager()
	{
		instance = this;
	}

	/**
	 * Get decoder list
	 * 
	 * @return list
	 */
	public List<Decoder> getDecoderList()
	{
		List<Decoder> decoderList = new ArrayList<Decoder>();
		MultipleObjectContainer oc = ModelManager.getInstance().getResourceManager().getObjectContainerManager()
				.getObjectContainer("Decoder");

		// The model lists only the top-level items of the container, which may be folders or
		// decoders; loadList below flattens them.
		ObjectReferenceList orl = oc.getModel();

		// Folders are walked depth-first in list order. For example, [Folder A [d1, Folder B
		// [d2]], d3] yields [d1, d2, d3].
		loadList(orl.getObjects().toArray(), decoderList);

		return decoderList;
	}

	/**
	 * Collects the decoders of the given items, descending into folders
	 * 
	 * @param items
	 * @param decoderList
	 */
	private void loadList(Object[] items, List<Decoder> decoderList)
	{
		for (Object item : items)
		{
			// Items that are neither a Folder nor a Decoder are silently skipped at every level.
			if (item instanceof Folder)
			{
				Folder folder = (Folder) item;
				loadList(folder.getItems().toArray(), decoderList);
			}
			else if (item instanceof Decoder)
			{
				decoderList.add((Decoder) item);
			}

		}
	}

	/**
	 * Get decoders with the given address
	 * 
	 * @return list
	 */
	public List<Decoder> getDecoderByAddress(String address)
	{
		List<Decoder> list = new ArrayList<Decoder>();
		for (Decoder decoder : getDecoderList())
		{
			// Calling equals on the argument means a null address throws NullPointerException,
			// while decoders whose own address is null simply never match.
			if (address.equals(decoder.getAddress()))
			{
				list.add(decoder);
			}
		}
		return list;
	}

	/**
	 * Get decoders with the given user ID
	 * 
	 * @return list
	 */
	public List<Decoder> getDecoderByUserID(int userID)
	{
		List<Decoder> list = new ArrayList<Decoder>();
		for (Decoder decoder : getDecoderList())
		{
			if (decoder.getUserID() == userID)
			{
				list.add(decoder);
			}
		}
		return list;
	}

	/**
	 * Returns one more than the highest user ID found among all decoders. For example, IDs 3 and 7
	 * give 8, and an empty tree gives 1. Because the scan starts from 0, negative IDs never raise
	 * the result.
	 */
	public int getNewUserID()
	{
		int newUserID = 0;
		for (Decoder decoder : getDecoderList())
		{
			if (decoder.getUserID() > newUserID)
			{
				newUserID = decoder.getUserID();
			}
		}
		return newUserID + 1;
	}

	/**
	 * Get CommandStation list
	 * 
	 * @return list
	 */
	public List<CommandStation> getCommandStationList()
	{
		List<CommandStation> list = new ArrayList<CommandStation>();
		MultipleObjectContainer oc = ModelManager.getInstance().getResourceManager().getObjectContainerManager()
				.getObjectContainer("CommandStation");

		ObjectReferenceList orl = oc.getModel();

		// Unlike getDecoderList, this reads only the top level and does not descend into folders.
		for (IdentifiableItem item : orl.getObjects())
		{
			if (item instanceof CommandStation)
			{
				list.add((CommandStation) item);
			}
		}

		return list;
	}

	/**
	 * current active command station controller
	 */
	private AbstractCommandStationController<?> activeCommandStationController;

	/**
	 * activate commandStation
	 * 
	 * @param commandStation
	 */
	public void activateCommandStation(IProgressMonitor monitor, CommandStation commandStation)
	{

		// The factory result is cast, so a controller that does not extend
		// AbstractCommandStationController fails here with ClassCastException.
		activateCommandStation(monitor, (AbstractCommandStationController<?>) FactoryManager.getInstance().getController(commandStation, true));

	}

	/**
	 * activate commandStation
	 * 
	 * @param commandStationController
	 */
	public void activateCommandStation(IProgressMonitor monitor, AbstractCommandStationController<?> commandStationController)
	{
		if (activeCommandStationController != null)
		{
			// The previous controller is deactivated only if its status is not already
			// DEACTIVATED. Passing the currently active controller again deactivates it and then
			// activates it anew.
			if (!activeCommandStationController.getModel().getStatus().equals(CommandStationStatus.DEACTIVATED))
			{
				// deactivate current active command station
				activeCommandStationController.deactivate(monitor);
			}
		}
		activeCommandStationController = commandStationController;
		// The field and the preference are updated before activate runs, so they already name the
		// new station even if activation throws.
		Activator.getDefault().getPreferenceStore().setValue(PreferenceConstants.P_ACTIVECOMMANDSTATION, commandStationController.getModel());
		activeCommandStationController.activate(monitor);
	}

	/**
	 * Get the active command station controller. Reloading from model if never called
	 * 
	 * @return the activeCommandStationController
	 */
	public ICommandStationController<?> getActiveCommandStationController()
	{
		// The restore is attempted only while the field is null. If the preference is absent or
		// holds something other than a CommandStation, the method returns null and repeats the
		// lookup on the next call.
		if (activeCommandStationController == null)
		{
			EObject value = Activator.getDefault().getPreferenceStore().getEObject(PreferenceConstants.P_ACTIVECOMMANDSTATION);
			if (value != null)
			{
				if (value instanceof CommandStation)
				{

					activeCommandStationController = FactoryManager.getInstance().getController(value, true);
				}
				else
				{
					Activator.logger.warn("Invalid preference value %s", PreferenceConstants.P_ACTIVECOMMANDSTATION);
				}
			}
		}
		return this.activeCommandStationController;
	}

	/**
	 * get the active command station
	 * 
	 * @return command station or null if no active command station
	 */
	public CommandStation getActiveCommandStation()
	{
		// The controller getter is called twice here, but after the first call has filled the
		// field, the second call returns that field directly.
		if (getActiveCommandStationController() != null)
		{
			return getActiveCommandStationController().getModel();
		}
		else
		{
			return null;
		}
	}

	/**
	 * get controller for commandStation
	 * 
	 * @param commandStation
	 * @return controller
	 */
	public ICommandStationController<?> getController(CommandStation commandStation)
	{
		return FactoryManager.getInstance().getController(commandStation, true);
	}

	/**
	 * get controller for decoder
	 * 
	 * @param decoder
	 * @return controller
	 */
	public DecoderController getController(Decoder decoder)
	{
		return FactoryManager.getInstance().getController(decoder, true);
	}

	/**
	 * Adds the decoder to the new decoders folder, creating the folder if needed
	 * 
	 * @param decoder
	 */
	public void addDecoderToDatabase(Decoder decoder)
	{
		// The folder is matched by exact, case-sensitive name, and only among top-level items. If
		// several folders match, the last one in the list wins because the loop does not stop at
		// the first match.
		String newDecoderFolderName = "Nouveau decodeurs";
		// enregistrement du decodeur

		@SuppressWarnings("unchecked")
		AbstractObjectContainer oc = ModelManager.getInstance().getResourceManager().getObjectContainerManager()
				.getObjectContainer("Decoder");
		Assert.isNotNull(oc);

		Folder newDecoderFolder = null;

		for (IdentifiableItem item : oc.getModel().getObjects())
		{
			if (item instanceof Folder)
			{
				Folder folder = (Folder) item;
				if (folder.getName().equals(newDecoderFolderName))
				{
					newDecoderFolder = folder;
				}
			}
		}

		if (newDecoderFolder == null)
		{
			// A folder is created only when none matched, so repeated calls reuse the same folder.
			newDecoderFolder = Cube_dccFactory.eINSTANCE.createFolder();
			newDecoderFolder.setName(newDecoderFolderName);
			newDecoderFolder.setDescription("Répertoire contanant les nouveaux decodeurs détéctés sur la voie de programmation");
			try
			{
				oc.addObject(newDecoderFolder);
			}
			catch (Exception e)
			{
				// Any failure while adding the folder is rethrown as an unchecked Error, so
				// callers need no checked-exception handling.
				throw new Error(e);
			}
		}

		newDecoderFolder.getItems().add(decoder);

	}

}
