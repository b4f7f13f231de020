/*
 * Binds an integer SWT Scale to a Double EMF attribute, using ratio to convert between scale steps
 * and model values. Moving the scale writes getSelection() / ratio through the FeatureBinder, and
 * setWValue sets the scale to round(value * ratio).
 */
package org.d2002.emf.ewidget;

import org.d2002.emf.ewidget.binder.FeatureBinder;
import org.d2002.emf.ewidget.binder.IEFeatureBindedControl;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Scale;

public class EScaleDouble extends Scale implements IEFeatureBindedControl<Double> {

	private FeatureBinder<Double> binder;
	/**
	 * Scale steps per model unit. With a ratio of 10, the value 2.34 shows as step 23, and step 23
	 * writes back 2.3. Changing the ratio does not move the scale until the next value arrives.
	 */
	private double ratio = 1.;

	public EScaleDouble(Composite parent, int style) {
		super(parent, style);

		addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				try {
					getBinder().undecorate();
					getBinder().setEValue(getSelection() / ratio, false);
				} catch (Throwable ex) {
					getBinder().decorate(ex);
				}
			}
		});
		
	}
	
	public EScaleDouble(Composite parent, int style, EAttribute eAttribute) {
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
					if(value == null){
						value = 0D;
					}
					setSelection((int) Math.round(value * ratio));
				}
			};
		}
		return binder;
	}

	public double getRatio() {
		return ratio;
	}

	public void setRatio(double ratio) {
		this.ratio = ratio;
	}

}
