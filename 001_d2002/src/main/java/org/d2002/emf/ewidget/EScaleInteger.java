/*
 * Binds an SWT Scale to an integer EMF attribute in both directions through a FeatureBinder
 * created on first use. Moving the scale writes its selection to the model without echoing it
 * back, and a failed write shows as an error decoration on the control. Model values reach the
 * scale through setSelection, with null shown as 0.
 */
package org.d2002.emf.ewidget;

import org.d2002.emf.ewidget.binder.FeatureBinder;
import org.d2002.emf.ewidget.binder.IEFeatureBindedControl;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Scale;

public class EScaleInteger extends Scale implements
		IEFeatureBindedControl<Integer> {

	private FeatureBinder<Integer> binder;

	public EScaleInteger(Composite parent, int style) {
		super(parent, style);
		addSelectionListener(new SelectionAdapter() {			
			@Override
			public void widgetSelected(SelectionEvent e) {
				try {
					getBinder().undecorate();
					getBinder().setEValue(getSelection(),false);
				} catch (Throwable ex) {
					getBinder().decorate(ex);
				}
			}
		});
	}

	public EScaleInteger(Composite parent, int style,
			EAttribute eAttribute) {
		this(parent, style);
		getBinder().setEStructuralFeature(eAttribute);
	}

	/**
	 * Left empty so SWT's subclass check does not reject this subclass of Scale.
	 */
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
					setSelection(value);
				}
			};
		}
		return binder;
	}

}
