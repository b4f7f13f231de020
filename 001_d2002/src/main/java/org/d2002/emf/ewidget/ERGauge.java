/*
 * Displays an Integer EMF attribute on an RGauge through a FeatureBinder that is created on first
 * use. Values flow only from the model to the gauge, because no listener writes back.
 */
package org.d2002.emf.ewidget;

import org.d2002.emf.ewidget.binder.FeatureBinder;
import org.d2002.emf.ewidget.binder.IEFeatureBindedControl;
import org.d2002.swt.widget.gauge.RGauge;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.swt.widgets.Composite;

public class ERGauge extends RGauge implements IEFeatureBindedControl<Integer> {

	private FeatureBinder<Integer> binder;

	public ERGauge(Composite parent, int style) {
		super(parent, style);
	}
	
	public ERGauge(Composite parent, int style, EAttribute eAttribute) {
		this(parent,style);
		getBinder().setEStructuralFeature(eAttribute);
	}
	

	@Override
	protected void checkSubclass() {
		// allow subclassing of this SWT widget
	}

	@Override
	public FeatureBinder<Integer> getBinder() {
		if (binder == null) {
			binder = new FeatureBinder<Integer>(this) {
				@Override
				protected void setWValue(Integer value) {
					if(value == null){
						value = 0;
					}
					// The integer is divided by 1000 in floating point, so 2500 shows as 2.5, and
					// a null value shows as 0.
					setSelection(value / 1000D);
				}
			};
		}
		return binder;
	}

}
