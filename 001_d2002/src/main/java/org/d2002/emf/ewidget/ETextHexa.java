package org.d2002.emf.ewidget;

import org.d2002.emf.ewidget.binder.IEFeatureBindedControl;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.swt.widgets.Composite;

public class ETextHexa extends EText<Integer> implements IEFeatureBindedControl<Integer> {

	public ETextHexa(Composite parent, int style, EAttribute eAttribute) {
		super(parent, style, eAttribute);
	}

	/**
	 * Base 16 without a prefix: 255 shows as "ff", and "ff" parses back to 255.
	 */
	@Override
	protected String valueToString(Integer value) {
		return Integer.toHexString(value);
	}
	
	@Override
	protected Integer stringToValue(String value) {
		return Integer.valueOf(value, 16);
	}
	
}
