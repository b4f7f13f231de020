/*
 * Fills the wizard's new decoder from the decoder read on the programming track and shows it for
 * naming. createControl only lays out a name field and an address label. showPage copies the
 * programmed address and manufacturer data from the decoder on the track, gives a default name
 * when there is none, binds the name field to the new decoder's model and shows its address and
 * identification. It then makes the new decoder the wizard's preferred one and points to
 * SynchroWizPage.
 */
package org.d2002.mytrain.cube.dcc.gui.wizard.programmingtrack;

import org.d2002.emf.ewidget.ETextString;
import org.d2002.mytrain.cube.dcc.controller.decoder.DecoderController;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Cube_dccPackage;
import org.d2002.swt.widget.AbstractWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * This wizard page makes a new decoder from the decoder on the programming track (its address, as
 * programmed, its identification, or a new one when already used, and its manufacturer); the user names
 * it.
 */
public class NewWizPage extends AbstractWizardPage<ProgrammingTrackWizard> {
	public static final String ID = NewWizPage.class.getName();

	private ETextString txtName;
	private Label lblAddress;

	public NewWizPage() {
		super(ID);
		setTitle("Cr\u00e9ation d'un nouveau d\u00e9codeur");
		setDescription("Le nouveau d\u00e9codeur sera enregistr\u00e9 dans le r\u00e9pertoire \"Nouveau decodeurs\".");
		setPageComplete(false);
	}

	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NULL);
		setControl(container);
		container.setLayout(new GridLayout(2, false));

		Label lblName = new Label(container, SWT.NONE);
		lblName.setText("Nom:");
		// The field gets its model only in showPage, so it is unbound until then.
		txtName = new ETextString(container, SWT.BORDER, Cube_dccPackage.Literals.FOLDER_ITEM__NAME);
		txtName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

		new Label(container, SWT.NONE).setText("Adresse / identification:");
		lblAddress = new Label(container, SWT.NONE);
		lblAddress.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
	}

	@Override
	protected void showPage() {
		DecoderController newDecoder = getWizard().getNewDecoder();
		DecoderController decoderOnPT = getWizard().getDecoderOnPT();
		// Only a missing name is replaced, so a name the user typed survives a later showPage;
		// address "3" gives "Décodeur 3".
		if (newDecoder.getModel().getName() == null) {
			newDecoder.getModel().setName("D\u00e9codeur " + newDecoder.getAddress());
		}
		// These come from decoderOnPT, while the address and identification shown below are read
		// from newDecoder as the wizard set them.
		newDecoder.getModel().setProgrammedAddress(decoderOnPT.getProgrammedAddress());
		newDecoder.getModel().setManufacturerID(decoderOnPT.getModel().getManufacturerID());
		newDecoder.getModel().setManufacturerVersion(decoderOnPT.getModel().getManufacturerVersion());
		txtName.getBinder().setModel(newDecoder.getModel());
		lblAddress.setText(String.format("%s / %d", newDecoder.getAddress(), newDecoder.getUserID()));
		// The new decoder becomes the wizard's preferred decoder, just as AttachWizPage does for a
		// decoder chosen from its list.
		getWizard().setPreferredDecoder(newDecoder);
		nextPageID = SynchroWizPage.ID;
		// The page needs no input from the user to be completed.
		setPageComplete(true);
	}
}
