/*
 * Lays out editable decoder settings as label-field pairs in a two-column grid inside a scrolled
 * area: acceleration, deceleration, start, middle and top speed, and whether analog mode is
 * allowed. Each integer field is an ETextInteger and the checkbox is an EButtonBoolean, each given
 * the matching Decoder feature from Cube_dccPackage. The constructor builds everything once
 * through createContents, and the minimum scroll size is computed only after the last widget is
 * added.
 */
package org.d2002.mytrain.cube.dcc.gui.ewidget;

import java.util.HashMap;
import java.util.Map;

import org.d2002.emf.ewidget.EButtonBoolean;
import org.d2002.emf.ewidget.ETextInteger;
import org.d2002.emf.ewidget.binder.EObjectBindedComposite;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Cube_dccPackage;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Decoder;
import org.d2002.swt.widget.onoff.OnOffButton;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class EDecoderNmraVariables extends EObjectBindedComposite<Decoder> {
	private FormToolkit toolkit;
	private ScrolledComposite scrolledComposite;
	private Composite composite;
	private Map<Integer,OnOffButton> map = new HashMap<Integer,OnOffButton>();
	private Label lblAcceleration;
	private Text txtAcceleration;
	private Label lblDeceleration;
	private Text txtDeceleration;
	private Label lblVStart;
	private Text txtVStart;
	private Label lblVMid;
	private Text txtVMid;
	private Label lblVHigh;
	private Text txtVHigh;
	private Button chkDCEnable;
	private Label lblDCEnable;
	/**
	 * Create the composite.
	 * @param parent
	 * @param style
	 */
	public EDecoderNmraVariables(Composite parent, int style) {
		super(parent, style);
		createContents();
	}
	/**
	 * An empty override lets SWT accept this Composite subclass instead of rejecting it.
	 */
	@Override
	protected void checkSubclass() {
	}

	private void createContents() {
		toolkit = new FormToolkit(Display.getCurrent());
		addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				toolkit.dispose();
			}
		});
		setLayout(new FillLayout(SWT.HORIZONTAL));
		
		// The FillLayout on this composite gives the scrolled area all of the available space.
		scrolledComposite = new ScrolledComposite(this, SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
		// Expanding in both directions stretches the content to fill the visible area; below the
		// minimum size set at the end, the scroll bars show instead.
		scrolledComposite.setExpandHorizontal(true);
		scrolledComposite.setExpandVertical(true);
		
		composite = new Composite(scrolledComposite, SWT.NONE);
		// With two columns, each label is followed by its field, so every pair forms one row;
		// inserting a single extra control would shift all later pairs.
		composite.setLayout(new GridLayout(2, false));
		toolkit.adapt(composite);
		
		lblAcceleration = new Label(composite, SWT.NONE);
		// Only this first label grabs extra horizontal space, so its column absorbs any added
		// width and the field column keeps its preferred width.
		lblAcceleration.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		toolkit.adapt(lblAcceleration, true, true);
		lblAcceleration.setText("Acceleration:");
		
		txtAcceleration = new ETextInteger(composite, SWT.BORDER, Cube_dccPackage.Literals.DECODER__ACCELERATION);
		GridData gd_txtAcceleration = new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1);
		// A preferred width of 64 is set on the first field only; the other fields share its
		// column and fill to the column width.
		gd_txtAcceleration.widthHint = 64;
		txtAcceleration.setLayoutData(gd_txtAcceleration);
		toolkit.adapt(txtAcceleration, true, true);
		
		lblDeceleration = new Label(composite, SWT.NONE);
		lblDeceleration.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		toolkit.adapt(lblDeceleration, true, true);
		lblDeceleration.setText("Deceleration:");
		
		txtDeceleration = new ETextInteger(composite, SWT.BORDER, Cube_dccPackage.Literals.DECODER__DECELERATION);
		txtDeceleration.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		toolkit.adapt(txtDeceleration, true, true);
		
		// Later calls pass the same composite again, so it stays the content while more rows are
		// added below.
		scrolledComposite.setContent(composite);
		
		lblVStart = new Label(composite, SWT.NONE);
		lblVStart.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		toolkit.adapt(lblVStart, true, true);
		lblVStart.setText("Vitesse de démarage:");
		
		txtVStart = new ETextInteger(composite, SWT.BORDER, Cube_dccPackage.Literals.DECODER__VSTART);
		txtVStart.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		toolkit.adapt(txtVStart, true, true);
		
		scrolledComposite.setContent(composite);
		
		lblVMid = new Label(composite, SWT.NONE);
		lblVMid.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		toolkit.adapt(lblVMid, true, true);
		lblVMid.setText("Vitesse intermédiaire:");
		
		txtVMid = new ETextInteger(composite, SWT.BORDER, Cube_dccPackage.Literals.DECODER__VMID);
		txtVMid.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		toolkit.adapt(txtVMid, true, true);
		
		scrolledComposite.setContent(composite);
		
		lblVHigh = new Label(composite, SWT.NONE);
		lblVHigh.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		toolkit.adapt(lblVHigh, true, true);
		lblVHigh.setText("Vitesse maximale:");
		
		txtVHigh = new ETextInteger(composite, SWT.BORDER, Cube_dccPackage.Literals.DECODER__VHIGH);
		txtVHigh.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		toolkit.adapt(txtVHigh, true, true);
		
		// With no layout data, this label takes the GridLayout defaults: left-aligned and
		// vertically centered in its cell.
		lblDCEnable = new Label(composite, SWT.NONE);
		toolkit.adapt(lblDCEnable, true, true);
		lblDCEnable.setText("Autoriser le mode analogique:");
		
		// SWT.CHECK makes this button a checkbox, and its layout data centers it horizontally in
		// the field column.
		chkDCEnable = new EButtonBoolean(composite, SWT.CENTER | SWT.CHECK, Cube_dccPackage.Literals.DECODER__DC_ENABLED);
		chkDCEnable.setLayoutData(new GridData(SWT.CENTER, SWT.FILL, false, false, 1, 1));
		toolkit.adapt(chkDCEnable, true, true);
		
		scrolledComposite.setContent(composite);
		// The minimum size is the composite's preferred size with all rows present, and below it
		// the scroll bars appear. Computing it before the last widget is added would cut off the
		// later rows.
		scrolledComposite.setMinSize(composite.computeSize(SWT.DEFAULT, SWT.DEFAULT));
	}
}
