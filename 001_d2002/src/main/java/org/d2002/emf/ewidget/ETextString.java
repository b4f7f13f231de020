/*
 * Text field bound to a String attribute using EText's defaults: text goes to the model unchanged,
 * except the placeholder.
 */
package org.d2002.emf.ewidget;

import org.d2002.emf.ewidget.binder.IEFeatureBindedControl;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.swt.widgets.Composite;

public class ETextString extends EText<String> implements IEFeatureBindedControl<String> {

	public ETextString(Composite parent, int style, EAttribute eAttribute) {
		super(parent, style, eAttribute);
	}

	
}
