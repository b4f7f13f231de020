/*
 * Builds a form-styled panel for driving the demo connector. Two scales write the demo
 * acceleration and demo speed features of the bound Sdmu model, and a label beside each echoes the
 * scale position. A button flags a simulated connection loss. The DemoConnector polling thread
 * reads these same model fields on each tick, so moving a scale changes the simulated train, and
 * the button makes that thread report a lost connection and stop. All widgets are adapted to one
 * FormToolkit owned by the panel.
 */
package org.d2002.mytrain.cube.sdmu.controller.connector;

import org.d2002.crossplatform.eclipse.ui.forms.widgets.FormToolkitHelper;
import org.d2002.emf.ewidget.EScaleDouble;
import org.d2002.emf.ewidget.binder.EObjectBindedComposite;
import org.d2002.mytrain.cube.sdmu.model.sdmu.Sdmu.Sdmu;
import org.d2002.mytrain.cube.sdmu.model.sdmu.Sdmu.SdmuPackage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class DemoComposite extends EObjectBindedComposite<Sdmu>
{
	/**
	 * Takes the display of the calling thread; owned by this panel and released by the dispose
	 * listener below.
	 */
	private final FormToolkit toolkit = new FormToolkit(Display.getCurrent());
	private Label lblAcceleration;
	private Label lblSpeed;
	private EScaleDouble scaleAcceleration;
	private EScaleDouble scaleSpeed;
	private Label lblAcceleration2;
	private Label lblSpeed2;
	private Button btnConnectionLost;
	
	public DemoComposite(Composite parent, int style)
	{
		super(parent, style);
		
		createContents();
	}

	private void createContents()
	{
		// The toolkit holds resources of its own, so it is disposed together with this panel.
		this.addDisposeListener(new DisposeListener()
		{
			@Override
			public void widgetDisposed(DisposeEvent e)
			{
				toolkit.dispose();
			}
		});
		
		toolkit.adapt(this);
		FormToolkitHelper.paintBordersFor(toolkit, this);
		// Three columns per row: caption, scale, value label; the button at the end spans all
		// three.
		this.setLayout(new GridLayout(3, false));
		
		lblAcceleration = new Label(this, SWT.NONE);
		toolkit.adapt(lblAcceleration, true, true);
		lblAcceleration.setText("Acceleration:");
		
		scaleAcceleration = new EScaleDouble(this, SWT.NONE, SdmuPackage.Literals.SDMU__DEMO_ACCELERATION);
		scaleAcceleration.setRatio(20);
		scaleAcceleration.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		scaleAcceleration.setPageIncrement(10);
		scaleAcceleration.setMaximum(100);
		toolkit.adapt(scaleAcceleration, true, true);
		// Reads lblAcceleration2, which is assigned just below; no selection event can fire before
		// construction finishes. Shows the scale position divided by its ratio of 20 rather than
		// the raw position.
		scaleAcceleration.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected( SelectionEvent e)
			{
				lblAcceleration2.setText(String.format("%f", scaleAcceleration.getSelection() / scaleAcceleration.getRatio()));
			}
		});
		
		lblAcceleration2 = new Label(this, SWT.NONE);
		lblAcceleration2.setAlignment(SWT.CENTER);
		GridData gd_lblAcceleration2 = new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1);
		gd_lblAcceleration2.widthHint = 64;
		lblAcceleration2.setLayoutData(gd_lblAcceleration2);
		toolkit.adapt(lblAcceleration2, true, true);
		// Placeholder text that only the selection listener replaces, so it does not show the
		// model value until the scale is moved.
		lblAcceleration2.setText("99");
		
		lblSpeed = new Label(this, SWT.NONE);
		toolkit.adapt(lblSpeed, true, true);
		lblSpeed.setText("Vitesse:");
		
		scaleSpeed = new EScaleDouble(this, SWT.NONE, SdmuPackage.Literals.SDMU__DEMO_SPEED);
		scaleSpeed.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		scaleSpeed.setPageIncrement(50);
		scaleSpeed.setMaximum(300);
		toolkit.adapt(scaleSpeed, true, true);
		scaleSpeed.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected( SelectionEvent e)
			{
				// Zero-pads to three digits, so a position of 50 shows as 050.
				lblSpeed2.setText(String.format("%03d", scaleSpeed.getSelection()));
			}
		});
		
		lblSpeed2 = new Label(this, SWT.NONE);
		lblSpeed2.setAlignment(SWT.CENTER);
		lblSpeed2.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1));
		toolkit.adapt(lblSpeed2, true, true);
		lblSpeed2.setText("999");
		
		btnConnectionLost = new Button(this, SWT.NONE);
		btnConnectionLost.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected( SelectionEvent e)
			{
				// Only sets the flag; the DemoConnector polling thread notices it on its next
				// tick, reports a ConnectionLostException and ends.
				getBinder().getModel().setDemoConnectionLost(true);
			}
		});
		// Spans all three grid columns so the button sits alone on the last row.
		btnConnectionLost.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false, 3, 1));
		toolkit.adapt(btnConnectionLost, true, true);
		btnConnectionLost.setText("Perte de connection");
	}

}
