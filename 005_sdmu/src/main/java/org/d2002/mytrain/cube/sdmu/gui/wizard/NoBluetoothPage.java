/*
 * Information page with a single fixed message: no active Bluetooth was found, so the user should
 * turn Bluetooth on and start the pairing again. It has no input and no search.
 */
package org.d2002.mytrain.cube.sdmu.gui.wizard;

import org.d2002.swt.widget.AbstractWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.wb.swt.ResourceManager;

/**
 * Shown instead of the search when this computer has no Bluetooth radio turned on.
 */
public class NoBluetoothPage extends AbstractWizardPage<SdmuDetectWizard> {

	public static final String ID = NoBluetoothPage.class.getName();

	public NoBluetoothPage() {
		super(ID);
		setTitle("Bluetooth indisponible");
		setDescription("Le Bluetooth de cet ordinateur est éteint ou absent");
		setImageDescriptor(ResourceManager.getImageDescriptor("icons/misc/SDMULogo.png"));
	}

	@Override
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		setControl(container);
		container.setLayout(new GridLayout(1, false));

		Label lblText = new Label(container, SWT.NONE);
		lblText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		// The label has no wrap style, so the text breaks into lines only at the embedded line
		// separator.
		lblText.setText("Aucun périphérique Bluetooth actif n'a été trouvé sur cet ordinateur." +
				"\r\nVeuillez allumer le Bluetooth puis relancer l'appairage.");
	}
}
