/*
 * Edits one configuration variable of a decoder. It shows the value in decimal and hexadecimal,
 * together with the value last read from the decoder, and offers read, write and create actions.
 * The bound decoder comes from the composite's own binder, while the variable is chosen separately
 * through setCv. setCv points the value fields' binders at that variable and enables read and
 * write only when a variable is set. Each action resolves the decoder controller and runs its read
 * or write as a background job. Errors are shown in an error box instead of being propagated.
 */
package org.d2002.mytrain.cube.dcc.gui.ewidget;

import java.util.List;

import org.d2002.emf.ewidget.ELabel;
import org.d2002.emf.ewidget.ETextHexa;
import org.d2002.emf.ewidget.ETextInteger;
import org.d2002.emf.ewidget.binder.EObjectBindedComposite;
import org.d2002.mytrain.cube.dcc.Strings;
import org.d2002.mytrain.cube.dcc.controller.decoder.DecoderController;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.ConfigurationVariable;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Cube_dccPackage;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Decoder;
import org.d2002.swt.job.IJobRunnableWithException;
import org.d2002.swt.job.JobAnyWhere;
import org.d2002.swt.job.JobSelectionListener;
import org.d2002.swt.widget.QuestionDialog;
import org.d2002.util.misc.FontHelper;
import org.d2002.util.Activator;
import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class EDecoderCVEditor extends EObjectBindedComposite<Decoder> {

	private FormToolkit toolkit;
	private Label lblNewLabel;
	private Label lblValueLabel;
	private Label lblHexValueLabel;
	private ETextInteger txtValue;
	private ETextHexa txtHexValue;
	private Label lblBinaryValueLabel;
	private Button btnRadioButton;
	private Button btnReadCV;
	private Button btnWriteCV;
	private Label lblProgrammedValueLabel;
	private ELabel lblProgrammedValue;
	/**
	 * The variable currently edited; it may be null, in which case read and write are disabled and
	 * the bound fields have no model.
	 */
	private ConfigurationVariable cv;
	private Button btnAddCV;

	/**
	 * Create the composite.
	 * @param parent
	 * @param style
	 */
	public EDecoderCVEditor(Composite parent, int style) {
		super(parent, style);
		createContents();
	}

	/**
	 * Create contents of the composite.
	 */
	private void createContents() {
		toolkit = new FormToolkit(Display.getCurrent());
		toolkit.adapt(this);
		setLayout(new GridLayout(2, false));

		lblValueLabel = new Label(this, SWT.NONE);
		toolkit.adapt(lblValueLabel, true, true);
		lblValueLabel.setText("Valeur d\u00E9cimale:");
		FontHelper.modifyFont(lblValueLabel, SWT.BOLD);

		// The decimal and hexadecimal fields bind the same VALUE feature, so an edit in one is
		// reflected in the other through the model.
		txtValue = new ETextInteger(this, SWT.BORDER, Cube_dccPackage.Literals.CONFIGURATION_VARIABLE__VALUE);
		GridData gd_txtValue = new GridData(SWT.LEFT, SWT.FILL, true, false, 1, 1);
		gd_txtValue.widthHint = 80;
		txtValue.setLayoutData(gd_txtValue);
		toolkit.adapt(txtValue, true, true);

		lblHexValueLabel = new Label(this, SWT.NONE);
		lblHexValueLabel.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		toolkit.adapt(lblHexValueLabel, true, true);
		lblHexValueLabel.setText("Valeur Hexad\u00E9cimale:");
		FontHelper.modifyFont(lblHexValueLabel, SWT.BOLD);

		txtHexValue = new ETextHexa(this, SWT.BORDER, Cube_dccPackage.Literals.CONFIGURATION_VARIABLE__VALUE);
		GridData gd_txtHexValue = new GridData(SWT.LEFT, SWT.FILL, true, false, 1, 1);
		gd_txtHexValue.widthHint = 80;
		txtHexValue.setLayoutData(gd_txtHexValue);
		toolkit.adapt(txtHexValue, true, true);

		lblBinaryValueLabel = new Label(this, SWT.NONE);
		toolkit.adapt(lblBinaryValueLabel, true, true);
		lblBinaryValueLabel.setText("Valeur Binaire:");
		FontHelper.modifyFont(lblBinaryValueLabel, SWT.BOLD);

		btnRadioButton = new Button(this, SWT.RADIO);
		toolkit.adapt(btnRadioButton, true, true);
		btnRadioButton.setText("Radio Button");

		lblProgrammedValueLabel = new Label(this, SWT.NONE);
		toolkit.adapt(lblProgrammedValueLabel, true, true);
		lblProgrammedValueLabel.setText("Valeur programm\u00E9e:");
		FontHelper.modifyFont(lblProgrammedValueLabel, SWT.BOLD);

		lblProgrammedValue = new ELabel<Integer>(this, 0, Cube_dccPackage.Literals.CONFIGURATION_VARIABLE__DECODER_VALUE){
			@Override
			protected String valueToString(Integer value) {
				// A programmed value of -1 marks a variable never read from the decoder, and shows
				// the neverProgrammed text instead of "-1".
				if (value==-1) return Strings.neverProgrammed;
				return super.valueToString(value);
			}
		};
		lblProgrammedValue.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		toolkit.adapt(lblProgrammedValue, true, true);
		// This placeholder text is shown only until the binder gets a model to display.
		lblProgrammedValue.setText("inconnue");
		FontHelper.modifyFont(lblProgrammedValue, SWT.ITALIC);
		// The two empty labels fill a whole grid row, so that read and write start on a fresh row
		// of the two-column layout.
		new Label(this, SWT.NONE);
		new Label(this, SWT.NONE);

		btnReadCV = new Button(this, SWT.NONE);
		toolkit.adapt(btnReadCV, true, true);
		btnReadCV.setText("Lecture CV");
		btnReadCV.setEnabled(false);
		btnReadCV.addSelectionListener(new JobSelectionListener("Lecture variable de configuration"){

			@Override
			protected void run(IProgressMonitor monitor) throws Exception {
				try {
					// Reads the cv list the controller returns for the current variable's number;
					// the exception is caught here, so the job itself ends normally after the
					// error box.
					getBinder().getController(DecoderController.class).
					readCV(monitor, null, getBinder().getController(DecoderController.class).getCVs(cv.getNumber()));
				} catch (Exception e) {
					Activator.logger.openErrorBox(e);
				}
			}});

		btnWriteCV = new Button(this, SWT.NONE);
		toolkit.adapt(btnWriteCV, true, true);
		btnWriteCV.setText("Ecriture CV");
		btnWriteCV.setEnabled(false);
		btnWriteCV.addSelectionListener(new JobSelectionListener("Ecriture variable de configuration"){

			@Override
			protected void run(IProgressMonitor monitor) throws Exception {
				try {
					// Writes back the cv list for the current variable's number, with the same
					// catch-and-report handling as the read.
					getBinder().getController(DecoderController.class).
					writeCV(true,monitor, getBinder().getController(DecoderController.class).getCVs(cv.getNumber()));
				} catch (Exception e) {
					Activator.logger.openErrorBox(e);
				}
			}});

		btnAddCV = new Button(this, SWT.NONE);
		toolkit.adapt(btnAddCV, true, true);
		btnAddCV.setText("Ajouter CV");
		btnAddCV.addSelectionListener(new SelectionListener() {
			@Override 
			public void widgetSelected(SelectionEvent e) {
				try {
					String res=
					QuestionDialog.openTextQuestion(getDisplay().getActiveShell(), "Creation de CV", "Numero du CV \u00e0 creer", "0");
					if (res!=null) {
						// A non-numeric answer makes Integer.valueOf throw NumberFormatException,
						// which the catch below reports; a null answer skips creation.
						final int cvNumber=Integer.valueOf(res);
						JobAnyWhere.runAsJob("Creation de CV", new IJobRunnableWithException() {
							@Override
							public IStatus run(IProgressMonitor monitor) throws Exception {
								// Looks up the cv list for the typed number and reads it from the
								// decoder; the new variable is not made the edited one.
								List<ConfigurationVariable> newCvList=getBinder().getController(DecoderController.class).getCVs(cvNumber);
								getBinder().getController(DecoderController.class).
								readCV(monitor, null, newCvList);
								return Status.OK_STATUS;
							}
						});
					}
				} catch (Exception e2) {
					Activator.logger.openErrorBox(e2);
				}

			}
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		// Fills the second cell of the row that starts with the add button.
		new Label(this, SWT.NONE);
		// Starts with no variable, so read and write stay disabled until setCv receives one.
		setCv(null);
	}

	protected void checkSubclass() {}

	
	/**
	 * @return the cv
	 */
	public ConfigurationVariable getCv() {
		// Requires a non-null cv whose container is the currently bound decoder; Assert.isTrue
		// throws when the containers differ.
		Assert.isTrue(cv.eContainer().equals(getBinder().getModel()));
		return cv;
	}

	/**
	 * @param cv the cv to set
	 */
	public void setCv(ConfigurationVariable cv) {
		this.cv=cv;
		// Read and write both dereference cv, so they are enabled only while one is set.
		btnReadCV.setEnabled(cv!=null);
		btnWriteCV.setEnabled(cv!=null);
		txtValue.getBinder().setModel(cv);
		txtHexValue.getBinder().setModel(cv);
		lblProgrammedValue.getBinder().setModel(cv);

	}

}
