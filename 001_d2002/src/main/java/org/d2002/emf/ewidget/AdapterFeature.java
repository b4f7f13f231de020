package org.d2002.emf.ewidget;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * Adapter that passes on only the notifications of one feature. Touch notifications (the value
 * set again unchanged) are passed on only when notifyTouch is true.
 */
public abstract class AdapterFeature extends AdapterImpl {

	private final EStructuralFeature feature;
	private final boolean notifyTouch;

	public AdapterFeature(EStructuralFeature feature, boolean notifyTouch) {
		this.feature = feature;
		this.notifyTouch = notifyTouch;
	}

	@Override
	public void notifyChanged(Notification notification) {
		if (feature.equals(notification.getFeature()) && (notifyTouch || !notification.isTouch())) {
			notifyFeatureChanged(notification);
		}
	}

	protected abstract void notifyFeatureChanged(Notification notification);

}
