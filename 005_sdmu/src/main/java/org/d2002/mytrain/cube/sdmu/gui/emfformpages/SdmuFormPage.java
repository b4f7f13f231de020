/*
 * Builds the main SDMU page: a header strip with an absolutely placed speedometer and on/off
 * switch, a "Configuration" section of editors bound to model features, and a collapsed
 * "Demonstration" section. Anonymous FeatureBinders push the model's speed, acceleration, mileage,
 * connection state and error code into the speedometer. The switch runs the controller's connect
 * or disconnect action. The connection binder then resets the gauge readings and sets the switch
 * to match the model. updateMessage derives the gauge's status text from the model and runs at
 * creation and whenever the connection state or error code changes.
 */
package org.d2002.mytrain.cube.sdmu.gui.emfformpages;

import org.d2002.crossplatform.eclipse.ui.forms.widgets.FormToolkitHelper;
import org.d2002.emf.ewidget.ECombo;
import org.d2002.emf.ewidget.EText;
import org.d2002.emf.ewidget.ETextInteger;
import org.d2002.emf.ewidget.binder.EObjectBindedFormPage;
import org.d2002.emf.ewidget.binder.FeatureBinder;
import org.d2002.mytrain.core.modelmanager.ModelManager;
import org.d2002.mytrain.cube.sdmu.controller.SdmuController;
import org.d2002.mytrain.cube.sdmu.controller.connector.DemoComposite;
import org.d2002.mytrain.cube.sdmu.gui.wizard.SdmuDetectWizard;
import org.d2002.mytrain.cube.sdmu.model.sdmu.Sdmu.Sdmu;
import org.d2002.mytrain.cube.sdmu.model.sdmu.Sdmu.SdmuPackage;
import org.d2002.swt.widget.onoff.OnOffButton;
import org.d2002.swt.widget.steelseries.SpeedOMeter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.wb.swt.SWTResourceManager;

public class SdmuFormPage extends EObjectBindedFormPage<Sdmu> {
	private Label lblName;
	private Text txtName;
	private OnOffButton btnConnection;
	private Section sctnNewSection;
	private Composite composite;
	private Label lblAddress;
	private Label lblDiameter;
	private Label lblScale;
	private Label lblDiameter2;
	private Text txtAddress;
	private Text txtDiameter;
	private Combo comboScale;
	private Section sctnDemo;
	private DemoComposite demoComposite;
	private Button btnPairing;
	private Label lblNewLabel;
	private SpeedOMeter speedOMeter;
	private Composite composite_1;
	private Label lblNewLabel_1A;

	/**
	 * Create the form page.
	 * 
	 * @param id
	 * @param title
	 */
	public SdmuFormPage(String id, String title) {
		super(id, title);
	}

	public SdmuFormPage(FormEditor editor, String id, String title) {
		super(editor, id, title);
	}

	/**
	 * Create contents of the form.
	 * 
	 * @param managedForm
	 */
	@Override
	protected void createFormContent(IManagedForm managedForm) {
		FormToolkit toolkit = managedForm.getToolkit();
		ScrolledForm form = managedForm.getForm();
		form.setText("SDMU Wagon de mesure de vitesse");
		Composite body = form.getBody();

		// Paint borders and Title
		toolkit.decorateFormHeading(form.getForm());
		FormToolkitHelper.paintBordersFor(toolkit, body);
		// Every direct child of the body (the header strip, both sections and the trailing label)
		// spans both columns.
		managedForm.getForm().getBody().setLayout(new GridLayout(2, false));
		
		composite_1 = new Composite(managedForm.getForm().getBody(), SWT.NONE);
		// With no layout, the switch and the speedometer are positioned only by their setBounds
		// calls.
		composite_1.setLayout(null);
		composite_1.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 2, 1));
		managedForm.getToolkit().adapt(composite_1);
		
				btnConnection = new OnOffButton(composite_1, 262145);
				// Places the switch at x 550 to 630 and y 30 to 54, which is inside the
				// speedometer's 1220 by 390 area.
				btnConnection.setBounds(550, 30, 80, 24);
				btnConnection.setBackground(SWTResourceManager.getColor(SWT.COLOR_YELLOW));
				managedForm.getToolkit().adapt(btnConnection);
				
						// Toggling the switch runs the connect or disconnect action
						btnConnection.addSelectionListener(new SelectionAdapter() {
							@Override
							public void widgetSelected(SelectionEvent e) {
								// The switch's selection is read when the event is handled:
								// selected runs ACTION_CONNECT, unselected runs ACTION_DISCONNECT.
								// The controller is looked up from the binder on every toggle.
								if (btnConnection.getSelection()) {
									getBinder().getController(SdmuController.class)
											.getAction(SdmuController.ACTION_CONNECT).run();
								} else {
									getBinder().getController(SdmuController.class)
											.getAction(SdmuController.ACTION_DISCONNECT).run();
								}
							}
						});
						
								speedOMeter = new SpeedOMeter(composite_1, SWT.NONE);
								speedOMeter.setBounds(0, 0, 1220, 390);
								speedOMeter.setThreshold(80.0D);
								speedOMeter.setConfig(120.0D, 90.0D, 110.0D);
								// The grid layout lets the speedometer size and place its child
								// label.
								speedOMeter.setLayout(new GridLayout(1, false));
								
										lblNewLabel_1A = new Label(speedOMeter, SWT.NONE);
										managedForm.getToolkit().adapt(lblNewLabel_1A, true, true);
										lblNewLabel_1A.setText("New Label");
										// Sets the initial status text before any binder fires; it
										// shows "?" if the binder has no model yet.
										updateMessage();

		// Bind the model features to the speedometer
		new FeatureBinder<Double>(this, SdmuPackage.Literals.SDMU__SPEED) {
			@Override
			protected void setWValue(Double myEcoreValue) {
				// Unboxes the feature value straight into the gauge.
				speedOMeter.setSpeed(myEcoreValue.doubleValue());
			}
		};
		new FeatureBinder<Double>(this, SdmuPackage.Literals.SDMU__ACCELERATION) {
			@Override
			protected void setWValue(Double myEcoreValue) {
				speedOMeter.setAcceleration(myEcoreValue.doubleValue());
			}
		};

		new FeatureBinder<Double>(this, SdmuPackage.Literals.SDMU__MILEAGE) {
			@Override
			protected void setWValue(Double myEcoreValue) {
				speedOMeter.setMileage(myEcoreValue.doubleValue());
			}
		};

		// Connection state FeatureBinder
		new FeatureBinder<Boolean>(this, SdmuPackage.Literals.SDMU__CONNECTED) {
			@Override
			protected void setWValue(Boolean myEcoreValue) {
				// Update the view
				speedOMeter.setAcceleration(0.0D);
				speedOMeter.setSpeed(0.0D);
				speedOMeter.setConnected(myEcoreValue.booleanValue());
				// Keeps the switch in line with the model when the connection changes from outside
				// the switch, for example through a controller action.
				btnConnection.setSelection(myEcoreValue.booleanValue());
				updateMessage();
			}

		};
		// Error code FeatureBinder
		new FeatureBinder<Integer>(this, SdmuPackage.Literals.SDMU__ERROR_CODE) {
			@Override
			protected void setWValue(Integer myEcoreValue) {
				speedOMeter.setErrorCode(myEcoreValue.intValue());
				// The message includes the error code, so it is rebuilt each time the code
				// changes.
				updateMessage();
			}
		};

		sctnNewSection = managedForm.getToolkit().createSection(managedForm.getForm().getBody(),
				Section.TWISTIE | Section.TITLE_BAR);
		sctnNewSection.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 2, 1));
		sctnNewSection.setText("Configuration");
		// Configuration starts expanded, while Demonstration below starts collapsed.
		sctnNewSection.setExpanded(true);

		composite = new Composite(sctnNewSection, SWT.NONE);
		managedForm.getToolkit().adapt(composite);
		sctnNewSection.setClient(composite);
		// Four columns, one row each: name label, name field spanning 2, filler (4); address
		// label, address field spanning 2, pairing button (4); diameter label, diameter field,
		// note spanning 2 (4); scale label, combo, two fillers (4).
		composite.setLayout(new GridLayout(4, false));

		lblName = new Label(composite, SWT.NONE);
		managedForm.getToolkit().adapt(lblName, true, true);
		lblName.setText("Nom: ");

		txtName = new EText(composite, SWT.BORDER, SdmuPackage.Literals.SDMU__NAME);
		txtName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 2, 1));
		managedForm.getToolkit().adapt(txtName, true, true);
		// Filler that completes the name row so the address label starts a new row.
		new Label(composite, SWT.NONE);

		lblAddress = new Label(composite, SWT.NONE);
		GridData gd_lblAddress = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_lblAddress.widthHint = 76;
		lblAddress.setLayoutData(gd_lblAddress);
		managedForm.getToolkit().adapt(lblAddress, true, true);
		lblAddress.setText("Adresse:");

		txtAddress = new EText(composite, SWT.BORDER, SdmuPackage.Literals.SDMU__ADDRESS);
		GridData gd_txtAddress = new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1);
		gd_txtAddress.widthHint = 200;
		txtAddress.setLayoutData(gd_txtAddress);
		managedForm.getToolkit().adapt(txtAddress, true, true);

		btnPairing = new Button(composite, SWT.NONE);
		btnPairing.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Opens the detection wizard on the model currently held by the binder.
				SdmuDetectWizard.open(getBinder().getModel());
			}
		});
		btnPairing.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		btnPairing.setText("Appairage");
		managedForm.getToolkit().adapt(btnPairing, true, true);

		lblDiameter = new Label(composite, SWT.NONE);
		managedForm.getToolkit().adapt(lblDiameter, true, true);
		lblDiameter.setText("Diamètre:");

		// Integer-only field bound to the wheel diameter feature.
		txtDiameter = new ETextInteger(composite, SWT.BORDER, SdmuPackage.Literals.SDMU__WHEEL_DIAMETER);
		txtDiameter.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1));
		managedForm.getToolkit().adapt(txtDiameter, true, true);

		lblDiameter2 = new Label(composite, SWT.NONE);
		lblDiameter2.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 2, 1));
		managedForm.getToolkit().adapt(lblDiameter2, true, true);
		lblDiameter2.setText("(de la roue à l'échelle 1)");

		lblScale = new Label(composite, SWT.NONE);
		managedForm.getToolkit().adapt(lblScale, true, true);
		lblScale.setText("Echelle:");

		// The combo's item texts come from the shared ModelManager label provider.
		comboScale = new ECombo(composite, SWT.NONE, SdmuPackage.Literals.SDMU__SCALE, ModelManager.getInstance().getLabelProvider());
		GridData gd_comboScale = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
		gd_comboScale.widthHint = 90;
		comboScale.setLayoutData(gd_comboScale);
		managedForm.getToolkit().adapt(comboScale);
		// Two fillers complete the scale row.
		new Label(composite, SWT.NONE);
		new Label(composite, SWT.NONE);

		sctnDemo = managedForm.getToolkit().createSection(managedForm.getForm().getBody(),
				Section.TWISTIE | Section.TITLE_BAR);
		GridData gd_sctnDemo = new GridData(SWT.FILL, SWT.CENTER, false, false, 2, 1);
		gd_sctnDemo.widthHint = 681;
		sctnDemo.setLayoutData(gd_sctnDemo);
		sctnDemo.setText("Demonstration");
		sctnDemo.setExpanded(false);

		demoComposite = new DemoComposite(sctnDemo, SWT.NONE);
		managedForm.getToolkit().adapt(demoComposite);
		sctnDemo.setClient(demoComposite);
		
		lblNewLabel = new Label(managedForm.getForm().getBody(), SWT.NONE);
		// The label has no text and grabs the vertical space left over, which keeps the sections
		// above it at the top of the form.
		lblNewLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, true, 2, 1));
		managedForm.getToolkit().adapt(lblNewLabel, true, true);
	}

	/**
	 * Sets the speedometer status text from the model. A null model gives "?" and a disconnected
	 * one gives "Non connecté". A connected one gives "Firmware:" plus the firmware value, and an
	 * error suffix is added only when the code is non-zero. For example, code 26 appends ", Erreur
	 * code:0x1a". Integer.toHexString renders a negative code as 8 two's-complement digits, so -1
	 * shows "0xffffffff".
	 */
	private void updateMessage() {

		Sdmu sdmu = getBinder().getModel();
		if (sdmu == null) {
			speedOMeter.setMessage("?");
		} else {
			// Display the message in the speedOMeter
			speedOMeter.setMessage(sdmu.isConnected()
					? "Firmware:" + sdmu.getFirmware()
							+ (sdmu.getErrorCode() == 0 ? "" : (", Erreur code:0x" + Integer.toHexString(sdmu.getErrorCode())))
					: "Non connecté");
		}
	}
}
