/*
 * Lets the user reconcile a decoder record held by the command station with the decoder found on
 * the programming track before the wizard finishes. createControl builds every section once. Each
 * showPage disposes them and rebuilds only those that apply: an address conflict, a pending
 * address write, pending CV changes, or a "ready" notice when none of these apply. performSynchro
 * then reads the toggles of the sections that were rebuilt and calls the matching write, cancel or
 * dummy-write on the preferred decoder. requiresCVwrite exposes the CV choice to the wizard.
 */
package org.d2002.mytrain.cube.dcc.gui.wizard.programmingtrack;

import org.d2002.mytrain.cube.dcc.Strings;
import org.d2002.mytrain.cube.dcc.controller.commandstation.CommandStationManager;
import org.d2002.mytrain.cube.dcc.controller.decoder.DecoderController;
import org.d2002.mytrain.cube.dcc.controller.util.DccHelper;
import org.d2002.mytrain.cube.dcc.gui.ewidget.EDecoderSummary;
import org.d2002.swt.widget.AbstractWizardPage;
import org.d2002.swt.widget.onoff.OnOffButton;
import org.d2002.util.misc.FontHelper;
import org.d2002.util.misc.Misc;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.wb.swt.SWTResourceManager;

/**
 * The generic parameter makes getWizard() return the ProgrammingTrackWizard, which supplies both
 * the preferred decoder and the decoder read on the programming track.
 */
public class SynchroWizPage extends AbstractWizardPage<ProgrammingTrackWizard> {
	public final static String ID = SynchroWizPage.class.getName();

	private Composite cmpMA;
	private Label lblMA1;
	private Label lblMA6;
	private OnOffButton onOffButtonMA;
	private Composite cmpIA;
	private Label lblIA1;
	private Label lblIA6;
	private OnOffButton onOffButtonIA;
	private Composite cmpCV;
	private Label lblCV1;
	private Label lblCV2;
	private OnOffButton onOffButtonCV;
	private Label sep2;
	private Label lblNOP;
	private Label lblMA2;
	private Label lblMA5;
	private Label lblMA4;
	private Label lblMA3;
	private Label lblIA2;
	private Label lblIA3;
	private Label lblIA4;
	private Label lblIA5;
	private Composite container;
	private EDecoderSummary decoderSummaryComposite;
	private Label label;

	/**
	 * Create the wizard page.
	 */
	public SynchroWizPage() {
		super(ID);
		setTitle("Synchronisation du décodeur avec la centrale MyCube");
		setDescription("Merci de confirmer les opérations de synchronisation à effectuer.");
		// The page counts as complete from the start; whether the wizard can finish is set
		// separately at the end of showPage.
		setPageComplete(true);
	}

	/**
	 * Create contents of the wizard page.
	 */
	@Override
	public void createControl(Composite parent) {
		// Every section is built here so that each field holds a widget before showPage disposes
		// it; later code treats isDisposed() as "this section is not shown".
		container = new Composite(parent, SWT.NONE);

		setControl(container);
		container.setLayout(new GridLayout(1, false));
		createHeader();
		createMA();
		createIA();
		createSep2();
		createCV();
		createNOP();
	}

	private void createHeader() {
		decoderSummaryComposite = new EDecoderSummary(container, SWT.NONE);
		decoderSummaryComposite.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, false, false, 1, 1));

		label = new Label(container, SWT.SEPARATOR | SWT.HORIZONTAL);
		label.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, false, false, 1, 1));
	}

	private void createMA() {
		cmpMA = new Composite(container, SWT.NONE);
		cmpMA.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, 1, 1));
		// Five columns give three rows: the message spanning all five, then two caption/value
		// pairs plus a filler, then the prompt spanning four beside the toggle.
		cmpMA.setLayout(new GridLayout(5, false));

		lblMA1 = new Label(cmpMA, SWT.NONE);
		lblMA1.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 5, 1));
		lblMA1.setText("L'adresse du décodeur a été modifiée dans la centrale mais pas dans les CV du decodeur.");
		FontHelper.modifyFont(lblMA1, SWT.BOLD);

		lblMA2 = new Label(cmpMA, SWT.NONE);
		lblMA2.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.BOLD));
		lblMA2.setText("Adresse centrale:");

		lblMA3 = new Label(cmpMA, SWT.NONE);
		GridData gd_lblMA3 = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
		gd_lblMA3.widthHint = 64;
		lblMA3.setLayoutData(gd_lblMA3);
		lblMA3.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.ITALIC));
		lblMA3.setText("New Label");

		lblMA4 = new Label(cmpMA, SWT.NONE);
		lblMA4.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.BOLD));
		lblMA4.setText("Adresse decodeur:");

		lblMA5 = new Label(cmpMA, SWT.NONE);
		lblMA5.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		lblMA5.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.ITALIC));
		lblMA5.setText("New Label");
		// Filler cell that ends the second row so the prompt starts the third.
		new Label(cmpMA, SWT.NONE);

		lblMA6 = new Label(cmpMA, SWT.NONE);
		lblMA6.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 4, 1));
		lblMA6.setText("Mettre à jour le decodeur avec l'adresse enregistré dans la centrale");

		// In performSynchro, the checked "OUI" position forces the address CVs to be written and
		// "NON" cancels that write.
		onOffButtonMA = new OnOffButton(cmpMA, SWT.NONE);
		onOffButtonMA.setCheckedLabel("OUI");
		onOffButtonMA.setUncheckedLabel("NON");
		GridData gd_onOffButtonModifiedAddress = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_onOffButtonModifiedAddress.heightHint = 22;
		gd_onOffButtonModifiedAddress.widthHint = 100;
		onOffButtonMA.setLayoutData(gd_onOffButtonModifiedAddress);
	}

	private void createIA() {
		cmpIA = new Composite(container, SWT.NONE);
		cmpIA.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, 1, 1));
		cmpIA.setLayout(new GridLayout(5, false));

		lblIA1 = new Label(cmpIA, SWT.NONE);
		lblIA1.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 5, 1));
		lblIA1.setBounds(0, 0, 55, 15);
		lblIA1.setText("L'adresse actuelle du décodeur ne correspond pas à l'adresse enregistré dans la centrale");
		FontHelper.modifyFont(lblIA1, SWT.BOLD);

		lblIA2 = new Label(cmpIA, SWT.NONE);
		lblIA2.setText("Adresse centrale:");
		lblIA2.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.BOLD));

		lblIA3 = new Label(cmpIA, SWT.NONE);
		GridData gd_lblIA3 = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
		gd_lblIA3.widthHint = 64;
		lblIA3.setLayoutData(gd_lblIA3);
		lblIA3.setText("New Label");
		lblIA3.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.ITALIC));

		lblIA4 = new Label(cmpIA, SWT.NONE);
		lblIA4.setText("Adresse decodeur:");
		lblIA4.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.BOLD));

		lblIA5 = new Label(cmpIA, SWT.NONE);
		lblIA5.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		lblIA5.setText("New Label");
		lblIA5.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.ITALIC));
		// An empty cell that completes the 5-column row, so lblIA6 and the toggle start a new row.
		new Label(cmpIA, SWT.NONE);

		lblIA6 = new Label(cmpIA, SWT.NONE);
		lblIA6.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 4, 1));
		lblIA6.setBounds(0, 0, 55, 15);
		lblIA6.setText("Quelle adresse souhaitez vous utiliser pour ce décodeur");

		// In performSynchro, the checked "Centrale" position forces the command-station address
		// CVs onto the decoder; "Decodeur" adopts the on-track address instead.
		onOffButtonIA = new OnOffButton(cmpIA, SWT.NONE);
		onOffButtonIA.setUncheckedLabel("Decodeur");
		onOffButtonIA.setCheckedLabel("Centrale");

		GridData gd_onOffButtonAddressInconsistent = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
		gd_onOffButtonAddressInconsistent.heightHint = 22;
		gd_onOffButtonAddressInconsistent.widthHint = 100;
		onOffButtonIA.setLayoutData(gd_onOffButtonAddressInconsistent);
		onOffButtonIA.setSize(32, 25);
		onOffButtonIA.setHandleSize(30);
	}

	private void createSep2() {
		sep2 = new Label(container, SWT.SEPARATOR | SWT.HORIZONTAL);
		sep2.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false, 1, 1));
	}

	private void createCV() {
		cmpCV = new Composite(container, SWT.NONE);
		cmpCV.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, 1, 1));
		// Two columns: the message spans both, then the prompt sits beside the toggle.
		cmpCV.setLayout(new GridLayout(2, false));

		lblCV1 = new Label(cmpCV, SWT.NONE);
		lblCV1.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 2, 1));
		lblCV1.setBounds(0, 0, 55, 15);
		lblCV1.setText("Certains CV de ce decodeur ont été modifiés dans la centrale mais pas dans le decodeur.");
		FontHelper.modifyFont(lblCV1, SWT.BOLD);

		lblCV2 = new Label(cmpCV, SWT.NONE);
		lblCV2.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1));
		lblCV2.setBounds(0, 0, 55, 15);
		lblCV2.setText("Mettre à jour les CV : ");

		onOffButtonCV = new OnOffButton(cmpCV, SWT.NONE);
		GridData gd_onOffButton = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
		gd_onOffButton.heightHint = 22;
		gd_onOffButton.widthHint = 100;
		onOffButtonCV.setLayoutData(gd_onOffButton);
		onOffButtonCV.setUncheckedLabel("CENTRALE");
		onOffButtonCV.setCheckedLabel("DECODEUR");
		// Copying the checked colours onto the unchecked state draws both positions the same, so
		// neither looks like an "off" state.
		onOffButtonCV.setUncheckedColor(onOffButtonCV.getCheckedColor());
		onOffButtonCV.setUncheckedLabelColor(onOffButtonCV.getCheckedLabelColor());
		onOffButtonCV.setBounds(0, 0, 32, 25);
		onOffButtonCV.setHandleSize(20);
	}

	private void createNOP() {
		lblNOP = new Label(container, SWT.NONE);
		lblNOP.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		lblNOP.setText("Decodeur près a être configuré via la centrale MyCube");
	}

	@Override
	protected void showPage() {
		// showPage can run on every visit, so disposing first removes whatever createControl or a
		// previous visit built and prevents duplicate sections; rebuilt widgets are appended below
		// the header in the order they are created.
		lblNOP.dispose();
		sep2.dispose();
		cmpMA.dispose();
		cmpIA.dispose();
		cmpCV.dispose();

		final DecoderController decoder = getWizard().getPreferredDecoder();
		// A user ID of 0 is treated as unassigned and replaced with a fresh one; performSynchro
		// later compares it with the on-track ID.
		if (decoder.getUserID() == 0) {
			decoder.setUserID(CommandStationManager.getInstance().getNewUserID());
		}
		// Binds the header summary to the preferred decoder's model so it shows that decoder.
		decoderSummaryComposite.getBinder().setModel(decoder.getModel());

		final DecoderController decoderOnPT = getWizard().getDecoderOnPT();
		// Diagnostic dump to stdout of the values compared below.
		System.out.println(">>>>>> SYNCHRO SUMMARY");
		System.out.println("Decoder name: " + decoder);
		System.out.println("Decoder address: " + decoder.getAddress());
		System.out.println("Decoder ID: " + decoder.getUserID());
		System.out.println("Decoder programmed address: " + decoder.getProgrammedAddress());
		System.out.println("On track address: " + decoderOnPT.getAddress());
		System.out.println("On track programmed address: " + decoderOnPT.getProgrammedAddress());
		System.out.println("On track ID: " + decoderOnPT.getUserID());

		// A conflict exists only when the on-track address matches neither the stored address nor
		// the stored programmed address. Example: stored "3", programmed "3", on track "5" gives a
		// conflict. Stored "3", programmed "5", on track "5" gives none and falls through to the
		// check below.
		final Boolean inconsistentAddress = !decoderOnPT.getAddress().equals(decoder.getAddress()) && !Misc.equalsNullObject(decoderOnPT.getAddress(), decoder.getProgrammedAddress());
		if (inconsistentAddress) {
			createIA();
			createSep2();
			lblIA3.setText(decoder.getAddress());
			lblIA5.setText(decoderOnPT.getAddress() + " (" + Misc.Nz(decoderOnPT.getProgrammedAddress(), Strings.neverProgrammed) + ")");
		} else {
			// No conflict with the track, but the stored address differs from the one last
			// programmed. With stored "3" and programmed "5", the MA section shows "3" against
			// "5". At most one of IA and MA is rebuilt per visit.
			if (!Misc.equalsNullObject(decoder.getAddress(), decoder.getProgrammedAddress())) {
				createMA();
				createSep2();
				lblMA3.setText(decoder.getAddress());
				lblMA5.setText(Misc.Nz(decoder.getProgrammedAddress(), Strings.neverProgrammed));
			}
		}
		// The CV section is decided independently, so it can appear alongside either address
		// section.
		if (decoder.isWriteCVRequired(decoder.getModel().getCV())) {
			createCV();
		}
		// With nothing to settle, the decoder is ready.
		if (cmpIA.isDisposed() && cmpMA.isDisposed() && cmpCV.isDisposed()) {
			createNOP();
		}
		// layout(true) discards cached sizes so the freshly created sections are measured before
		// the repaint.
		container.layout(true);
		container.layout();
		container.redraw();
		// Finishing is allowed whichever sections were shown.
		getWizard().setCanFinish(true);
	}

	/**
	 * Must run after showPage, because it relies on the disposed state of each section to know
	 * what the user was asked. Since IA and MA never coexist, at most one address branch acts.
	 */
	public void performSynchro() {
		if (!cmpIA.isDisposed()) {
			if (onOffButtonIA.getSelection()) { // Inconsistent Add
				getWizard().getPreferredDecoder().forcePerformingWriteCV(getWizard().getPreferredDecoder().getCVs(DccHelper.addressRelatedCVList));
			} else {
				// Takes the on-track address into the preferred decoder and passes the address CVs
				// to dummyWriteCV rather than forcing a write.
				getWizard().getPreferredDecoder().setAddress(getWizard().getDecoderOnPT().getAddress(), true);
				getWizard().getPreferredDecoder().dummyWriteCV(getWizard().getPreferredDecoder().getCVs(DccHelper.addressRelatedCVList));
			}
		}

		if (!cmpMA.isDisposed()) { // MA
			if (onOffButtonMA.getSelection()) {
				getWizard().getPreferredDecoder().forcePerformingWriteCV(getWizard().getPreferredDecoder().getCVs(DccHelper.addressRelatedCVList));
			} else {
				// Declining drops the pending write of the address CVs.
				getWizard().getPreferredDecoder().cancelWriteCV(getWizard().getPreferredDecoder().getCVs(DccHelper.addressRelatedCVList));
			}
		}
		// This runs regardless of any toggle. When the IDs differ, for instance after showPage
		// assigned a new ID to a decoder that had 0, the user-ID CVs are force-written.
		if (getWizard().getPreferredDecoder().getUserID() != getWizard().getDecoderOnPT().getUserID()) {
			System.out.println(getWizard().getPreferredDecoder().getUserID());
			System.out.println(getWizard().getDecoderOnPT().getUserID());
			getWizard().getPreferredDecoder().forcePerformingWriteCV(getWizard().getPreferredDecoder().getCVs(DccHelper.userIDRelatedCVList));
		}
	}

	/**
	 * Returns false when the CV section was not rebuilt; otherwise returns the toggle state, which
	 * is true in the checked "DECODEUR" position.
	 */
	public boolean requiresCVwrite() {
		if (cmpCV.isDisposed()) {
			return false;
		}
		return onOffButtonCV.getSelection();
	}
}
