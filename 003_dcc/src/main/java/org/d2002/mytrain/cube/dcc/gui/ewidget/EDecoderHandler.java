/*
 * Builds a driving panel for one decoder, stacking an optional cab-view browser, a speed throttle,
 * a direction toggle and a set of decoder buttons in one column. Speed goes through an
 * EThrottleInteger tied to the decoder speed feature. Direction changes go through the
 * DecoderController, and a FeatureBinder pushes the model's direction back into the toggle. The
 * cab-view button from EDecoderButtons drives updateCabView, which either shows the decoder's
 * video URL or collapses the browser. The three binders share one decoration on the direction row,
 * so errors from any of them appear at the same place.
 */
package org.d2002.mytrain.cube.dcc.gui.ewidget;

import org.d2002.crossplatform.eclipse.ui.forms.widgets.FormToolkitHelper;
import org.d2002.emf.ewidget.binder.EObjectBindedComposite;
import org.d2002.emf.ewidget.binder.FeatureBinder;
import org.d2002.mytrain.cube.dcc.Activator;
import org.d2002.mytrain.cube.dcc.controller.decoder.DecoderController;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Cube_dccPackage;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.DccDirection;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Decoder;
import org.d2002.swt.widget.ControlDecoration2;
import org.d2002.swt.widget.onoff.OnOffButton;
import org.d2002.util.misc.Logger;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class EDecoderHandler extends EObjectBindedComposite<Decoder> {
	private FormToolkit toolkit;
	private OnOffButton onOffButtonDirection;
	private Composite cmpButton;
	private EDecoderButtons decoderButtons;
	private Label lblNewLabel;
	private Composite cmpDirection;
	private Browser browser;
	/**
	 * This is the height to restore when the cab view is shown again, because updateCabView sets
	 * the hint to 0 while the view is hidden.
	 */
	private int browserHeight = 0;
	private GridData gd_browser;
	private ControlDecoration2 decoration;
	private Label lblDecoration;
	private FeatureBinder<DccDirection> binderDirection;

	/**
	 * Create the composite.
	 * @param parent
	 * @param style
	 */
	@SuppressWarnings("unused")
	public EDecoderHandler(Composite parent, int style) {
		super(parent, style);
		toolkit = new FormToolkit(Display.getCurrent());
		this.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				toolkit.dispose();
			}
		});
		toolkit.adapt(this);
		FormToolkitHelper.paintBordersFor(toolkit, this);
		
		GridLayout gridLayout = new GridLayout(1, false);
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		this.setLayout(gridLayout);
		
		// vue cabine
		browser = new Browser(this, SWT.NONE);
		gd_browser = new GridData(SWT.CENTER, SWT.FILL, false, false, 1, 1);
		gd_browser.widthHint = 200;
		gd_browser.heightHint = 150;
		// The value is kept so the browser can collapse to 0 and later regain its 150-pixel
		// height.
		browserHeight = gd_browser.heightHint;
		browser.setLayoutData(gd_browser);
		toolkit.adapt(browser);
		// locomotive
		EThrottleInteger dccThrottle = new EThrottleInteger(this, 0, Cube_dccPackage.Literals.DECODER__SPEED);
		GridLayout layout = (GridLayout) dccThrottle.getLayout();
		GridData gd_dccThrottle = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		gd_dccThrottle.heightHint = 60;
		gd_dccThrottle.widthHint = 288;
		dccThrottle.setLayoutData(gd_dccThrottle);
		toolkit.adapt(dccThrottle);
		cmpDirection = new Composite(this, SWT.NONE);
		cmpDirection.setLayout(new GridLayout(3, false));
		cmpDirection.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1));
		toolkit.adapt(cmpDirection);
		
		// This label shows no text; it anchors the shared error decoration created at the end of
		// the constructor.
		lblDecoration = new Label(cmpDirection, SWT.NONE);
		GridData gd_lblDecoration = new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1);
		gd_lblDecoration.horizontalIndent = 20;
		lblDecoration.setLayoutData(gd_lblDecoration);
		toolkit.adapt(lblDecoration, true, true);
		
		// direction
		lblNewLabel = new Label(cmpDirection, SWT.NONE);
		GridData gd_lblNewLabel = new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1);
		gd_lblNewLabel.horizontalIndent = 30;
		lblNewLabel.setLayoutData(gd_lblNewLabel);
		toolkit.adapt(lblNewLabel, true, true);
		lblNewLabel.setText("Direction: ");
		
		onOffButtonDirection = new OnOffButton(cmpDirection, SWT.NONE);
		GridData gd_onOffButtonDirection = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		toolkit.adapt(onOffButtonDirection);
		onOffButtonDirection.setHandleSize(10);
		onOffButtonDirection.setUncheckedLabel("Extrémité 2");
		onOffButtonDirection.setCheckedLabel("Extrémité 1");
		
		// The unchecked state takes the checked colors, so both directions are drawn alike and
		// only the label tells them apart.
		onOffButtonDirection.setUncheckedColor(onOffButtonDirection.getCheckedColor());
		onOffButtonDirection.setUncheckedLabelColor(onOffButtonDirection.getCheckedLabelColor());
		
		gd_onOffButtonDirection.widthHint = 96;
		gd_onOffButtonDirection.heightHint = 22;
		onOffButtonDirection.setLayoutData(gd_onOffButtonDirection);
		onOffButtonDirection.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				e.doit = false;
				System.out.println("THROTTLE> direction event");
				// Checked maps to NORMAL, labelled "Extrémité 1", and unchecked maps to REVERSE.
				DccDirection direction = onOffButtonDirection.getSelection() ? DccDirection.NORMAL : DccDirection.REVERSE;
				try {
					// Clearing the decoration first removes an earlier error once a change
					// succeeds; a failure puts it back in the catch.
					binderDirection.undecorate();				
					System.out.println("THROTTLE> set decoder direction "+direction);
					DecoderController decoderController = getBinder().getController(DecoderController.class);
					// The call passes speed 0 together with the new direction. binderDirection is
					// read only when the event fires, which is after the constructor has assigned
					// it.
					decoderController.setDecoderSpeedAndDirection(0, direction);
					System.out.println("THROTTLE> set decoder direction "+direction+" completed");
				} catch (Throwable e2) {
					Activator.logger.openErrorBox("CC"+Logger.getLocalizedMessage(e2));
					binderDirection.decorate(e2);				
				}
			}
		});
		// buttons
		decoderButtons = new EDecoderButtons(this, SWT.NONE, 2);
		decoderButtons.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true, 1, 1));
		toolkit.adapt(decoderButtons);
		decoderButtons.addButtonSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Only the cab-view button leads to a refresh of the browser from this listener.
				if (e.widget.equals(decoderButtons.getCabViewButton())) {
					updateCabView();
				}
			}
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		
		// Pushes the model's direction into the toggle: NORMAL checks it, and any other value
		// unchecks it.
		binderDirection = new FeatureBinder<DccDirection>(this) {
			@Override
			protected void setWValue(DccDirection value) {
				System.out.println("THROTTLE> update button direction");
				onOffButtonDirection.setSelection(value.equals(DccDirection.NORMAL)); 
				System.out.println("THROTTLE> update button direction completed");				
			}
		};
		binderDirection.setEStructuralFeature(Cube_dccPackage.Literals.DECODER__DIRECTION);

		// Runs once during construction so the browser starts in the state that matches the
		// cab-view button.
		updateCabView();
		
		// One decoration on the text-less label is shared by the throttle, direction and button
		// binders, so an error reported by any of them appears next to the direction row.
		decoration = new ControlDecoration2(lblDecoration, SWT.LEFT);
		dccThrottle.getBinder().setDecoration(decoration);
		binderDirection.setDecoration(decoration);
		decoderButtons.getFeatureBinder().setDecoration(decoration);
	}

	private void updateCabView() {
		// The browser is shown only when the cab-view button exists and is selected and the
		// model's video is non-null with a non-zero length. The button checks come first, so the
		// model is read only while the button is selected.
		if (decoderButtons.getCabViewButton() != null && decoderButtons.getCabViewButton().getSelection() && getBinder().getModel().getVideo() != null && getBinder().getModel().getVideo().length() != 0) {
			browser.setUrl(getBinder().getModel().getVideo());
			// Restores the saved height hint. layout(true) makes the parent recompute sizes so the
			// browser takes that space, and update repaints at once.
			gd_browser.heightHint = browserHeight;
			browser.setVisible(true);
			browser.getParent().layout(true);
			browser.getParent().update();
		} else {
			browser.setText("<center><I>Vue cabine désactivée");
			browser.setVisible(false);
			// A zero height hint together with hiding makes the layout give the browser no space,
			// so the controls below it move up.
			gd_browser.heightHint = 0;
			browser.getParent().layout(true);
			browser.getParent().update();
		}
	}
}
