package org.d2002.emf.ewidget;

import org.d2002.emf.ewidget.binder.IEFeatureBindedControl;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.swt.widgets.Composite;

public class ETextHexa extends EText<Integer> implements IEFeatureBindedControl<Integer> {

	public ETextHexa(Composite parent, int style, EAttribute eAttribute) {
		super(parent, style, eAttribute);
	}

	/**
	 * Base 16 without a prefix: 255 shows as "ff", and "ff" parses back to 255; -1 shows as
	 * "ffffffff" and parses back to -1. Null shows as, and is typed as, the null-value text.
	 */
	@Override
	protected String valueToString(Integer value) {
		return value == null ? getNullValue() : Integer.toHexString(value);
	}
	
	@Override
	protected Integer stringToValue(String value) {
		return getNullValue().equals(value) ? null : Integer.parseUnsignedInt(value, 16);
	}
	
}
