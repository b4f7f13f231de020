/*
 * Display-only VGauge bound to a Double attribute. Unlike EVGauge, the value is passed to
 * setSelection unscaled, and no edits flow back to the model.
 */
package org.d2002.emf.ewidget;

import org.d2002.emf.ewidget.binder.FeatureBinder;
import org.d2002.emf.ewidget.binder.IEFeatureBindedControl;
import org.d2002.swt.widget.gauge.VGauge;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.swt.widgets.Composite;

public class EVGaugeDouble extends VGauge implements IEFeatureBindedControl<Double> {

	private FeatureBinder<Double> binder;

	public EVGaugeDouble(Composite parent, int style) {
		super(parent, style);
	}

	public EVGaugeDouble(Composite parent, int style,
			EAttribute eAttribute) {
		this(parent, style);
		getBinder().setEStructuralFeature(eAttribute);
	}

	@Override
	protected void checkSubclass() {
	}

	@Override
	public FeatureBinder<Double> getBinder() {
		if (binder == null) {
			binder = new FeatureBinder<Double>(this) {
				@Override
				protected void setWValue(Double value) {
					// An unset or null model value is shown as 0.
					if (value==null) {
						value = 0d;
					}
					setSelection(value);
				}
			};
		}
		return binder;
	}

}
