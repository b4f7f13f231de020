/*
 * Builds a bordered dashboard for one Sdmu: a text row for mileage, then a framed pair of dial
 * gauges for acceleration and speed. Each display widget is built with the SdmuPackage feature
 * literal it shows, matching the Sdmu type parameter of the superclass. The constructor calls
 * createContents right after the superclass constructor, so every child exists once construction
 * returns. One FormToolkit, created on the current display, styles every widget and is disposed
 * together with this composite.
 */
package org.d2002.mytrain.cube.sdmu.gui.ewidget;

import org.d2002.crossplatform.eclipse.ui.forms.widgets.FormToolkitHelper;
import org.d2002.emf.ewidget.ELabel;
import org.d2002.emf.ewidget.ERGaugeDouble;
import org.d2002.emf.ewidget.EVGaugeDouble;
import org.d2002.emf.ewidget.binder.EObjectBindedComposite;
import org.d2002.mytrain.cube.sdmu.model.sdmu.Sdmu.Sdmu;
import org.d2002.mytrain.cube.sdmu.model.sdmu.Sdmu.SdmuPackage;
import org.d2002.swt.widget.gauge.eTransition;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * A {@link Composite} that is able to show the current {@link Sdmu} speed.
 *
 */
public class SdmuSpeedOMeterComposite extends EObjectBindedComposite<Sdmu> {

	/**
	 * Display.getCurrent() runs during field initialisation, before the constructor body, so this
	 * class must be created on the SWT UI thread; on any other thread it yields null.
	 */
	private final FormToolkit toolkit = new FormToolkit(Display.getCurrent());
	private Label distanceLabel;
	private Label lblMileage;
	private ERGaugeDouble speedGauge;
	private EVGaugeDouble accelerationGauge;
	private Composite composite;

	/**
	 * Create the composite.
	 * @param parent
	 * @param style
	 */
	public SdmuSpeedOMeterComposite(final Composite parent, final int style) {
		super(parent, style);
		createContents();
	}

	private void createContents() {
		// The toolkit belongs to this composite alone, so disposing it here ties its lifetime to
		// the widget tree.
		addDisposeListener(new DisposeListener() {
			@Override
			public void widgetDisposed(DisposeEvent e) {
				toolkit.dispose();
			}
		});
		toolkit.adapt(this);
		FormToolkitHelper.paintBordersFor(toolkit, this);
		// Two columns: the caption and the mileage label share the first row, and the gauge frame
		// below spans both columns.
		setLayout(new GridLayout(2, false));
		
		distanceLabel = new Label(this, SWT.NONE);
		toolkit.adapt(distanceLabel, true, true);
		distanceLabel.setText("Distance");
		
		// Built with the mileage feature; grabbing horizontal space lets the value widen while the
		// caption keeps its natural size.
		lblMileage = new ELabel(this, SWT.NONE, SdmuPackage.Literals.SDMU__MILEAGE);
		lblMileage.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		toolkit.adapt(lblMileage, true, true);
		
		composite = new Composite(this, SWT.BORDER);
		composite.setLayout(new GridLayout(2, false));
		composite.setLayoutData(new GridData(SWT.LEFT, SWT.FILL, false, false, 2, 1));
		toolkit.adapt(composite);
		
		// Created first in the two-column frame, so it sits to the left of the speed gauge.
		accelerationGauge = new EVGaugeDouble(composite, SWT.NONE, SdmuPackage.Literals.SDMU__ACCELERATION);
		accelerationGauge.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1));
		accelerationGauge.setRed(0.0d);
		accelerationGauge.setYellow(0.0d);
		accelerationGauge.setLabel("Gamma");
		accelerationGauge.setUnit("m/s²");
		accelerationGauge.setValueDecimal(2);
		accelerationGauge.setMajorTicks(5);
		accelerationGauge.setMinorTicks(10);
		// The range runs from -5.0 to 5.0, centred on the initial selection of 0.0, and values
		// show two decimals.
		accelerationGauge.setMin(-5.0d);
		accelerationGauge.setMax(5.0d);
		accelerationGauge.setMaxLineTimeout(0);
		accelerationGauge.setTransitionDuration(998.0d);
		accelerationGauge.setSelection(0.0d);
		toolkit.adapt(accelerationGauge);
		
		speedGauge = new ERGaugeDouble(composite, SWT.NONE, SdmuPackage.Literals.SDMU__SPEED);
		// The 256 by 256 size hint gives the speed dial a square preferred size.
		GridData gd_speedGauge = new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1);
		gd_speedGauge.widthHint = 256;
		gd_speedGauge.heightHint = 256;
		speedGauge.setLayoutData(gd_speedGauge);
		speedGauge.setUnit("km/h");
		// Yellow at 160.0 and red at 220.0 stay in ascending order below the 300.0 maximum set two
		// lines later.
		speedGauge.setYellow(160.0d);
		speedGauge.setRed(220.0d);
		speedGauge.setMinorTicks(10);
		speedGauge.setMax(300.0d);
		speedGauge.setMajorTicks(4);
		speedGauge.setLabel("Speed");
		speedGauge.setTransitionDuration(998.0d);
		speedGauge.setNeedleTransition(eTransition.linear);
		toolkit.adapt(speedGauge);
	}

}
