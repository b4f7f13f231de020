/*
 * Shows a wizard page that tells the user how to put an Sdmu into pairing mode before going on.
 * The constructor registers the page under its class name and sets its title, description and
 * banner image. createControl then stacks two centred text labels and a scan picture in one
 * column. It also picks the page that follows by asking BTManager whether Bluetooth is on.
 */
package org.d2002.mytrain.cube.sdmu.gui.wizard;

import org.d2002.bluetooth.BTManager;
import org.d2002.swt.widget.AbstractWizardPage;
import org.d2002.util.misc.FontHelper;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.wb.swt.ResourceManager;
import org.eclipse.wb.swt.SWTResourceManager;

public class ScanInformationPage extends AbstractWizardPage<SdmuDetectWizard> {

	/**
	 * The fully qualified class name serves as the page ID that the constructor passes to the
	 * superclass.
	 */
	public static final String ID = ScanInformationPage.class.getName();
	private Label lblText1;
	private Label lblText2;
	private Label lblScanImage;

	public ScanInformationPage() {
		super(ID);
		setTitle("Appairage du wagon SDMU");
		setDescription("Procédure d'appairage avec un wagon SDMU");
		setImageDescriptor(ResourceManager.getImageDescriptor("icons/misc/SDMULogo.png"));
	}

	@Override
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		setControl(container);
		container.setLayout(new GridLayout(1, false));
		
		lblText1 = new Label(container, SWT.NONE);
		lblText1.setAlignment(SWT.CENTER);
		GridData gd_lblText1 = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		// The small width hint keeps the long text from widening the page's preferred size, while
		// FILL with horizontal grab still stretches the label to the available width.
		gd_lblText1.widthHint = 64;
		lblText1.setLayoutData(gd_lblText1);
		lblText1.setText("Veuillez initialiser la procédure d'association de votre SDMU en pressant" +
						"\r\nsur le bouton scan, puis attendez que la LED vert émette des séries de" +
						"\r\ntrois éclairs successifs avant de cliquer sur le bouton Suivant de cette écran.\r\n");
		
		lblText2 = new Label(container, SWT.NONE);
		lblText2.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		lblText2.setAlignment(SWT.CENTER);
		lblText2.setForeground(SWTResourceManager.getColor(SWT.COLOR_RED));
		lblText2.setText("Si lors de la connexion votre ordinateur vous demande\r\nun mot de passez, veuillez entrer D2002\r\n");
		lblText2.setFont(FontHelper.modifyFont(lblText2.getFont(),SWT.BOLD));
		
		lblScanImage = new Label(container, SWT.NONE);
		lblScanImage.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, true, 1, 1));
		lblScanImage.setImage(ResourceManager.getPluginImage("org.d2002.mytrain.cube.sdmu", "icons/misc/scan.jpg"));
		
		// Chosen once, while the control is built: AppairingPage when Bluetooth is on,
		// NoBluetoothPage otherwise. showPage does not check it again.
		nextPageID = BTManager.getInstance().isBluetoothTurnedOn() ? AppairingPage.ID : NoBluetoothPage.ID;
	}

	@Override
	protected void showPage() {
		// nothing to do
	}

	@Override
	protected void hidePage() {
		// nothing to do
	}
}
