/*
 * Binds a check-style SWT Button to a Boolean EMF attribute through a FeatureBinder. A click sends
 * getSelection() to the model through the binder, and model values come back to the button through
 * setWValue. The binder is created on the first getBinder call, which the attribute constructor
 * makes.
 */
package org.d2002.emf.ewidget;

import org.d2002.emf.ewidget.binder.FeatureBinder;
import org.d2002.emf.ewidget.binder.IEFeatureBindedControl;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class EButtonBoolean extends Button implements IEFeatureBindedControl<Boolean> {

	private FeatureBinder<Boolean> binder;

	public EButtonBoolean(Composite parent, int style, EAttribute eAttribute) {
		this(parent,style);
		getBinder().setEStructuralFeature(eAttribute);
	}

	public EButtonBoolean(Composite parent, int style) {
		super(parent, style);
		addListener(SWT.Selection, listener);
	}

	private Listener listener = new Listener() {

		@Override
		public void handleEvent(Event event) {
			// The previous error mark is cleared before the write. If the write fails, the
			// throwable goes to decorate, so the failure shows on the widget and does not leave
			// the event listener.
			try {
				getBinder().undecorate();
				getBinder().setEValue(getSelection(), false);
			} catch (Throwable ex) {
				getBinder().decorate(ex);
			}

		}

	};

	@Override
	protected void checkSubclass() {
		// allow subclassing of this SWT widget
	}

	@Override
	public FeatureBinder<Boolean> getBinder() {
		if (binder == null) {
			binder = new FeatureBinder<Boolean>(this) {
				@Override
				protected void setWValue(Boolean value) {
					// A null model value shows as unchecked.
					if (value == null) {
						value = false;
					}
					setSelection(value);
				}
			};
		}
		return binder;
	}

}
