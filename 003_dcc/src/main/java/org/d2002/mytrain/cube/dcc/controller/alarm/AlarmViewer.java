/*
 * Composite that lists a provider's pending alarms with a button to acknowledge them, and can
 * mirror a count and the newest alarm into an outside label. It keeps one listener registered with
 * its current provider, moves it when the provider changes and removes it on dispose. Every
 * notification reloads the whole list from getAlarms on the display thread.
 */
package org.d2002.mytrain.cube.dcc.controller.alarm;

import java.util.Collections;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Lists the pending alarms of a provider, with a button that acknowledges them; a summary goes to the
 * maintenance summary label when one is given.
 */
public class AlarmViewer extends Composite {

	private final org.eclipse.swt.widgets.List list;
	private final Button btnAcknowledge;
	private IAlarmSupervisorProvider provider;
	private Label maintenanceSummaryLabel;

	/**
	 * Refreshes on the display thread, whatever thread the alarm came from.
	 */
	private final Runnable listener = new Runnable() {
		@Override
		public void run() {
			// getDisplay throws on a disposed widget, so the check comes first; the inner check
			// covers a viewer disposed between posting and running.
			if (!isDisposed()) {
				getDisplay().asyncExec(new Runnable() {
					@Override
					public void run() {
						if (!isDisposed()) {
							refresh();
						}
					}
				});
			}
		}
	};

	public AlarmViewer(Composite parent, int style, IAlarmSupervisorProvider provider) {
		super(parent, style);
		setLayout(new org.eclipse.swt.layout.GridLayout(1, false));
		// Unregisters from the provider so it stops calling a disposed viewer.
		addDisposeListener(new DisposeListener() {
			@Override
			public void widgetDisposed(DisposeEvent e) {
				if (AlarmViewer.this.provider != null) {
					AlarmViewer.this.provider.removeAlarmListener(listener);
				}
			}
		});
		list = new org.eclipse.swt.widgets.List(this, SWT.BORDER | SWT.V_SCROLL);
		GridData gd_list = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		// Gives the list about 60 pixels of preferred height when the layout sizes it.
		gd_list.heightHint = 60;
		list.setLayoutData(gd_list);
		btnAcknowledge = new Button(this, SWT.NONE);
		btnAcknowledge.setText("Acquitter les alarmes");
		btnAcknowledge.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (AlarmViewer.this.provider != null) {
					AlarmViewer.this.provider.acknowledgeAlarms();
				}
			}
		});
		// Called last because refresh uses the list and the button, which must already exist.
		setProvider(provider);
	}

	public void setProvider(IAlarmSupervisorProvider provider) {
		// The old provider loses the listener first, so the viewer listens to at most one
		// provider; a null provider leaves an empty list and a disabled button.
		if (this.provider != null) {
			this.provider.removeAlarmListener(listener);
		}
		this.provider = provider;
		if (provider != null) {
			provider.addAlarmListener(listener);
		}
		refresh();
	}

	public void setMaintenanceSummaryLabel(Label label) {
		this.maintenanceSummaryLabel = label;
		refresh();
	}

	private void refresh() {
		// A null provider counts as no alarms.
		List<String> alarms = provider == null ? Collections.<String> emptyList() : provider.getAlarms();
		list.setItems(alarms.toArray(new String[0]));
		btnAcknowledge.setEnabled(!alarms.isEmpty());
		if (maintenanceSummaryLabel != null && !maintenanceSummaryLabel.isDisposed()) {
			// Alarms come oldest first, so the last is the newest: with "10:00:00 A" and "10:00:05
			// B" the label reads "2 : 10:00:05 B", and with none it reads "aucune".
			maintenanceSummaryLabel.setText(alarms.isEmpty() ? "aucune" : alarms.size() + " : " + alarms.get(alarms.size() - 1));
		}
	}
}
