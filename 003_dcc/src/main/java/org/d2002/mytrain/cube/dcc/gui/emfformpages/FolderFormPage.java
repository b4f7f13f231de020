/*
 * Builds the editor page for a Folder as a two-column grid, with a bold caption on the left and an
 * input widget on the right. The rows are the folder's name, its image and its description. Each
 * widget is built with the Cube_dcc feature it stands for. Because widgets fill the grid in
 * creation order, each caption must be followed by exactly one widget to stay on its row.
 */
package org.d2002.mytrain.cube.dcc.gui.emfformpages;

import org.d2002.crossplatform.eclipse.ui.forms.widgets.FormToolkitHelper;
import org.d2002.emf.ewidget.ETextString;
import org.d2002.emf.ewidget.binder.EObjectBindedFormPage;
import org.d2002.mytrain.core.modelmanager.externalresourcecontainer.ERenderExternalResource;
import org.d2002.mytrain.core.modelmanager.externalresourcecontainer.ExternalResourceHelper;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Cube_dccPackage;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Folder;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.wb.swt.SWTResourceManager;

public class FolderFormPage extends EObjectBindedFormPage<Folder> {

	/**
	 * Create the form page.
	 * 
	 * @param id
	 * @param title
	 */
	public FolderFormPage(String id, String title) {
		super(id, title);
	}

	/**
	 * Create the form page.
	 * 
	 * @param editor
	 * @param id
	 * @param title
	 */
	public FolderFormPage(FormEditor editor, String id, String title) {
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
		// The page's own title is reused as the form heading, so the heading follows whatever
		// title the editor gave the page.
		form.setText(getTitle());
		Composite body = form.getBody();

		toolkit.decorateFormHeading(form.getForm());
		FormToolkitHelper.paintBordersFor(toolkit, body);

		// Two columns hold a caption and its widget. Any extra or missing control would misalign
		// all the rows below it.
		GridLayout gl_body = new GridLayout(2, false);
		managedForm.getForm().getBody().setLayout(gl_body);

		Label lblNom = new Label(managedForm.getForm().getBody(), SWT.NONE);

		GridData gd_lblNom = new GridData(SWT.LEFT, SWT.CENTER, false, false,
				1, 1);
		// A width hint of 75 on the first caption sets the width of the caption column for all
		// rows.
		gd_lblNom.widthHint = 75;
		lblNom.setLayoutData(gd_lblNom);
		lblNom.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.BOLD));
		managedForm.getToolkit().adapt(lblNom, true, true);
		lblNom.setText("Nom: ");

		final ETextString eTxtName = new ETextString(managedForm.getForm()
				.getBody(), SWT.BORDER,
				Cube_dccPackage.Literals.FOLDER_ITEM__NAME);

		eTxtName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false,
				1, 1));
		managedForm.getToolkit().adapt(eTxtName, true, true);

		Label lblImage = new Label(managedForm.getForm().getBody(), SWT.NONE);
		// The image caption and the renderer both grab excess vertical space, so the image row
		// takes the spare height of the page.
		lblImage.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, true,
				1, 1));
		lblImage.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.BOLD));
		managedForm.getToolkit().adapt(lblImage, true, true);
		lblImage.setText("Image:");
		// The renderer receives the FOLDER__IMAGE feature together with the stamp category and
		// size constants from ExternalResourceHelper.
		final ERenderExternalResource renderExternalResource = new ERenderExternalResource(
				managedForm.getForm().getBody(), SWT.NONE,
				Cube_dccPackage.Literals.FOLDER__IMAGE,
				ExternalResourceHelper.STAMP_CATEGORY,
				ExternalResourceHelper.STAMP_SIZE);

		renderExternalResource.setResized(true);
		renderExternalResource.setLayoutData(new GridData(SWT.FILL, SWT.FILL,
				false, true, 1, 1));

		managedForm.getToolkit().adapt(renderExternalResource);

		// This label's parent is the renderer composite, not the body, so it does not take up a
		// cell in the page grid.
		new Label(renderExternalResource, SWT.NONE);

		// This caption has no layout data, so it uses the GridLayout defaults, unlike the other
		// two captions.
		Label lblDescription = new Label(managedForm.getForm().getBody(),
				SWT.NONE);
		lblDescription.setFont(SWTResourceManager.getFont("Segoe UI", 9,
				SWT.BOLD));
		managedForm.getToolkit().adapt(lblDescription, true, true);
		lblDescription.setText("Description:");

		final ETextString eTxtDescription = new ETextString(managedForm
				.getForm().getBody(), SWT.BORDER | SWT.V_SCROLL,
				Cube_dccPackage.Literals.FOLDER__DESCRIPTION);
		GridData gd_eTxtDescription = new GridData(SWT.FILL, SWT.FILL, true,
				false, 1, 1);
		// A height hint of 80 gives the description field a fixed height, since it does not grab
		// vertical space. The V_SCROLL style lets longer content scroll within that height.
		gd_eTxtDescription.heightHint = 80;
		eTxtDescription.setLayoutData(gd_eTxtDescription);

		managedForm.getToolkit().adapt(eTxtDescription, true, true);
	}
}
