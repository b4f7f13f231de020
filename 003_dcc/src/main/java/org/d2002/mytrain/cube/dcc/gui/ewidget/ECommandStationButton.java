/*
 * Shows a command station's status as a toolbar icon above a text label, and opens a popup menu
 * from that icon. The menu is rebuilt each time it is shown. With no station bound, it lists every
 * station from CommandStationManager, and picking one binds it. With a station bound,
 * FactoryManager contributes that station's entries instead. Both a status-feature binder and the
 * model-change hook call updateStatus, which picks the icon and text from the current status. An
 * optional halt entry, enabled through setEnableHaltCommand, saves the model resources and then
 * halts the host.
 */
package org.d2002.mytrain.cube.dcc.gui.ewidget;

import org.d2002.crossplatform.eclipse.ui.forms.widgets.FormToolkitHelper;
import org.d2002.emf.ewidget.binder.EObjectBindedComposite;
import org.d2002.emf.ewidget.binder.FeatureBinder;
import org.d2002.factory.manager.FactoryManager;
import org.d2002.mytrain.core.modelmanager.ModelManager;
import org.d2002.mytrain.cube.dcc.Strings;
import org.d2002.mytrain.cube.dcc.controller.commandstation.CommandStationManager;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.CommandStation;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.CommandStationStatus;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Cube_dccPackage;
import org.d2002.raspberry.Commands;
import org.d2002.swt.job.JobAction;
import org.d2002.swt.job.JobAnyWhere;
import org.d2002.swt.util.ShowMenuListener;
import org.d2002.swt.widget.ExtendedMenuManager;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.wb.swt.ResourceManager;
import org.eclipse.wb.swt.SWTResourceManager;

public class ECommandStationButton extends
		EObjectBindedComposite<CommandStation> {
	/**
	 * This toolkit belongs to the widget and is disposed by the dispose listener below. It is
	 * created with Display.getCurrent(), so the widget must be constructed on the UI thread.
	 */
	private final FormToolkit toolkit = new FormToolkit(Display.getCurrent());
	/**
	 * This binder watches the COMMAND_STATION__STATUS feature. Its setWValue ignores the passed
	 * value and calls updateStatus, which reads the status from the bound model.
	 */
	private FeatureBinder<CommandStationStatus> binder;

	private Label lblState;

	private ToolItem tltmNewItem;

	/**
	 * Defaults to false, so there is no halt entry until the setter is called. The flag is read on
	 * every menu showing, so a change takes effect the next time the menu opens.
	 */
	private boolean enableHaltCommand = false;

	/**
	 * Create the composite.
	 * 
	 * @param parent
	 * @param style
	 */
	public ECommandStationButton(Composite parent, int style) {
		super(parent, style);

		ECommandStationButton.this
				.addDisposeListener(new DisposeListener() {
					public void widgetDisposed(DisposeEvent e) {
						toolkit.dispose();
					}
				});

		toolkit.adapt(ECommandStationButton.this);
		FormToolkitHelper.paintBordersFor(toolkit, ECommandStationButton.this);

		GridLayout gl_ECommandStationButton = new GridLayout(1, false);
		gl_ECommandStationButton.verticalSpacing = 0;
		gl_ECommandStationButton.marginWidth = 0;
		gl_ECommandStationButton.marginHeight = 0;
		ECommandStationButton.this.setLayout(gl_ECommandStationButton);

		final ToolBar toolBar = new ToolBar(ECommandStationButton.this, SWT.FLAT
				| SWT.RIGHT);

		toolBar.setLayoutData(new GridData(SWT.CENTER, SWT.FILL, false, false,
				1, 1));
		toolkit.adapt(toolBar);

		ExtendedMenuManager menuManager = new ExtendedMenuManager(
				"#PopupMenu", true);
		// The listener rebuilds all entries on every showing, so the menu always follows the
		// current binding.
		menuManager.setRemoveAllWhenShown(true);
		menuManager.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager manager) {
				if (getBinder().getModel() == null) {
					// Each action captures its own final cs, so choosing an entry binds exactly
					// that station. With an empty station list, no station entries appear.
					for (final CommandStation cs : CommandStationManager
							.getInstance().getCommandStationList()) {
						Action action = new Action() {

							@Override
							public final void run() {
								getBinder().setModel(cs);
							}
						};
						action.setText(ModelManager.getInstance()
								.getLabelProvider().getText(cs));
						action.setImageDescriptor(ImageDescriptor
								.createFromImage(ModelManager.getInstance()
										.getLabelProvider().getImage(cs)));

						manager.add(action);
					}
				} else {
					FactoryManager.getInstance().contributeToMenu(
							getBinder().getModel(), manager);
				}

				if (isEnableHaltCommand()) {
					manager.add(new Separator("hardware-actions"));

					// The action runs as a JobAction and asks for confirmation before doing
					// anything. It returns null whether or not the user confirmed.
					@SuppressWarnings("serial")
					Action action = new JobAction("Eteindre MyCube") {

						@Override
						protected IStatus run(IProgressMonitor monitor)
								throws Exception {
							if (JobAnyWhere
									.openConfirm(monitor, "Eteindre MyCube",
											"Eteindre MyCube")) {
								// Saving comes before Commands.halt() so the model is written to
								// disk before the host shuts down.
								ModelManager.getInstance().getResourceManager()
										.save(new NullProgressMonitor(), false,
												true);
								Commands.halt();
								JobAnyWhere.openWarning(monitor,
										"Eteindre MyCube", "Shuting down ...");

							}
							return null;
						}
					};
					manager.add(action);
				}
			}
		});

		final Menu menu = menuManager.createContextMenu(toolBar);
		toolBar.setMenu(menu);

		tltmNewItem = new ToolItem(toolBar, SWT.NONE);
		tltmNewItem.setToolTipText(Strings.changeCSState);
		tltmNewItem
				.setImage(ResourceManager.getPluginImage(
						"org.d2002.mytrain.cube.dcc",
						"resources/icons/LHS Shutdown.png"));
		// Selecting the tool item pops up the same context menu that is attached to the toolbar.
		tltmNewItem.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				ShowMenuListener.showMenu(toolBar);
			}
		});

		// The binder is created after tltmNewItem and before lblState. The first explicit
		// updateStatus call therefore waits until the end of the constructor, when both controls
		// exist.
		binder = new FeatureBinder<CommandStationStatus>(this) {

			@Override
			protected void setWValue(CommandStationStatus value) {
				updateStatus();
			}
		};
		binder.setEStructuralFeature(Cube_dccPackage.Literals.COMMAND_STATION__STATUS);

		lblState = new Label(ECommandStationButton.this, SWT.NONE);
		lblState.setAlignment(SWT.CENTER);
		GridData gd_lblState = new GridData(SWT.FILL, SWT.CENTER, false, false,
				1, 1);
		gd_lblState.widthHint = 64;
		lblState.setLayoutData(gd_lblState);
		lblState.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.ITALIC));
		toolkit.adapt(lblState, true, true);
		// This placeholder text is replaced at once by the updateStatus call that follows.
		lblState.setText("inconnu");

		updateStatus();
	}

	/**
	 * @return the enableHaltCommand
	 */
	public boolean isEnableHaltCommand() {
		return enableHaltCommand;
	}

	/**
	 * @param enableHaltCommand
	 *            the enableHaltCommand to set
	 */
	public void setEnableHaltCommand(boolean enableHaltCommand) {
		this.enableHaltCommand = enableHaltCommand;
	}

	/**
	 * These icons are static, so all instances share them, and they are loaded when the class is
	 * initialized. POWER_OFF and OVERLOAD use the same image, and so do ACTIVATING and SERVICE.
	 */
	private static Image unselectedIcon = ResourceManager.getPluginImage(
			"org.d2002.mytrain.cube.dcc", "resources/icons/LHS - Config.png"); //$NON-NLS-1$
	private static Image deactivatedIcon = ResourceManager.getPluginImage(
			"org.d2002.mytrain.cube.dcc", "resources/icons/LHS Shutdown.png"); //$NON-NLS-1$
	private static Image activatingIcon = ResourceManager.getPluginImage(
			"org.d2002.mytrain.cube.dcc",
			"resources/icons/LHS Switch User.png"); //$NON-NLS-1$
	private static Image powerOffIcon = ResourceManager.getPluginImage(
			"org.d2002.mytrain.cube.dcc", "resources/icons/LHS Standby.png"); //$NON-NLS-1$
	private static Image powerOnIcon = ResourceManager.getPluginImage(
			"org.d2002.mytrain.cube.dcc", "resources/icons/LHS Restart.png"); //$NON-NLS-1$
	private static Image overloadIcon = ResourceManager.getPluginImage(
			"org.d2002.mytrain.cube.dcc", "resources/icons/LHS Standby.png"); //$NON-NLS-1$
	private static Image serviceIcon = ResourceManager.getPluginImage(
			"org.d2002.mytrain.cube.dcc",
			"resources/icons/LHS Switch User.png"); //$NON-NLS-1$

	/**
	 * With no model, the widget shows the unselected icon and "- - -". Otherwise the label shows
	 * the status's toString and the switch picks the icon, for example POWER_ON gives powerOnIcon.
	 * An unlisted status leaves the previous icon in place.
	 */
	private void updateStatus() {
		if (getBinder().getModel() == null) {
			tltmNewItem.setImage(unselectedIcon);
			lblState.setText("- - -");
		} else {
			lblState.setText(getBinder().getModel().getStatus().toString());
			switch (getBinder().getModel().getStatus()) {
			case DEACTIVATED:
				tltmNewItem.setImage(deactivatedIcon);
				break;
			case POWER_OFF:
				tltmNewItem.setImage(powerOffIcon);
				break;
			case POWER_ON:
				tltmNewItem.setImage(powerOnIcon);
				break;
			case OVERLOAD:
				tltmNewItem.setImage(overloadIcon);
				break;
			case SERVICE:
				tltmNewItem.setImage(serviceIcon);
				break;
			case ACTIVATING:
				tltmNewItem.setImage(activatingIcon);
				break;
			default:
				break;

			}
		}
	}

	/**
	 * Adds the action only when it is enabled, so disabled actions are left out of the menu rather
	 * than shown greyed.
	 */
	private void addAction(IMenuManager manager, Action action) {
		if (action.isEnabled())
			manager.add(action);
	}

	/**
	 * The superclass handling runs first, then the icon and label are refreshed, so a newly bound
	 * or cleared station shows its state at once.
	 */
	@Override
	protected void notifyChangeOfModel() {
		super.notifyChangeOfModel();
		updateStatus();
	}

}
