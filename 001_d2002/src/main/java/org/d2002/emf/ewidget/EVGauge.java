/*
 * Display-only VGauge bound to an integer attribute. Model values are shown through the binder,
 * and the gauge writes nothing back.
 */
package org.d2002.emf.ewidget;

import org.d2002.emf.ewidget.binder.FeatureBinder;
import org.d2002.emf.ewidget.binder.IEFeatureBindedControl;
import org.d2002.swt.widget.gauge.VGauge;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.swt.widgets.Composite;

public class EVGauge extends VGauge implements IEFeatureBindedControl<Integer> {

	private FeatureBinder<Integer> binder;

	public EVGauge(Composite parent, int style) {
		super(parent, style);
	}

	public EVGauge(Composite parent, int style,
			EAttribute eAttribute) {
		this(parent, style);
		getBinder().setEStructuralFeature(eAttribute);
	}

	@Override
	protected void checkSubclass() {
	}

	@Override
	public FeatureBinder<Integer> getBinder() {
		if (binder == null) {
			binder = new FeatureBinder<Integer>(this) {
				@Override
				protected void setWValue(Integer value) {
					if (value==null) {
						value = 0;
					}
					// Scales thousandths to units: a model value of 2500 shows as 2.5, and null as
					// 0.0.
					setSelection(value/1000.0);
				}
			};
		}
		return binder;
	}

}
