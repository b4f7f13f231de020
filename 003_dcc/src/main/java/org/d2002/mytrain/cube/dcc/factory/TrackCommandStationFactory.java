/*
 * Creates the track command station, edits it and fills its menu through the factory manager.
 * createModel gives a TrackCommandStation named "Centrale DCC", and createController wraps a model
 * in a new TrackCommandStationController. The editor gets one page holding a name field above a
 * summary. The menu takes five actions from the controller that FactoryManager returns for the
 * model.
 */
package org.d2002.mytrain.cube.dcc.factory;

import org.d2002.emf.ewidget.ETextString;
import org.d2002.factory.manager.FactoryManager;
import org.d2002.mytrain.core.editors.EMFObjectEditor;
import org.d2002.mytrain.cube.dcc.controller.commandstation.AbstractCommandStationController;
import org.d2002.mytrain.cube.dcc.controller.commandstation.ICommandStationFactory;
import org.d2002.mytrain.cube.dcc.controller.commandstation.TrackCommandStationController;
import org.d2002.mytrain.cube.dcc.gui.emfformpages.CompositeFormPage;
import org.d2002.mytrain.cube.dcc.gui.ewidget.ECommandStationSummary;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Cube_dccFactory;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Cube_dccPackage;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.TrackCommandStation;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;

/**
 * The command station driving the DCC track: its model for "Ajouter", its controller, its editor page
 * and its menu (the controller's actions).
 */
public class TrackCommandStationFactory implements ICommandStationFactory<TrackCommandStation, TrackCommandStationController> {

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public boolean isClassSupported(Class clazz, boolean direct) {
		// Delegates to FactoryManager with TrackCommandStation.class as the supported type; direct
		// is passed through unchanged.
		return FactoryManager.isClassSupported(TrackCommandStation.class, clazz, direct);
	}

	@Override
	public TrackCommandStation createModel() throws Exception {
		TrackCommandStation commandStation = Cube_dccFactory.eINSTANCE.createTrackCommandStation();
		commandStation.setName("Centrale DCC");
		return commandStation;
	}

	@Override
	public TrackCommandStationController createController(TrackCommandStation model) throws Exception {
		return new TrackCommandStationController(model);
	}

	@Override
	public void contributeToEMFObjectEditor(TrackCommandStation model, EMFObjectEditor parent) throws Exception {
		// One page: an editable name bound to COMMAND_STATION__NAME, filling the width only, above
		// the station summary, which fills the remaining space in both directions.
		CompositeFormPage<TrackCommandStation> page = new CompositeFormPage<TrackCommandStation>(parent, "commandStation", "Centrale",
			body -> {
				new ETextString(body, SWT.BORDER, Cube_dccPackage.Literals.COMMAND_STATION__NAME)
					.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
				new ECommandStationSummary(body, SWT.NONE).setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
			});
		// Bound before the page is added, so the composites built in its body get this station as
		// their model.
		page.getBinder().setModel(model);
		parent.addPage(page);
	}

	@Override
	public void contributeToMenu(IMenuManager manager, TrackCommandStation model) {
		TrackCommandStationController controller = FactoryManager.getInstance().getController(model, true);
		// Each insertBefore places its item just ahead of MB_EDIT, so the menu shows the actions
		// in array order: activate, deactivate, power on, power off, detect decoder.
		for (String id : new String[] { AbstractCommandStationController.ACTION_ACTIVATE, AbstractCommandStationController.ACTION_DEACTIVATE,
				AbstractCommandStationController.ACTION_POWERON, AbstractCommandStationController.ACTION_POWEROFF,
				AbstractCommandStationController.ACTION_DETECTDECODER }) {
			manager.insertBefore(MB_EDIT, controller.getAction(id));
		}
	}
}
