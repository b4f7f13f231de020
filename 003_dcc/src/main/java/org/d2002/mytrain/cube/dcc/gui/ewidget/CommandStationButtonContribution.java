package org.d2002.mytrain.cube.dcc.gui.ewidget;

import org.d2002.mytrain.cube.dcc.Activator;
import org.d2002.mytrain.cube.dcc.controller.commandstation.CommandStationManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.menus.WorkbenchWindowControlContribution;

/**
 * Shows an ECommandStationButton, with its halt entry, in the workbench window's main toolbar; it is
 * bound to the active command station when there is one.
 */
public class CommandStationButtonContribution extends WorkbenchWindowControlContribution {

	@Override
	protected Control createControl(Composite parent) {
		ECommandStationButton button = new ECommandStationButton(parent, SWT.NONE);
		button.setEnableHaltCommand(true);
		// A toolbar item is one icon high: the status label goes beside the icon, not under it.
		((GridLayout) button.getLayout()).numColumns = 2;
		try {
			if (CommandStationManager.getInstance().getActiveCommandStation() != null) {
				button.getBinder().setModel(CommandStationManager.getInstance().getActiveCommandStation());
			}
		} catch (Exception e) {
			Activator.logger.error("Unable to bind the active command station", e);
		}
		return button;
	}
}
