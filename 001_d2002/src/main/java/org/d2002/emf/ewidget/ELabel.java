/*
 * Shows the value of an EMF attribute as label text through a FeatureBinder that is created on
 * first use. A label cannot be edited, so values only flow from the model to the widget. setWValue
 * turns each value into text with valueToString, which shows the nullValue placeholder for null.
 */
package org.d2002.emf.ewidget;

import org.d2002.emf.ewidget.binder.FeatureBinder;
import org.d2002.emf.ewidget.binder.IEFeatureBindedControl;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class ELabel<T> extends Label implements IEFeatureBindedControl<T> {

	private FeatureBinder<T> binder;

	public ELabel(Composite parent, int style) {
		super(parent, style);
	}

	@Override
	protected void checkSubclass() {
		// allow subclassing of this SWT widget
	}

	public ELabel(Composite parent, int style, EAttribute eAttribute) {
		this(parent,style);
		getBinder().setEStructuralFeature(eAttribute);
	}

	@Override
	public FeatureBinder<T> getBinder() {
		if (binder == null) {
			binder = new FeatureBinder<T>(this) {
				@Override
				protected void setWValue(T value) {
					setText(valueToString(value));
				}
			};
		}
		return binder;
	}

	private String nullValue = "<indefini>";
	protected String valueToString(T value) {
		return (value == null) ? nullValue : value.toString(); 
	}

	public String getNullValue() {
		return nullValue;
	}

	/**
	 * Changing the placeholder does not by itself change the text on screen; resetBinding on the
	 * binder is called right after.
	 */
	public void setNullValue(String nullValue) {
		this.nullValue = nullValue;
		getBinder().resetBinding();
	}

}
