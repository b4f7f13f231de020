/*
 * A Text control bound to a Double attribute, separate from EText. Every Modify event parses the
 * text with Double.valueOf and writes it to the model, and a parse or write failure marks the
 * control with an error decoration. Model values show via Double.toString, with null shown as 0.0.
 */
package org.d2002.emf.ewidget;

import org.d2002.emf.ewidget.binder.FeatureBinder;
import org.d2002.emf.ewidget.binder.IEFeatureBindedControl;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

public class ETextPrice extends Text implements IEFeatureBindedControl<Double> {

	private FeatureBinder<Double> binder;
	private Listener listener = new Listener() {
		public void handleEvent(Event event) {
			try {
				getBinder().undecorate();
				// Runs on every keystroke, so a partial entry such as "1e" fails to parse and
				// shows as an error until it is valid.
				getBinder().setEValue(Double.valueOf(getText()),false);
			} catch (Throwable e) {
				getBinder().decorate(e);
			}
		}
	};

	public ETextPrice(Composite parent, int style) {
		super(parent, style);
		addListener(SWT.Modify, listener);
	}

	@Override
	protected void checkSubclass() {
	}

	public ETextPrice(Composite parent, int style, EAttribute eAttribute) {
		this(parent, style);
		getBinder().setEStructuralFeature(eAttribute);
	}

	@Override
	public FeatureBinder<Double> getBinder() {
		if (binder == null) {
			binder = new FeatureBinder<Double>(this) {
				@Override
				protected void setWValue(Double value) {
					if (value==null) {
						value = 0d;
					}
					setText(value.toString());
				}
			};
		}
		return binder;
	}


	
	
}
