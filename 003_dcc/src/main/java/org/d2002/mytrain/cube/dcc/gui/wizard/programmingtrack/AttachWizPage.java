/*
 * Builds the list shown to the user from the wizard's preferred decoders first, then every decoder
 * from CommandStationManager not already present. Choosing a list row unticks the new-decoder box,
 * hands the chosen decoder to the wizard and leads to SynchroWizPage. Ticking the box clears the
 * list and leads to NewWizPage. The page is complete only after one of these choices.
 */
package org.d2002.mytrain.cube.dcc.gui.wizard.programmingtrack;

import java.util.ArrayList;
import java.util.List;

import org.d2002.mytrain.cube.dcc.controller.commandstation.CommandStationManager;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Decoder;
import org.d2002.swt.widget.AbstractWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * This wizard page attaches the decoder on the programming track to a registered decoder, the
 * decoders with the same address first; a new decoder can be chosen instead.
 */
public class AttachWizPage extends AbstractWizardPage<ProgrammingTrackWizard> {
	public static final String ID = AttachWizPage.class.getName();

	private org.eclipse.swt.widgets.List list;
	/**
	 * Parallel to the rows of list: row i shows decoders.get(i), which the list's selection
	 * listener relies on.
	 */
	private final List<Decoder> decoders = new ArrayList<Decoder>();
	private Button btnNewDecoder;

	public AttachWizPage() {
		super(ID);
		setTitle("Rattachement \u00e0 un d\u00e9codeur enregistr\u00e9");
		setDescription("Choisissez le d\u00e9codeur enregistr\u00e9 qui est actuellement sur la voie de programmation.");
		setPageComplete(false);
	}

	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NULL);
		setControl(container);
		container.setLayout(new GridLayout(1, false));

		Label lblDecoders = new Label(container, SWT.NONE);
		lblDecoders.setText("D\u00e9codeurs enregistr\u00e9s (ceux de m\u00eame adresse en premier):");

		decoders.addAll(getWizard().getPreferredList());
		for (Decoder decoder : CommandStationManager.getInstance().getDecoderList()) {
			// Skips decoders already added from the preferred list, so none appears twice.
			if (!decoders.contains(decoder)) {
				decoders.add(decoder);
			}
		}
		list = new org.eclipse.swt.widgets.List(container, SWT.BORDER | SWT.SINGLE | SWT.V_SCROLL);
		GridData gd_list = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		gd_list.heightHint = 150;
		list.setLayoutData(gd_list);
		for (Decoder decoder : decoders) {
			list.add(String.format("%s (Adresse: %s, Identification: %d)", decoder.getName(), decoder.getAddress(), decoder.getUserID()));
		}
		list.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// getSelectionIndex is -1 when nothing is selected; the guard keeps decoders.get
				// from being called with that index.
				if (list.getSelectionIndex() >= 0) {
					// Setting a button's selection in code sends no selection event, so the box
					// listener does not run and nextPageID stays SynchroWizPage.ID.
					btnNewDecoder.setSelection(false);
					getWizard().setPreferredDecoder(decoders.get(list.getSelectionIndex()));
					nextPageID = SynchroWizPage.ID;
					setPageComplete(true);
				}
			}
		});

		btnNewDecoder = new Button(container, SWT.CHECK);
		btnNewDecoder.setText("Je souhaite creer un nouveau d\u00e9codeur.");
		btnNewDecoder.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (btnNewDecoder.getSelection()) {
					list.deselectAll();
					nextPageID = NewWizPage.ID;
				}
				// Unticking leaves nextPageID unchanged but marks the page incomplete; the list
				// was cleared when the box was ticked, so no choice remains.
				setPageComplete(btnNewDecoder.getSelection());
			}
		});
	}
}
