/*
 * A Text control bound to one EMF attribute. Each Modify event parses the text and writes it to
 * the model, and model values arriving through the binder are formatted back into the text. A
 * placeholder string stands for null in both directions. valueToString and stringToValue are the
 * hooks that subclasses override to handle other types.
 */
package org.d2002.emf.ewidget;

import org.d2002.emf.ewidget.binder.FeatureBinder;
import org.d2002.emf.ewidget.binder.IEFeatureBindedControl;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

public class EText<T> extends Text implements IEFeatureBindedControl<T> {

	private String nullValue = "<indefini>";
	private FeatureBinder<T> binder;
	private boolean modifying = false;
	private Listener listener = new Listener() {
		public void handleEvent(Event event) {
			// Blocks re-entry if the write itself changes the text.
			if (modifying) {
				return;
			}
			modifying = true;
			try {
				getBinder().undecorate();
				getBinder().setEValue(stringToValue(getText()),false);
			} catch (Throwable e) {
				getBinder().decorate(e);
			}
			modifying = false;
		}
	};

	public EText(Composite parent, int style) {
		super(parent, style);
		addListener(SWT.Modify, listener);
	}

	@Override
	protected void checkSubclass() {
	}

	public EText(Composite parent, int style, EAttribute eAttribute) {
		this(parent, style);
		getBinder().setEStructuralFeature(eAttribute);
	}

	@Override
	public FeatureBinder<T> getBinder() {
		if (binder == null) {
			binder = new FeatureBinder<T>(this) {
				@Override
				protected void setWValue(T value) {
					setToolTipText("Model="+getModel()+"\nFeature="+getEStructuralFeature());
					setText(valueToString(value));
				}
			};
		}
		return binder;
	}

	protected String valueToString(T value) {
		return value==null ? nullValue : value.toString();
	}

	/**
	 * Unchecked cast: unless overridden, the typed String itself reaches the model.
	 */
	@SuppressWarnings("unchecked")
	protected T stringToValue(String value) throws Exception {
		if (nullValue.equals(value)) {
			return null;
		}
		return (T) value;
	}

	public String getNullValue() {
		return nullValue;
	}

	/**
	 * Rebinding copies the model value again, so a shown null picks up the new placeholder.
	 */
	public void setNullValue(String nullValue) {
		this.nullValue = nullValue;
		getBinder().resetBinding();
	}

	
	
}
