/*
 * Binds a DCC throttle slider to an integer model feature, mapping the slider's 0–100 selection
 * onto 28 speed steps. Model values reach the slider through setWValue in a lazily created
 * FeatureBinder. User moves reach the decoder through the selection listener, which sends the
 * converted speed to the model's DecoderController. Any failure decorates the binder and opens an
 * error box.
 */
package org.d2002.mytrain.cube.dcc.gui.ewidget;

import org.d2002.emf.ewidget.binder.FeatureBinder;
import org.d2002.emf.ewidget.binder.IEFeatureBindedControl;
import org.d2002.factory.manager.FactoryManager;
import org.d2002.mytrain.cube.dcc.controller.decoder.DecoderController;
import org.d2002.mytrain.cube.dcc.gui.widget.DccThrottle;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.DccDirection;
import org.d2002.util.misc.Logger;
import org.d2002.util.Activator;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class EThrottleInteger extends DccThrottle implements IEFeatureBindedControl<Integer>
{
	private FeatureBinder<Integer> binder;

	/**
	 * Create the composite.
	 * @param parent
	 * @param style
	 */
	public EThrottleInteger(Composite parent, int style) 
	{
		// Field initializers run after super returns, so listener is already assigned when the
		// constructor body registers it.
		super(parent, style);
		// throttle has only one listener
		this.addListener(SWT.Selection,listener);
	}

	/**
	 * Create the composite for only one edit feature
	 * @param parent
	 * @param style
	 * @param eAttribute edit feature
	 */
	public EThrottleInteger(Composite parent, int style, EAttribute eAttribute) 
	{
		this(parent, style);
		this.getBinder().setEStructuralFeature(eAttribute);
	}

	/**
	 * Overridden without calling super because SWT's check rejects subclasses declared outside its
	 * own packages.
	 */
	@Override
	protected void checkSubclass() {
		// DO NOT CALL SUPER !
		// trick to extend Composite
	}

	public FeatureBinder<Integer> getBinder() 
	{
		if (binder == null)
			binder = new FeatureBinder<Integer>(this)
			{
				@Override
				protected void setWValue(Integer value)
				{
					// The slider is only moved when the step it already shows differs from the new
					// value. For example, value 14 gives selection 14*100/28 = 50, and 50*28/100 =
					// 14 back, so no reset loop. A null value fails on unboxing.
					int currentPosition = (int) (getSelection() * 28.0 / 100.0);
					if (value != currentPosition)
						setSelection ((int) (value * 100.0 / 28.0));
				}
			};
			return binder;
	}

	/**
	 * Selection listener
	 */
	private Listener listener = new Listener() {
		@Override
		public void handleEvent(Event event) 
		{
			try
			{
				// Clears any error decoration left by an earlier failed send before trying again.
				getBinder().undecorate();
				DecoderController controller = FactoryManager.getInstance().getController(binder.getModel(), true);
				// Uses the same selection-to-step mapping as setWValue, for example selection 75
				// gives 21, and passes DccDirection.UNDEFINED as the direction.
				controller.setDecoderSpeedAndDirection((int) (getSelection()*28.0/100.0), DccDirection.UNDEFINED);
			}
			catch (Throwable e) 
			{
				// Catches Throwable so any failure, including errors from the controller lookup,
				// marks the binder and is reported in a dialog instead of escaping the event loop.
				getBinder().decorate(e);
				Activator.logger.openErrorBox(Logger.getLocalizedMessage(e));
			}
		}
	};			



}
