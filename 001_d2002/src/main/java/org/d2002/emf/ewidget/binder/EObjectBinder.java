package org.d2002.emf.ewidget.binder;

import java.util.ArrayList;
import java.util.List;

import org.d2002.factory.manager.FactoryManager;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Widget;

/**
 * Binder of an IEObjectBindedControl. On each model change the model goes to the registered
 * feature binders and to the bound widgets under the control's widget, then the control is told
 * through notifyChangeOfModel. Bound widgets or feature binders given their own model through
 * setModel keep it.
 */
public abstract class EObjectBinder<M extends EObject> implements IBinder<M> {

	private M model;
	/**
	 * Set by setModel. After that, the parent's model no longer replaces this binder's model.
	 */
	private boolean hasModel = false;
	private List<FeatureBinder<?>> featureBinders = new ArrayList<FeatureBinder<?>>();

	/**
	 * Called after the model has been handed down.
	 */
	protected abstract void notifyChangeOfModel();

	@Override
	public M getModel() {
		return model;
	}

	@Override
	public void setModel(M model) {
		hasModel = true;
		setModelInternal(model);
	}

	@SuppressWarnings("unchecked")
	void setParentModel(EObject model) {
		if (!hasModel) setModelInternal((M) model);
	}

	@Override
	public void resetBinding() {
		setModelInternal(model);
	}

	private void setModelInternal(M model) {
		this.model = model;
		for (FeatureBinder<?> featureBinder : featureBinders.toArray(new FeatureBinder<?>[0])) {
			if (featureBinder.isDisposed()) {
				featureBinders.remove(featureBinder);
			} else {
				featureBinder.setParentModel(model);
			}
		}
		bindChildren();
		notifyChangeOfModel();
	}

	/**
	 * Hands the model to the bound widgets under this binder's widget. A nested
	 * IEObjectBindedControl passes it on to its own widgets.
	 */
	void bindChildren() {
		Widget widget = getWidget();
		if (widget instanceof Composite && !widget.isDisposed()) {
			bindChildren(((Composite) widget).getChildren());
		}
	}

	private void bindChildren(Control[] children) {
		for (Control child : children) {
			if (child instanceof IEObjectBindedControl) {
				((IEObjectBindedControl<?>) child).getBinder().setParentModel(model);
			} else if (child instanceof IEFeatureBindedControl) {
				((IEFeatureBindedControl<?>) child).getBinder().setParentModel(model);
			} else if (child instanceof Composite) {
				bindChildren(((Composite) child).getChildren());
			}
		}
	}

	/**
	 * Registers a feature binder that follows this binder's model.
	 */
	public void addFeatureBinder(FeatureBinder<?> featureBinder) {
		featureBinders.add(featureBinder);
	}

	/**
	 * The model's controller from the FactoryManager, created if needed; null without a model.
	 */
	public <C> C getController(Class<C> clazz) {
		return clazz.cast(FactoryManager.getInstance().getController(model, true));
	}

}
