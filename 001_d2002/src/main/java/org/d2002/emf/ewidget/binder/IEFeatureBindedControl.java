package org.d2002.emf.ewidget.binder;

/**
 * A widget that shows one feature of an EObject through its FeatureBinder. The widget takes the
 * model of the nearest IEObjectBindedControl holding it, unless its binder was given one.
 */
public interface IEFeatureBindedControl<T> {

	public FeatureBinder<T> getBinder();

}
