/*
 * Builds a form-styled summary panel for a CommandStation. It has on/off buttons for activation,
 * track power and programming, a status line and an alarm line. Below them sit the decoder
 * currently on the programming track and a collapsible alarm viewer. Button clicks do not touch
 * the model; they fetch AbstractCommandStationController from the binder and run one of its named
 * actions. Model changes come back through two FeatureBinders and notifyChangeOfModel, which call
 * updateStatus to reset buttons and labels and push the programming-track decoder into a nested
 * EDecoderSummary.
 */
package org.d2002.mytrain.cube.dcc.gui.ewidget;

import org.d2002.emf.ewidget.binder.EObjectBindedComposite;
import org.d2002.emf.ewidget.binder.FeatureBinder;
import org.d2002.mytrain.core.editors.EMFObjectEditor;
import org.d2002.mytrain.cube.dcc.Strings;
import org.d2002.mytrain.cube.dcc.controller.alarm.AlarmViewer;
import org.d2002.mytrain.cube.dcc.controller.alarm.IAlarmSupervisorProvider;
import org.d2002.mytrain.cube.dcc.controller.commandstation.AbstractCommandStationController;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.CommandStation;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.CommandStationStatus;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Cube_dccPackage;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Decoder;
import org.d2002.swt.widget.onoff.OnOffButton;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.wb.swt.ResourceManager;

/**
 * Synthese des informations de la centrale
 *
 */
public class ECommandStationSummary extends EObjectBindedComposite<CommandStation> {
	/**
	 * Display.getCurrent() returns a display only on the SWT UI thread, so this composite is
	 * expected to be constructed there; the toolkit belongs to this composite alone.
	 */
	private final FormToolkit toolkit = new FormToolkit(Display.getCurrent());
	private Label lblMiseEnService;
	private OnOffButton btnActivate;
	private Label lblAlimentation;
	private Label lblProgrammation;
	private OnOffButton btnSwitchService;
	private ToolBar toolBarDetect;
	private ToolItem tltmDetect;
	private Group group;
	private EDecoderSummary decoderSummaryComposite;
	private ToolBar toolBar_1;
	private Label lblEtat;
	private Label lblAlarmes;
	private Label lblOperationStatus;
	private Label lblAlarmList;
	private OnOffButton btnPower;
	private Section section;
	private AlarmViewer alarmViewer;
	private ToolItem tlbEditDecoderOnPTrack;

	/**
	 * Create the composite.
	 * @param parent
	 * @param style
	 */
	public ECommandStationSummary(Composite parent, int style) {
		super(parent, style);
		// createContents calls getBinder(), so it runs only after the superclass constructor has
		// set the binder up.
		createContents();
	}

	private void createContents() {
		
		// Frees the toolkit's resources when this composite is disposed, since nothing else owns
		// the toolkit.
		addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				toolkit.dispose();
			}
		});		
		toolkit.adapt(this);

		
		// Three columns: caption, control, and a third cell holding either a filler or an extra
		// control; later rows fill the remaining cells by spanning 2 or 3 columns.
		setLayout(new GridLayout(3, false));
		
		lblMiseEnService = new Label(this, SWT.NONE);
		lblMiseEnService.setText("Centrale :");
		toolkit.adapt(lblMiseEnService, true, true);
		
		btnActivate = new OnOffButton(this, SWT.NONE);
		GridData gd_btnActivate = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_btnActivate.heightHint = 22;
		gd_btnActivate.widthHint = 80;
		btnActivate.setLayoutData(gd_btnActivate);
		toolkit.adapt(btnActivate, true, true);
		// The click only runs the controller's activate or deactivate action; the checked state is
		// set again by updateStatus once the status feature changes.
		btnActivate.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (btnActivate.getSelection())
					getBinder().getController(AbstractCommandStationController.class).getAction(AbstractCommandStationController.ACTION_ACTIVATE).run();
				else 
					getBinder().getController(AbstractCommandStationController.class).getAction(AbstractCommandStationController.ACTION_DEACTIVATE).run();
			}
		});
		// Stays disabled until the first updateStatus call, which enables it for every status.
		btnActivate.setEnabled(false);
		// Empty label fills the third column so the next caption starts a new row.
		new Label(this, SWT.NONE);
		
		lblAlimentation = new Label(this, SWT.NONE);
		lblAlimentation.setText("Alimentation :");
		toolkit.adapt(lblAlimentation, true, true);
		
		btnPower = new OnOffButton(this, SWT.NONE);
		GridData gd_btnPower = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_btnPower.heightHint = 22;
		gd_btnPower.widthHint = 80;
		btnPower.setLayoutData(gd_btnPower);
		btnPower.setEnabled(false);
		// Runs the controller's power-on action when checked and power-off when unchecked;
		// updateStatus later sets the real state.
		btnPower.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (btnPower.getSelection())
					getBinder().getController(AbstractCommandStationController.class).getAction(AbstractCommandStationController.ACTION_POWERON).run();
				else 
					getBinder().getController(AbstractCommandStationController.class).getAction(AbstractCommandStationController.ACTION_POWEROFF).run();
			}
		});
		toolkit.adapt(btnPower);
		btnPower.setEnabled(false);
		btnPower.setEnabled(false);
		new Label(this, SWT.NONE);
		
		lblProgrammation = new Label(this, SWT.NONE);
		lblProgrammation.setText("Programmation : ");
		toolkit.adapt(lblProgrammation, true, true);
		
		btnSwitchService = new OnOffButton(this, SWT.NONE);
		GridData gd_btnSwitchService = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_btnSwitchService.widthHint = 80;
		gd_btnSwitchService.heightHint = 22;
		btnSwitchService.setLayoutData(gd_btnSwitchService);
		toolkit.adapt(btnSwitchService);
		// Checking runs the decoder-detection action and unchecking runs the power-off action.
		btnSwitchService.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (btnSwitchService.getSelection())
					getBinder().getController(AbstractCommandStationController.class).getAction(AbstractCommandStationController.ACTION_DETECTDECODER).run();
				else 
					getBinder().getController(AbstractCommandStationController.class).getAction(AbstractCommandStationController.ACTION_POWEROFF).run();
				}
		});
		btnSwitchService.setEnabled(false);
		btnSwitchService.setEnabled(false);
		
		// Takes the third cell of the programming row and grabs any extra horizontal space.
		toolBarDetect = new ToolBar(this, SWT.FLAT | SWT.RIGHT);
		toolBarDetect.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1));
		toolkit.adapt(toolBarDetect);
		
		tltmDetect = new ToolItem(toolBarDetect, SWT.NONE);
		tltmDetect.setToolTipText("Detection de la machine sur la voie de programmation");
		tltmDetect.setImage(ResourceManager.getPluginImage("org.d2002.util", "resources/Search-icon16.png"));
		tltmDetect.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				getBinder().getController(AbstractCommandStationController.class).getAction(AbstractCommandStationController.ACTION_DETECTDECODER).run();
			}
		});
		// Hidden until updateStatus sees the SERVICE status, the only case that shows it.
		toolBarDetect.setVisible(false);
		
		lblEtat = new Label(this, SWT.NONE);
		lblEtat.setText("Etat : ");
		toolkit.adapt(lblEtat, true, true);
		
		lblOperationStatus = new Label(this, SWT.NONE);
		// Spans the last two columns so long status texts have room.
		lblOperationStatus.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 2, 1));
		lblOperationStatus.setText("inconnu");
		toolkit.adapt(lblOperationStatus, true, true);
		lblOperationStatus.setText("");
		
		lblAlarmes = new Label(this, SWT.NONE);
		lblAlarmes.setText("Alarmes :");
		toolkit.adapt(lblAlarmes, true, true);
		
		lblAlarmList = new Label(this, SWT.NONE);
		lblAlarmList.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 2, 1));
		lblAlarmList.setText("inconnue");
		toolkit.adapt(lblAlarmList, true, true);
		
		// Spans all three columns; its inner two-column grid puts the decoder summary beside the
		// edit toolbar.
		group = new Group(this, SWT.NONE);
		group.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 3, 1));
		group.setText("Machine actuellement sur la voie de programmation");
		toolkit.adapt(group);
		group.setLayout(new GridLayout(2, false));
		
		decoderSummaryComposite = new EDecoderSummary(group, SWT.NONE);
		decoderSummaryComposite.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1));
		toolkit.adapt(decoderSummaryComposite);
		// Starts with no decoder; the decoder-on-programming-track binder below supplies one.
		decoderSummaryComposite.getBinder().setModel(null);
		
		toolBar_1 = new ToolBar(group, SWT.FLAT | SWT.RIGHT);
		toolBar_1.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false, 1, 1));
		toolkit.adapt(toolBar_1);
		
		tlbEditDecoderOnPTrack = new ToolItem(toolBar_1, SWT.NONE);
		tlbEditDecoderOnPTrack.setToolTipText("Edition du décodeur");
		tlbEditDecoderOnPTrack.setImage(ResourceManager.getPluginImage("org.d2002.mytrain.core", "icons/Edit16.PNG"));
		// Enabled only while the bound decoder is non-null, as set by the decoder binder.
		tlbEditDecoderOnPTrack.setEnabled(false);
		tlbEditDecoderOnPTrack.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Reads the decoder from the model at click time and opens an editor only if one
				// is present.
				if (getBinder().getModel().getDecoderOnProgrammingTrack() != null)
					EMFObjectEditor.openEditor(getBinder().getModel().getDecoderOnProgrammingTrack());
			}
		});
		
		section = toolkit.createSection(this, Section.TITLE_BAR | Section.TWISTIE);
		section.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 3, 1));
		section.setText("Gestion des alarmes");
		section.setExpanded(true);
		
		// The controller is cast to IAlarmSupervisorProvider, so the controller registered for
		// AbstractCommandStationController must implement that interface or a ClassCastException
		// is thrown; notifyChangeOfModel passes the provider again for each new model.
		alarmViewer = new AlarmViewer(section, SWT.NONE,
				(IAlarmSupervisorProvider)getBinder().getController(AbstractCommandStationController.class));
		toolkit.adapt(alarmViewer);
		section.setClient(alarmViewer);
		alarmViewer.setLayout(new GridLayout(1, false));

		// Each change of the status feature reruns updateStatus; the value argument is ignored and
		// the status is read back from the model.
		new FeatureBinder<CommandStationStatus>(this) {
			@Override
			protected void setWValue(CommandStationStatus value) {
				updateStatus();
			}
		}.setEStructuralFeature(Cube_dccPackage.Literals.COMMAND_STATION__STATUS);

		// Passes the new decoder, or null, to the nested summary and toggles the edit tool to
		// match.
		new FeatureBinder<Decoder>(this) {
			@Override
			protected void setWValue(Decoder value) {
				decoderSummaryComposite.getBinder().setModel(value);
				tlbEditDecoderOnPTrack.setEnabled(value != null);
			}
		}.setEStructuralFeature(Cube_dccPackage.Literals.COMMAND_STATION__DECODER_ON_PROGRAMMING_TRACK);
		// Hands lblAlarmList to the viewer as its summary label, so that label's text is no longer
		// set here.
		alarmViewer.setMaintenanceSummaryLabel(lblAlarmList);
	}

	@Override
	protected void notifyChangeOfModel() {
		super.notifyChangeOfModel();
		alarmViewer.setProvider((IAlarmSupervisorProvider) getBinder().getController(AbstractCommandStationController.class));
		updateStatus();
	}

	/**
	 * Maps the station status to the status text and to the enabled and checked state of the three
	 * on/off buttons. Example: POWER_OFF shows Strings.powerOff, checks Activate, and enables
	 * Power and programming both unchecked. In SERVICE, Power stays enabled but unchecked,
	 * programming is checked and the detect toolbar appears.
	 */
	private void updateStatus() {
		// Activate is usable in every status, so the station can always be deactivated or
		// reactivated.
		btnActivate.setEnabled(true);
		switch (getBinder().getModel().getStatus()) {
		// Deactivated: everything but Activate is disabled and unchecked.
		case DEACTIVATED:
			lblOperationStatus.setText(Strings.deactivated);
			btnActivate.setSelection(false);
			btnPower.setEnabled(false);
			btnPower.setSelection(false);
			btnSwitchService.setEnabled(false);
			btnSwitchService.setSelection(false);
			toolBarDetect.setVisible(false);
			break;
		case POWER_OFF:
			lblOperationStatus.setText(Strings.powerOff);
			btnActivate.setSelection(true);
			btnPower.setEnabled(true);
			btnPower.setSelection(false);
			btnSwitchService.setEnabled(true);
			btnSwitchService.setSelection(false);
			toolBarDetect.setVisible(false);
			break;
		// With power on, programming is disabled, so the power-off action is the way back to
		// POWER_OFF.
		case POWER_ON:
			lblOperationStatus.setText(Strings.powerOn);
			btnActivate.setSelection(true);
			btnPower.setEnabled(true);
			btnPower.setSelection(true);
			btnSwitchService.setEnabled(false);
			btnSwitchService.setSelection(false);
			toolBarDetect.setVisible(false);
			break;
		// Overload shows power as off but keeps its button enabled, so the power-on action can be
		// run again.
		case OVERLOAD:
			lblOperationStatus.setText(Strings.overload);
			btnActivate.setSelection(true);
			btnPower.setEnabled(true);
			btnPower.setSelection(false);
			btnSwitchService.setEnabled(false);
			btnSwitchService.setSelection(false);
			toolBarDetect.setVisible(false);
			break;
		// Programming mode is the only case where the detect toolbar is visible.
		case SERVICE:
			lblOperationStatus.setText(Strings.service);
			btnActivate.setSelection(true);
			btnPower.setEnabled(true);
			btnPower.setSelection(false);
			btnSwitchService.setEnabled(true);
			btnSwitchService.setSelection(true);
			toolBarDetect.setVisible(true);
			break;
		// While activating, Activate is checked and the other two buttons are disabled.
		case ACTIVATING:
			lblOperationStatus.setText(Strings.activating);
			btnActivate.setSelection(true);
			btnPower.setEnabled(false);
			btnPower.setSelection(false);
			btnSwitchService.setEnabled(false);
			btnSwitchService.setSelection(false);
			toolBarDetect.setVisible(false);

			break;

		}
	}

}
