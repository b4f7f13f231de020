/*
 * Lets the user pick a command station from a combo and shows the chosen one in an
 * ECommandStationSummary. Combo items are labels built from the CommandStationManager's list with
 * the model label provider. The initial choice is the active station matched by name, or else the
 * first item. Both the modify listener and the end of createPartControl push the selected station
 * into the summary's binder. Each looks it up by combo index in the same list snapshot, so item
 * order and list order must agree.
 */
package org.d2002.mytrain.cube.dcc.gui.views;

import java.util.List;

import org.d2002.crossplatform.eclipse.ui.forms.widgets.FormToolkitHelper;
import org.d2002.mytrain.core.modelmanager.ModelManager;
import org.d2002.mytrain.cube.dcc.Activator;
import org.d2002.mytrain.cube.dcc.controller.commandstation.CommandStationManager;
import org.d2002.mytrain.cube.dcc.gui.ewidget.ECommandStationSummary;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.CommandStation;
import org.eclipse.emf.common.ui.celleditor.ExtendedComboBoxCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.part.ViewPart;

public class CommandStationView extends ViewPart {
	public static final String ID = "org.d2002.mytrain.cube.dcc.gui.views.CommandStationView";
	/**
	 * Display.getCurrent() ties creation to the UI thread; the toolkit is released in dispose.
	 */
	private final FormToolkit toolkit = new FormToolkit(Display.getCurrent());
	private Label lblCentrale;
	private Combo comboCentrale;
	private ECommandStationSummary commandStationSummary;

	public CommandStationView() {
	}

	/**
	 * Create contents of the view part.
	 * 
	 * @param parent
	 */

	public void createPartControl(Composite parent) {
		
		Composite container = toolkit.createComposite(parent, SWT.NONE);
		FormToolkitHelper.paintBordersFor(toolkit, container);
		container.setLayout(new GridLayout(1, false));
		
		lblCentrale = new Label(container, SWT.NONE);
		lblCentrale.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1));
		toolkit.adapt(lblCentrale, true, true);
		lblCentrale.setText("Centrale:");
		
		comboCentrale = new Combo(container, SWT.NONE);
		comboCentrale.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		toolkit.adapt(comboCentrale);
		
		// Captured once and reused by the listener below, so stations added later do not appear
		// until the view is recreated.
		List<CommandStation> commandStationlist = CommandStationManager.getInstance().getCommandStationList();
		
		String[] items = ExtendedComboBoxCellEditor.createItems(commandStationlist, ModelManager.getInstance().getLabelProvider(), true);
		comboCentrale.setItems(items);
		
		CommandStation activeCS = CommandStationManager.getInstance().getActiveCommandStation();
		if (activeCS != null)
		{
			// Matches label text against the station name without breaking, so with duplicate
			// names the last match wins. If no label equals the name, nothing is selected and the
			// summary stays empty.
			for (int i = 0 ; i < items.length ; i++)
				if (items[i].equals(activeCS.getName()))
					comboCentrale.select(i);
		}
		else if (items.length > 0)
		{
			// select first in the list !
			comboCentrale.select(0);
		}
		// Attached after the initial select calls, so those programmatic selections do not reach
		// this handler. The index check skips updates while no item is selected.
		comboCentrale.addListener(SWT.Modify, new Listener() 
		{
			@Override
			public void handleEvent(Event event) 
			{
				try
				{
		            // commandStationSummary is assigned later in createPartControl but before the
		            // view can receive user input, so it is set by the time this runs.
		            if (comboCentrale.getSelectionIndex() >= 0)
		            	commandStationSummary.getBinder().setModel(commandStationlist.get(comboCentrale.getSelectionIndex()));
		            
				} catch (Exception e) { Activator.logger.openErrorBox(e); }			
			} 
		});

		commandStationSummary = new ECommandStationSummary(container, SWT.NONE);
		commandStationSummary.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		toolkit.adapt(commandStationSummary);
		
		createActions();
		initializeToolBar();
		initializeMenu();
		
		// Needed because the initial selection was made before the listener existed, so the
		// summary would otherwise start unbound.
		if (comboCentrale.getSelectionIndex() >= 0)
			commandStationSummary.getBinder().setModel(commandStationlist.get(comboCentrale.getSelectionIndex()));
	}

	/**
	 * Destroy the view part.
	 */
	@Override
	public void dispose() {
		// The toolkit is disposed before the superclass tears the part down.
		toolkit.dispose();
		super.dispose();
	}

	/**
	 * Create the actions.
	 */
	private void createActions() {
	}

	/**
	 * Initialize the toolbar.
	 */
	private void initializeToolBar() {
		// Fetches the toolbar manager without adding any contributions.
		getViewSite().getActionBars()
				.getToolBarManager();
	}

	/**
	 * Initialize the menu.
	 */
	private void initializeMenu() {
		getViewSite().getActionBars()
				.getMenuManager();
	}

	@Override
	public void setFocus() {
	}
}
