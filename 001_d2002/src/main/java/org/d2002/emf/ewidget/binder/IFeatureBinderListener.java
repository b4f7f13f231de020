/*
 * Callback for values that a FeatureBinder has copied between model and widget.
 */
package org.d2002.emf.ewidget.binder;

public interface IFeatureBinderListener<T> {

	public void notifyValueChange(FeatureBinder<T> featureBinder, T newValue);
	
}
