package org.d2002.emf.ewidget.binder;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.widgets.Control;

/**
 * Follows every feature of one EObject for a composite. Each change is passed to
 * notifyValueChanged later on the display thread, while the composite is alive.
 */
public abstract class EMultiBinder {

	private final Control control;
	private EObject model;
	private final Adapter adapter = new AdapterImpl() {
		@Override
		public void notifyChanged(final Notification notification) {
			if (notification.isTouch() || !(notification.getFeature() instanceof EStructuralFeature)
					|| control.isDisposed()) {
				return;
			}
			control.getDisplay().asyncExec(new Runnable() {
				@Override
				public void run() {
					if (!control.isDisposed()) {
						notifyValueChanged(notification.getNewValue(), (EStructuralFeature) notification.getFeature());
					}
				}
			});
		}
	};

	public EMultiBinder(EObjectBindedComposite<?> composite) {
		control = composite;
		// The adapter leaves the model with the composite.
		composite.addDisposeListener(new DisposeListener() {
			@Override
			public void widgetDisposed(DisposeEvent e) {
				setBinding(null);
			}
		});
	}

	/**
	 * Follows eObject instead of the previous model; null follows nothing.
	 */
	public void setBinding(EObject eObject) {
		if (model != null) {
			model.eAdapters().remove(adapter);
		}
		model = eObject;
		if (model != null) {
			model.eAdapters().add(adapter);
		}
	}

	protected abstract void notifyValueChanged(Object value, EStructuralFeature feature);

}
