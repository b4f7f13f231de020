/*
 * Displays a Double EMF attribute on an RGauge and passes each value through unchanged. The
 * FeatureBinder is created on the first getBinder call, and no listener writes back to the model.
 */
package org.d2002.emf.ewidget;

import org.d2002.emf.ewidget.binder.FeatureBinder;
import org.d2002.emf.ewidget.binder.IEFeatureBindedControl;
import org.d2002.swt.widget.gauge.RGauge;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.swt.widgets.Composite;

public class ERGaugeDouble extends RGauge implements IEFeatureBindedControl<Double> {

	private FeatureBinder<Double> binder;

	public ERGaugeDouble(Composite parent, int style) {
		super(parent, style);
	}
	
	public ERGaugeDouble(Composite parent, int style, EAttribute eAttribute) {
		this(parent,style);
		getBinder().setEStructuralFeature(eAttribute);
	}
	

	@Override
	protected void checkSubclass() {
		// allow subclassing of this SWT widget
	}

	@Override
	public FeatureBinder<Double> getBinder() {
		if (binder == null) {
			binder = new FeatureBinder<Double>(this) {
				@Override
				protected void setWValue(Double value) {
					// A null model value is shown as 0 rather than passed to the gauge.
					if(value == null){
						value = 0D;
					}
					setSelection(value);
				}
			};
		}
		return binder;
	}

}
