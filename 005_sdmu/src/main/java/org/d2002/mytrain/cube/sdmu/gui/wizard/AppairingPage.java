/*
 * Lists the Bluetooth serial port services whose service name or device name contains SDMU, in any
 * case, and passes the connection URL of the row the user picks to the wizard as its address. The
 * search runs once on its own when the page is first shown, and again each time the search button
 * is pressed. The search collects results off the UI thread, then fills the list and the urls
 * field together, so that row i of the list and urls.get(i) always describe the same wagon. The
 * page is complete only while a row is selected.
 */
package org.d2002.mytrain.cube.sdmu.gui.wizard;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import javax.bluetooth.DataElement;
import javax.bluetooth.ServiceRecord;

import org.d2002.bluetooth.BTManager;
import org.d2002.mytrain.cube.sdmu.Activator;
import org.d2002.mytrain.cube.sdmu.controller.SdmuController;
import org.d2002.swt.widget.AbstractWizardPage;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.wb.swt.ResourceManager;

/**
 * Searches the SDMU wagons in Bluetooth range (their serial port service or their name tells
 * "SDMU") and lets the user choose the one whose address the model takes.
 */
public class AppairingPage extends AbstractWizardPage<SdmuDetectWizard> {

	public static final String ID = AppairingPage.class.getName();

	private Label lblStatus;
	private List listWagons;
	private Button btnSearch;
	/**
	 * Connection URLs in the same order as the list rows; the selection index of the list is used
	 * directly as the index into this list.
	 */
	private final ArrayList<String> urls = new ArrayList<String>();
	/**
	 * Set on the first showing so that later showings, for example after Back then Next, do not
	 * start the search again on their own.
	 */
	private boolean searched = false;

	public AppairingPage() {
		super(ID);
		setTitle("Appairage du wagon SDMU");
		setDescription("Choisissez votre wagon SDMU dans la liste des wagons trouvés");
		setImageDescriptor(ResourceManager.getImageDescriptor("icons/misc/SDMULogo.png"));
		// Only a list selection completes the page, so Finish cannot be reached before a wagon is
		// chosen.
		setPageComplete(false);
	}

	@Override
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		setControl(container);
		container.setLayout(new GridLayout(2, false));

		lblStatus = new Label(container, SWT.NONE);
		lblStatus.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		lblStatus.setText("Recherche non faite");

		btnSearch = new Button(container, SWT.NONE);
		btnSearch.setText("Rechercher");
		btnSearch.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				search();
			}
		});

		listWagons = new List(container, SWT.BORDER | SWT.SINGLE | SWT.V_SCROLL);
		GridData gd_listWagons = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);
		gd_listWagons.heightHint = 120;
		listWagons.setLayoutData(gd_listWagons);
		listWagons.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				int index = listWagons.getSelectionIndex();
				// When the selection is cleared the index is -1, which resets the address to null,
				// and canFinish of the wizard then returns false.
				getWizard().setAddress(index < 0 ? null : urls.get(index));
				setPageComplete(index >= 0);
			}
		});
	}

	/** The first showing starts the search, once the page is on screen. */
	@Override
	protected void showPage() {
		if (!searched) {
			searched = true;
			// Posted to the display rather than run here, so the search starts after the current
			// UI event has been handled and the page is already on screen.
			getShell().getDisplay().asyncExec(new Runnable() {
				@Override
				public void run() {
					search();
				}
			});
		}
	}

	/** The last page of this way: Finish takes the wagon chosen. */
	@Override
	public IWizardPage getNextPage() {
		// Returning null leaves this page without a successor, so Next stays disabled and Finish
		// is the only way on.
		return null;
	}

	private void search() {
		final ArrayList<String> labels = new ArrayList<String>();
		final ArrayList<String> found = new ArrayList<String>();
		// Everything is cleared before the search, so a failed or empty search leaves no stale
		// rows or address behind.
		listWagons.removeAll();
		urls.clear();
		getWizard().setAddress(null);
		setPageComplete(false);
		try {
			// Forked and not cancelable: the runnable works outside the UI thread, so it only
			// fills the local lists, and the widgets are updated after run returns.
			getContainer().run(true, false, new IRunnableWithProgress() {
				@Override
				public void run(IProgressMonitor monitor) throws InvocationTargetException {
					monitor.beginTask("Recherche des wagons SDMU", IProgressMonitor.UNKNOWN);
					try {
						for (ServiceRecord record : BTManager.getInstance().searchSerialPortServices()) {
							String url = record.getConnectionURL(ServiceRecord.NOAUTHENTICATE_NOENCRYPT, false);
							DataElement serviceName = record.getAttributeValue(BTManager.SERVICE_NAME);
							String deviceName;
							try {
								// If the device name cannot be read, the Bluetooth address takes
								// its place, so the label and the SDMU test still have a device
								// part.
								deviceName = record.getHostDevice().getFriendlyName(false);
							} catch (IOException e) {
								deviceName = record.getHostDevice().getBluetoothAddress();
							}
							// For example, with no service name and the device name "sdmu 12",
							// names is " sdmu 12", which contains SDMU once upper-cased; a record
							// with no URL is skipped even if its name matches.
							String names = (serviceName == null ? "" : serviceName.getValue()) + " " + deviceName;
							if (url != null && names.toUpperCase().contains("SDMU")) {
								labels.add("SDMU n°" + SdmuController.getSerialFromAddress(url) + " (" + deviceName + ")");
								found.add(url);
							}
						}
					} catch (Exception e) {
						// Wrapped so that the container rethrows it to the caller, where the cause
						// is logged; records collected before the failure are still shown.
						throw new InvocationTargetException(e);
					} finally {
						monitor.done();
					}
				}
			});
		} catch (InvocationTargetException e) {
			Activator.logger.error("Recherche Bluetooth impossible", e.getCause());
		} catch (InterruptedException e) {
			// not cancelable
		}
		// Back on the UI thread: the URLs and the labels are added in the same order, which keeps
		// rows and URLs aligned.
		urls.addAll(found);
		for (String label : labels) {
			listWagons.add(label);
		}
		lblStatus.setText(found.isEmpty() ? "Aucun wagon SDMU trouvé" : found.size() + " wagon(s) SDMU trouvé(s)");
	}
}
