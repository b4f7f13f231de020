/*
 * Shows one labelled on/off switch per activated decoder function, plus an optional cab-view
 * switch, and keeps them in step with the decoder's function-state bits. The switches are rebuilt
 * whenever the bound decoder model changes, and also when the refresh tool item is pressed. The
 * number-to-switch map is shared by the rebuild and the binder. The binder reads that map to set
 * each switch from the model's bits. A user toggle goes the other way: it is sent to the decoder
 * controller as a single-bit value and mask, then forwarded to any registered button listeners.
 */
package org.d2002.mytrain.cube.dcc.gui.ewidget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.d2002.emf.ewidget.binder.EObjectBindedComposite;
import org.d2002.emf.ewidget.binder.FeatureBinder;
import org.d2002.mytrain.cube.dcc.Activator;
import org.d2002.mytrain.cube.dcc.controller.decoder.DecoderController;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Cube_dccPackage;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.DccFunctionType;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Decoder;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.DecoderFunctionDescription;
import org.d2002.swt.util.SWTHelper;
import org.d2002.swt.widget.onoff.OnOffButton;
import org.d2002.util.misc.Logger;
import org.d2002.util.misc.Misc;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.wb.swt.ResourceManager;

public class EDecoderButtons extends EObjectBindedComposite<Decoder> {

	/**
	 * Bit flag tested against the buttons field; when set, a cab-view switch is offered under key
	 * -2.
	 */
	public final static int CABVIEW=2;

	private FormToolkit toolkit;
	private ScrolledComposite scrolledComposite;
	private Composite composite;
	/**
	 * Keys are function numbers taken from the model, with -2 reserved for the cab view; the map
	 * is cleared and refilled on every rebuild.
	 */
	private Map<Integer,OnOffButton> map=new HashMap<Integer,OnOffButton>();
	/**
	 * Feature flags such as CABVIEW; it stays 0 with the two-argument constructor, so that form
	 * never shows a cab-view switch.
	 */
	private int buttons;
	private FeatureBinder<Integer> binder;
	private List<SelectionListener> buttonSelectionListenerList=new ArrayList<SelectionListener>();
	private Composite cmpToolBar;
	private ToolBar toolBar;
	private ToolItem tltmRefresh;


	public EDecoderButtons(Composite parent, int style) {
		super(parent, style);
		createContents();
	}

	public EDecoderButtons(Composite parent, int style, int buttons) {
		super(parent, style);
		this.buttons=buttons;
		createContents();
	}

	protected void checkSubclass() {}

	public FeatureBinder<Integer> getFeatureBinder() {
		return binder;
	}

	public OnOffButton getCabViewButton() {
		return getFunctionButton(-2);
	}

	public OnOffButton getFunctionButton(int functionNumber) {
		return map.get(functionNumber);
	}

	/**
	 * Create contents of the composite.
	 */
	private void createContents() {

		toolkit = new FormToolkit(Display.getCurrent());
		addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				toolkit.dispose();
			}
		});

		setLayout(new FillLayout(SWT.HORIZONTAL));

		scrolledComposite = new ScrolledComposite(this, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		scrolledComposite.setExpandHorizontal(true);
		scrolledComposite.setExpandVertical(true);

		composite = new Composite(scrolledComposite, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));

		scrolledComposite.setContent(composite);

		// Pushes the model's function-state word into the switches: for each non-negative key, the
		// switch is selected according to the bit at that index.
		binder=new FeatureBinder<Integer>(this) {
			@Override
			protected void setWValue(Integer value) {
				System.out.println("GUI> update button function FB = "+binder.hashCode()+" M="+getBinder().getModel().hashCode()+" W="+getWidget().hashCode());
				for (Integer index:map.keySet()) {
					// The cab view (-2) has no function bit.
					if (index < 0) continue;
					OnOffButton button=map.get(index);
					button.setSelection(Misc.Bit(getBinder().getModel().getFunctionState(),index));
				}
				System.out.println("GUI> update button function completed FB = "+binder.hashCode()+" M="+getBinder().getModel().hashCode()+" W="+getWidget().hashCode());
			}
		};
		binder.track = true;
		binder.setEStructuralFeature(Cube_dccPackage.Literals.DECODER__FUNCTION_STATE);


	}

	/**
	 * @see org.d2002.emf.ewidget.binder.EObjectBindedComposite#notifyChangeOfModel()
	 */
	@Override
	protected void notifyChangeOfModel() {
		super.notifyChangeOfModel();
		// The composite is null until createContents has run, so a model change notified during
		// the superclass constructor builds nothing.
		if (composite!=null) createButtons();
	}

	/**
	 * Rebuilds one labelled on/off button per activated function, plus the refresh toolbar.
	 */
	private void createButtons() {
		// Disposing all children below also disposes the old switches, so the map must not keep
		// references to them.
		map.clear();

		SWTHelper.disposeAllChildren(composite);
		if (getBinder().getModel()!=null) {
			if ((buttons & CABVIEW)>0) {
				// The cab-view switch appears only when the CABVIEW flag is set and the decoder
				// has a non-empty video value.
				if (Misc.Nz(getBinder().getModel().getVideo(),"").length()>0) {
					createButton(-2, "Vue cabine", DccFunctionType.MISC);
				}
			}
			for (DecoderFunctionDescription dfd:getBinder().getModel().getFunctionDescription()) {
				// Deactivated functions get no switch, so their bits are never shown here.
				if (dfd.isActivated()) {
					createButton(dfd);
				}
			}
		}
		
		// The toolbar row is rebuilt even when there is no model, so refresh stays reachable; it
		// spans both grid columns.
		cmpToolBar = new Composite(composite, SWT.NONE);
		cmpToolBar.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 2, 1));
		toolkit.adapt(cmpToolBar);
		cmpToolBar.setLayout(new GridLayout(1, false));

		toolBar = new ToolBar(cmpToolBar, SWT.FLAT | SWT.RIGHT);
		toolBar.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, true, false, 1, 1));
		toolkit.adapt(toolBar);

		tltmRefresh = new ToolItem(toolBar, 0);
		tltmRefresh.setToolTipText("Refraichir la liste de bouton");
		tltmRefresh.setImage(ResourceManager.getPluginImage("org.d2002.mytrain.cube.dcc", "resources/icons/Wait-icon16.png"));
		tltmRefresh.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// A manual rebuild picks up function descriptions that changed without a model
				// swap; the layout and update calls then redraw the new children.
				createButtons();
				composite.layout();
				composite.update();
			}
		});
		
		// Sets the content's preferred size as the scroll minimum, so scroll bars appear once the
		// switches outgrow the visible area.
		scrolledComposite.setMinSize(composite.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		composite.pack();
		composite.update();
	}

	private void createButton(DecoderFunctionDescription dfd) {
		createButton(dfd.getNumber(), dfd.getName(), dfd.getType());
	}

	private OnOffButton createButton(final int number, String label, DccFunctionType type) {
		// Each call adds a label and a switch, which fills exactly one row of the two-column grid.
		Label lblFonction = new Label(composite, SWT.NONE);
		lblFonction.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1));
		toolkit.adapt(lblFonction, true, true);
		lblFonction.setText(label);

		final OnOffButton onOffButton = new OnOffButton(composite, 0);
		map.put(number, onOffButton);
		GridData gd_onOffButton = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_onOffButton.heightHint = 22;
		gd_onOffButton.widthHint = 80;
		onOffButton.setLayoutData(gd_onOffButton);
		toolkit.adapt(onOffButton);

		// Types not listed keep whatever checked colour the switch has by default.
		switch (type) {
		case AUXILLIARY:
			onOffButton.setCheckedColor(new Color(getDisplay(), 255, 0, 0)); //rouge
			break;
		case SOUND:
			onOffButton.setCheckedColor(new Color(getDisplay(), 0, 96, 255)); //marine
			break;
		case SPECIAL:
			onOffButton.setCheckedColor(new Color(getDisplay(), 0, 255, 0)); //vert
			break;
		case MISC:
			onOffButton.setCheckedColor(new Color(getDisplay(), 255, 255, 0)); //jaune
			break;
		default:
			break;
		}
		// The checked color, made here or by the button, goes with the button.
		onOffButton.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				onOffButton.getCheckedColor().dispose();
			}
		});

		onOffButton.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				System.out.println("THROTTLE> function event (starting) FB="+binder.hashCode()+" M="+getBinder().getModel().hashCode()+" W="+getWidget().hashCode());
				// For function 3, the mask is 1<<3 = 8, and the value sent is 8 when the switch is
				// on or 0 when it is off, so only that function bit changes.
				e.doit = false;
				try {
					// The cab view has no function bit, so it only reaches the forwarded listeners
					// below.
					if (number>=0) { //so not -2 : CabView
						binder.undecorate();
						getBinder().getController(DecoderController.class).setFunctionState(onOffButton.getSelection()?(1<<number):0, 1<<number);
					}
					// The same event object is reused for every listener, with data set to the
					// function number and widget set to the pressed switch.
					for (SelectionListener listener:buttonSelectionListenerList) {
						e.data=number;
						e.widget=onOffButton;
						listener.widgetSelected(e);
					}
				} catch (Throwable ex) {
					// A failure from the controller or from a listener shows an error box and
					// marks the binder with the exception; undecorate clears that mark on the next
					// toggle.
					Activator.logger.openErrorBox(Logger.getLocalizedMessage(ex));
					binder.decorate(ex);
				}
				System.out.println("THROTTLE> function event (completed) FB="+binder.hashCode()+" M="+getBinder().getModel().hashCode()+" W="+getWidget().hashCode());
			}
			public void widgetDefaultSelected(SelectionEvent e) {}
		});
		return onOffButton;
	}
	
	public void addButtonSelectionListener(SelectionListener listener) {
		// checkWidget throws if the widget is disposed or the call is off the UI thread; the list
		// accepts duplicates, and each copy is called.
		checkWidget();
		buttonSelectionListenerList.add(listener);
	}

	public void removeButtonSelectionListener(SelectionListener listener) {
		checkWidget();		
		// Removes only the first matching entry.
		buttonSelectionListenerList.remove(listener);		
	}

}
