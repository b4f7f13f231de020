/*
 * Shows a summary of the decoder read on the programming track and offers two radio choices that
 * decide the next page. One choice leads to AttachWizPage to pick a registered decoder; the other
 * leads to NewWizPage to create one. The page stays incomplete until a radio button is selected;
 * each choice sets nextPageID and marks the page complete.
 */
package org.d2002.mytrain.cube.dcc.gui.wizard.programmingtrack;

import org.d2002.mytrain.cube.dcc.gui.ewidget.EDecoderSummary;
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
 * This wizard page is used when no decoder of the database matches the decoder on the programming
 * track: it is attached to a registered decoder or a new decoder is made.
 */
public class NoMatchWizPage extends AbstractWizardPage<ProgrammingTrackWizard> {
	public static final String ID = NoMatchWizPage.class.getName();

	public NoMatchWizPage() {
		super(ID);
		setTitle("D\u00e9codeur inconnu");
		setDescription("Aucun d\u00e9codeur de la base de donn\u00e9es ne correspond au d\u00e9codeur actuellement sur la voie de programmation.");
		setPageComplete(false);
	}

	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NULL);
		setControl(container);
		container.setLayout(new GridLayout(1, false));

		Label lblDecoder = new Label(container, SWT.NONE);
		lblDecoder.setText("D\u00e9codeur sur la voie de programmation:");

		EDecoderSummary decoderSummaryComposite = new EDecoderSummary(container, SWT.NONE);
		GridData gd_decoderSummaryComposite = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
		gd_decoderSummaryComposite.horizontalIndent = 20;
		decoderSummaryComposite.setLayoutData(gd_decoderSummaryComposite);
		// Bound while the controls are built, so the wizard must already hold the decoder on the
		// track when this page is created.
		decoderSummaryComposite.getBinder().setModel(getWizard().getDecoderOnPT().getModel());

		Button btnAttachDecoder = new Button(container, SWT.RADIO);
		GridData gd_btnAttachDecoder = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		// The extra top gap separates the first choice from the summary above it.
		gd_btnAttachDecoder.verticalIndent = 10;
		gd_btnAttachDecoder.horizontalIndent = 20;
		btnAttachDecoder.setLayoutData(gd_btnAttachDecoder);
		btnAttachDecoder.setText("Il s'agit d'un d\u00e9codeur enregistr\u00e9, veuillez me donner la liste des d\u00e9codeurs enregistr\u00e9s.");
		btnAttachDecoder.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Routes Next to the list of registered decoders.
				nextPageID = AttachWizPage.ID;
				setPageComplete(true);
			}
		});

		Button btnNewDecoder = new Button(container, SWT.RADIO);
		GridData gd_btnNewDecoder = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_btnNewDecoder.horizontalIndent = 20;
		btnNewDecoder.setLayoutData(gd_btnNewDecoder);
		btnNewDecoder.setText("Je souhaite creer un nouveau d\u00e9codeur.");
		btnNewDecoder.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Routes Next to the page that creates a decoder from the one on the track.
				nextPageID = NewWizPage.ID;
				setPageComplete(true);
			}
		});
	}
}
