/*
 * Asks the user to confirm that the single best-matching database decoder is the one read on the
 * programming track, or to choose another route. createControl puts the track decoder's address
 * and identification in the title and shows the best-choice decoder's model in a summary widget.
 * It then offers three radio buttons. Each button stores the ID of the next page in nextPageID and
 * marks the page complete, so the user cannot move on until a choice is made. showPage makes the
 * best choice the wizard's preferred decoder.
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
 * This wizard page is used when there is only one matching
 * decoder found in the database.
 *
 */
public class OneMatchWizPage extends AbstractWizardPage<ProgrammingTrackWizard> {
	/**
	 * Passed to the superclass constructor as this page's identifier.
	 */
	public static final String ID=OneMatchWizPage.class.getName();
	private Label lblNewLabel;
	private EDecoderSummary decoderSummaryComposite;
	private Button btnOK;

	private Button btnAttachDecoder;

	private Button btnNewDecoder;
	private Label lblFicheDescriptiveDu;
	public OneMatchWizPage() {
		super(ID);
		setTitle("Confirmation de l'identité du decodeur");
		setDescription("La lecture des CV du decodeur actuellement sur la voie de programmation\r\n"
				+ "a permis d'indentifer comme correspondant au produit suivant dans la base de donnée.");
		// The page starts incomplete; only a radio selection below sets it complete, which gates
		// leaving the page.
		setPageComplete(false);
	}

	public void createControl(Composite parent) {
		// Appends to the title set in the constructor, giving for example "... (Adresse: 3,
		// Identification: 12)"; the user ID goes through %d, so it must be numeric, while the
		// address goes through %s.
		setTitle(String.format("%s (Adresse: %s, Identification: %d)", getTitle(),
				getWizard().getDecoderOnPT().getAddress(),
				getWizard().getDecoderOnPT().getUserID()));
		Composite container = new Composite(parent, SWT.NULL);
		setControl(container);
		container.setLayout(new GridLayout(1, false));
		
		lblFicheDescriptiveDu = new Label(container, SWT.NONE);
		GridData gd_lblFicheDescriptiveDu = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_lblFicheDescriptiveDu.horizontalIndent = 20;
		lblFicheDescriptiveDu.setLayoutData(gd_lblFicheDescriptiveDu);
		lblFicheDescriptiveDu.setText("Fiche descriptive du decodeur sur la voie de programmation:");
		
		decoderSummaryComposite = new EDecoderSummary(container, SWT.NONE);
		GridData gd_decoderSummaryComposite = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
		gd_decoderSummaryComposite.horizontalIndent = 20;
		decoderSummaryComposite.setLayoutData(gd_decoderSummaryComposite);
		// getBestChoiceDecoder is non-null only when the wizard received a non-empty best-choice
		// list. The wizard adds this page only in that case (mode 1), and this dereference relies
		// on that pairing.
		decoderSummaryComposite.getBinder().setModel(getWizard().getBestChoiceDecoder().getModel());
				
		// The three radio buttons share one parent, so SWT keeps them mutually exclusive; each
		// listener only records where the next step leads.
		btnOK = new Button(container, SWT.RADIO);
		GridData gd_btnRadioButton = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_btnRadioButton.verticalIndent = 10;
		gd_btnRadioButton.horizontalIndent = 20;
		btnOK.setLayoutData(gd_btnRadioButton);
		btnOK.setText("OUI, il s'agit bien du decodeur actuellement sur la voie de programation");
		btnOK.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The user confirmed the match, so the flow goes straight to synchronisation with
				// the decoder that showPage set as preferred.
				nextPageID = SynchroWizPage.ID;
				setPageComplete(true);
			}});
		
		btnAttachDecoder = new Button(container, SWT.RADIO);
		GridData gd_btnRadioButton_1 = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_btnRadioButton_1.horizontalIndent = 20;
		btnAttachDecoder.setLayoutData(gd_btnRadioButton_1);
		btnAttachDecoder.setText("NON, il ne s'agit pas du bon decodeur, veuillez me donner la liste des décodeurs enregistrés.");
		btnAttachDecoder.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				nextPageID = AttachWizPage.ID;
				setPageComplete(true);
			}});
		btnNewDecoder = new Button(container, SWT.RADIO);
		GridData gd_btnRadioButton_2 = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_btnRadioButton_2.horizontalIndent = 20;
		btnNewDecoder.setLayoutData(gd_btnRadioButton_2);
		btnNewDecoder.setText("Je souhaite creer un nouveau décodeur.");
		btnNewDecoder.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				nextPageID = NewWizPage.ID;
				setPageComplete(true);
			}});
	}
	@Override
	protected void showPage() {
		// Uses the DecoderController overload. The stored value is what open() later reports as
		// the selected decoder if the wizard finishes.
		getWizard().setPreferredDecoder(getWizard().getBestChoiceDecoder());
	}


}
