/*
 * Integer text field. The text is parsed as decimal on each edit, so non-numeric input raises an
 * exception that the base class shows as an error decoration.
 */
package org.d2002.emf.ewidget;

import org.d2002.emf.ewidget.binder.IEFeatureBindedControl;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.swt.widgets.Composite;

public class ETextInteger extends EText<Integer> implements IEFeatureBindedControl<Integer> {

	public ETextInteger(Composite parent, int style, EAttribute eAttribute) {
		super(parent, style, eAttribute);
	}

	@Override
	protected String valueToString(Integer value) {
		return Integer.toString(value);
	}
	
	@Override
	protected Integer stringToValue(String value) {
		return Integer.valueOf(value);
	}
	
}
