package org.d2002.mytrain.cube.sdmu.gui.wizard;

import org.d2002.mytrain.cube.sdmu.model.sdmu.Sdmu.Sdmu;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;

/**
 * Pairing of an SDMU wagon: after the scan notice, either the Bluetooth search of the wagons, whose
 * chosen one gives the model its btspp:// address, or the notice that Bluetooth is off.
 */
public class SdmuDetectWizard extends Wizard {

	/**
	 * Opens the wizard on the UI thread and waits for it.
	 */
	public static void open(Sdmu sdmu) {
		new WizardDialog(Display.getCurrent().getActiveShell(), new SdmuDetectWizard(sdmu)).open();
	}

	private final Sdmu sdmu;
	private String address = null;

	public SdmuDetectWizard(Sdmu sdmu) {
		super();
		setWindowTitle("Appairage du wagon SDMU");
		setNeedsProgressMonitor(true);
		this.sdmu = sdmu;
	}

	@Override
	public void addPages() {
		addPage(new ScanInformationPage());
		addPage(new AppairingPage());
		addPage(new NoBluetoothPage());
	}

	/** The address of the wagon chosen, null while none is. */
	public void setAddress(String address) {
		this.address = address;
	}

	@Override
	public boolean canFinish() {
		return address != null;
	}

	@Override
	public boolean performFinish() {
		sdmu.setAddress(address);
		return true;
	}
}
