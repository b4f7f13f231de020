/*
 * Builds an editor page that lays out a Decoder's function descriptions as a five-column grid. It
 * writes a header row of five captions, then one row for each function description of the bound
 * Decoder. Each row has a position label followed by widgets for that description's activated,
 * name, type and behavior features. Each widget has its own binder whose model is set to the row's
 * description. The rows come from the description list as it stands when the form content is
 * built.
 */
package org.d2002.mytrain.cube.dcc.gui.emfformpages;

import org.d2002.crossplatform.eclipse.ui.forms.widgets.FormToolkitHelper;
import org.d2002.emf.ewidget.EButtonBoolean;
import org.d2002.emf.ewidget.ECombo;
import org.d2002.emf.ewidget.ETextString;
import org.d2002.emf.ewidget.binder.EObjectBindedFormPage;
import org.d2002.mytrain.core.modelmanager.ModelManager;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Cube_dccPackage;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Decoder;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.DecoderFunctionDescription;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;

/**
 * The generic type makes getBinder().getModel() return the Decoder whose function descriptions
 * fill the rows, so that model must be set before createFormContent runs.
 */
public class DecoderFunctionFormPage extends EObjectBindedFormPage<Decoder> {

	/**
	 * Create the form page.
	 * 
	 * @param id
	 * @param title
	 */
	public DecoderFunctionFormPage(String id, String title) {
		super(id, title);
	}

	/**
	 * Create the form page.
	 * 
	 * @param editor
	 * @param id
	 * @param title
	 */
	public DecoderFunctionFormPage(FormEditor editor, String id, String title) {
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
		form.setText("Description des fonctions");
		Composite body = form.getBody();

		toolkit.decorateFormHeading(form.getForm());
		FormToolkitHelper.paintBordersFor(toolkit, body);
		// Five columns match the five header labels and the five controls added per row, because
		// GridLayout fills cells left to right. Adding or removing a control in only one of these
		// places shifts every later cell into the wrong column.
		GridLayout gl_body = new GridLayout(5, false);
		managedForm.getForm().getBody().setLayout(gl_body);
		{
			Label lblLabelPosition = new Label(managedForm.getForm().getBody(),
					SWT.NONE);
			lblLabelPosition.setAlignment(SWT.CENTER);
			GridData gd_lblLabelPosition = new GridData(SWT.FILL, SWT.CENTER,
					false, false, 1, 1);
			// A width hint of 75 keeps the position, active and action columns narrow. The name
			// and type columns grab the extra horizontal space instead.
			gd_lblLabelPosition.widthHint = 75;
			lblLabelPosition.setLayoutData(gd_lblLabelPosition);
			managedForm.getToolkit().adapt(lblLabelPosition, true, true);
			lblLabelPosition.setText("Position");
		}
		{
			Label lblNewLabel_1 = new Label(managedForm.getForm().getBody(),
					SWT.NONE);
			lblNewLabel_1.setAlignment(SWT.CENTER);
			GridData gd_lblNewLabel_1 = new GridData(SWT.FILL, SWT.FILL, false,
					false, 1, 1);
			gd_lblNewLabel_1.widthHint = 75;
			lblNewLabel_1.setLayoutData(gd_lblNewLabel_1);
			managedForm.getToolkit().adapt(lblNewLabel_1, true, true);
			lblNewLabel_1.setText("Active");
		}
		{
			Label lblNewLabel_2 = new Label(managedForm.getForm().getBody(),
					SWT.NONE);
			lblNewLabel_2.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true,
					false, 1, 1));
			managedForm.getToolkit().adapt(lblNewLabel_2, true, true);
			lblNewLabel_2.setText("Nom");
		}
		{
			Label lblNewLabel_3 = new Label(managedForm.getForm().getBody(),
					SWT.NONE);
			lblNewLabel_3.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true,
					false, 1, 1));
			managedForm.getToolkit().adapt(lblNewLabel_3, true, true);
			lblNewLabel_3.setText("Type");
		}
		{
			Label lblLabelBehavior = new Label(managedForm.getForm().getBody(),
					SWT.NONE);
			lblLabelBehavior.setAlignment(SWT.CENTER);
			GridData gd_lblLabelBehavior = new GridData(SWT.FILL, SWT.FILL,
					false, false, 1, 1);
			gd_lblLabelBehavior.widthHint = 75;
			lblLabelBehavior.setLayoutData(gd_lblLabelBehavior);
			managedForm.getToolkit().adapt(lblLabelBehavior, true, true);
			lblLabelBehavior.setText("Action");
		}

		// Each pass adds exactly five controls, in header order, which keeps each description on a
		// single grid row. With an empty list, only the header row appears.
		for (DecoderFunctionDescription fd : getBinder().getModel()
				.getFunctionDescription()) {
			{
				Label lblPosition = new Label(managedForm.getForm().getBody(),
						SWT.NONE);
				lblPosition.setAlignment(SWT.CENTER);
				lblPosition.setLayoutData(new GridData(SWT.CENTER, SWT.FILL,
						false, false, 1, 1));
				managedForm.getToolkit().adapt(lblPosition, true, true);
				// Concatenating with an empty string turns the number into text, so a description
				// numbered 3 shows "3".
				lblPosition.setText("" + fd.getNumber());
			}

			final EButtonBoolean btnCheckButton = new EButtonBoolean(
					managedForm.getForm().getBody(), SWT.CHECK,
					Cube_dccPackage.Literals.DECODER_FUNCTION_DESCRIPTION__ACTIVATED);
			// Setting the binder model to fd rather than the decoder ties this checkbox to this
			// row's own description.
			btnCheckButton.getBinder().setModel(fd);
			btnCheckButton.setAlignment(SWT.CENTER);
			btnCheckButton.setLayoutData(new GridData(SWT.CENTER, SWT.FILL,
					false, false, 1, 1));
			managedForm.getToolkit().adapt(btnCheckButton, true, true);

			{
				final ETextString eTxtName = new ETextString(managedForm
						.getForm().getBody(), SWT.BORDER,
						Cube_dccPackage.Literals.DECODER_FUNCTION_DESCRIPTION__NAME);
				eTxtName.getBinder().setModel(fd);
				eTxtName.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true,
						false, 1, 1));

				managedForm.getToolkit().adapt(eTxtName, true, true);
			}
			{
				// The combo gets the shared label provider from ModelManager to render its
				// entries. Unlike the behavior combo, this one grabs horizontal space.
				final ECombo comboType = new ECombo(managedForm.getForm()
						.getBody(), SWT.NONE,
						Cube_dccPackage.Literals.DECODER_FUNCTION_DESCRIPTION__TYPE,
						ModelManager.getInstance().getLabelProvider());
				comboType.getBinder().setModel(fd);
				comboType.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true,
						false, 1, 1));

				managedForm.getToolkit().adapt(comboType);
			}
			{
				final ECombo comboBehavior = new ECombo(managedForm.getForm()
						.getBody(), SWT.NONE,
						Cube_dccPackage.Literals.DECODER_FUNCTION_DESCRIPTION__BEHAVIOR,
						ModelManager.getInstance().getLabelProvider());
				// The behavior combo binds to the same description as the other widgets in the
				// row. It keeps a fixed-width column because it does not grab excess space.
				comboBehavior.getBinder().setModel(fd);
				comboBehavior.setLayoutData(new GridData(SWT.FILL, SWT.FILL,
						false, false, 1, 1));

				managedForm.getToolkit().adapt(comboBehavior, true, true);
			}
		}

	}
}
