/*
 * Builds a read-only "Calibration" page with a white steel plate holding a radial bargraph, and a
 * text label beside it saying calibration is not yet available. The body uses a two-column grid:
 * the plate goes in the first cell and the label in the second. No model feature is bound in this
 * page, so the gauge always shows the fixed value set at creation.
 */
package org.d2002.mytrain.cube.sdmu.gui.emfformpages;

import org.d2002.crossplatform.eclipse.ui.forms.widgets.FormToolkitHelper;
import org.d2002.emf.ewidget.binder.EObjectBindedFormPage;
import org.d2002.mytrain.cube.sdmu.model.sdmu.Sdmu.Sdmu;
import org.d2002.swt.widget.steelseries4rap.EnumSteelBackgroundColor;
import org.d2002.swt.widget.steelseries4rap.SteelPlate;
import org.d2002.swt.widget.steelseries4rap.SteelRadialBargraph;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;

public class CalibrationFormPage extends EObjectBindedFormPage<Sdmu> {
	private SteelPlate steelPlate;
	private SteelRadialBargraph steelRadialBargraph;
	private Label lblNewLabel;

	/**
	 * Create the form page.
	 * 
	 * @param id
	 * @param title
	 */
	public CalibrationFormPage(String id, String title) {
		super(id, title);
	}

	/**
	 * Create the form page.
	 * 
	 * @param editor
	 * @param id
	 * @param title
	 */
	public CalibrationFormPage(FormEditor editor, String id, String title) {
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
		form.setText("Calibration");
		Composite body = form.getBody();

		// Paint borders and Title
		toolkit.decorateFormHeading(form.getForm());
		FormToolkitHelper.paintBordersFor(toolkit, body);
		// Two columns of unequal width: the plate takes the first cell and the label takes the
		// second.
		managedForm.getForm().getBody().setLayout(new GridLayout(2, false));

		steelPlate = new SteelPlate(managedForm.getForm().getBody(), SWT.NONE);
		steelPlate.setBackgroundColor(EnumSteelBackgroundColor.WHITE);
		// The plate neither grabs nor fills space, so it keeps its 255 by 255 hint instead of
		// stretching with the form.
		GridData gd_steelPlate = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_steelPlate.widthHint = 255;
		gd_steelPlate.heightHint = 255;
		steelPlate.setLayoutData(gd_steelPlate);
		// Adapting gives the plate the toolkit's form colours, like the other form widgets.
		managedForm.getToolkit().adapt(steelPlate);
		
		steelRadialBargraph = new SteelRadialBargraph(steelPlate, SWT.NONE);
		// Fixed display value; nothing in this page updates it later.
		steelRadialBargraph.setValue(75.0D);
		// Absolute bounds inside the plate: 24 + 201 = 225, which leaves a 30 px margin on the
		// right and bottom of the 255 px plate.
		steelRadialBargraph.setBounds(24, 24, 201, 201);
		managedForm.getToolkit().adapt(steelRadialBargraph);
		
		lblNewLabel = new Label(managedForm.getForm().getBody(), SWT.NONE);
		managedForm.getToolkit().adapt(lblNewLabel, true, true);
		lblNewLabel.setText("La fonction de calibration sera disponible dans la prochaine version (1.0.6)");
	}
}
