/*
 * Keeps one structural feature of an EMF object in step with one SWT widget. Model changes reach
 * an EMF adapter, which queues a copy onto the widget's display thread and hands the value to the
 * abstract setWValue. Widget edits go through setEValue, which writes the model, and two flags
 * stop each direction from echoing into the other. Attaching a model or feature queues an initial
 * full copy, and disposing the widget detaches the adapter. A static list with invocation counters
 * feeds the alllog dump.
 */
package org.d2002.emf.ewidget.binder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.d2002.swt.thread.NoGUIThreadContext;
import org.d2002.swt.thread.ThreadHelper;
import org.d2002.swt.widget.ControlDecoration2;
import org.d2002.util.Activator;
import org.d2002.util.misc.Logger;
import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Widget;

public abstract class FeatureBinder<T> implements IBinder<EObject> {

	/**
	 * Every binder constructed with a widget context and not yet disposed; alllog walks it.
	 */
	static List<FeatureBinder> list = new ArrayList<FeatureBinder>();
	/**
	 * Counts, across all binders, the copies queued, started and ended; alllog prints them.
	 */
	private static int invocationStartGlobalCount = 0;
	private static int invocationEndGlobalCount = 0;
	private static int invocationGlobalCount = 0;
	/**
	 * Per-binder versions of the same counts; alllog prints a binder when they differ, meaning a
	 * queued copy has not finished.
	 */
	private int invocationStartCount = 0;
	private int invocationEndCount = 0;
	private int invocationCount = 0;
	private int invocationExceptionCount = 0;
	public boolean track = false;

	/**
	 * True from queuing a model-to-widget copy until a copy has run. It blocks widget edits from
	 * reaching the model meanwhile; later model changes still queue their own copy.
	 */
	private boolean isCopyingWidget;
	/**
	 * True while setEValue writes the model, so the adapter ignores the notification that write
	 * causes.
	 */
	private boolean isCopyingEAttribute;
	private EObject model;
	/**
	 * Set once setModel is called; after that a parent's model no longer replaces this one.
	 */
	private boolean hasModel = false;
	private EStructuralFeature eStructuralFeature;
	private Adapter listener;
	private WeakReference<Widget> widgetWR;
	private NoGUIThreadContext ctx;
	private boolean isDisposed = false;
	private List<IFeatureBinderListener<T>> listeners = new ArrayList<IFeatureBinderListener<T>>();
	private ControlDecoration2 decoration;

	/**
	 * Shares the parent object binder's widget, registers with it and takes its model now. This
	 * queues a first copy when that model is non-null, and it leaves hasModel false so
	 * setParentModel can replace the model later.
	 */
	public FeatureBinder(IEObjectBindedControl<?> parent) {
		this(parent.getBinder().getWidget());
		parent.getBinder().addFeatureBinder(this);
		setModelInternal(parent.getBinder().getModel());
	}

	public FeatureBinder(IEObjectBindedControl<?> parent,
			EStructuralFeature eStructuralFeature) {
		this(parent.getBinder().getWidget());
		parent.getBinder().addFeatureBinder(this);
		// The feature is set while the model is still null, so only the following setModelInternal
		// queues a copy.
		setEStructuralFeature(eStructuralFeature);
		setModelInternal(parent.getBinder().getModel());
	}

	public FeatureBinder(IEFeatureBindedControl<?> parent) {
		this((Widget) parent);
	}
	
	public FeatureBinder(IEFeatureBindedControl<?> parent, EStructuralFeature eStructuralFeature) {
		this((Widget) parent);
		setEStructuralFeature(eStructuralFeature);
	}

	private void dispose() {
		if (isDisposed) {
			if (track) System.out.println("FB "+hashCode()+" already disposed");
			return;
		}
		if (track) System.out.println("Disposing of FB "+hashCode());
		list.remove(this);
		// Detaching the adapter stops model changes from queuing copies to a disposed widget.
		if (model!=null) {
			model.eAdapters().remove(listener);
		}
		isDisposed = true;
	}
	
	public boolean isDisposed() {
		return isDisposed;
	}

	private FeatureBinder(Widget widget) {
		try {
			ctx= ThreadHelper.getWidgetContext(widget);
		} catch (Exception e) {
			return;
		}
		widget.addDisposeListener(new DisposeListener() {
			@Override
			public void widgetDisposed(DisposeEvent e) {
				dispose();
			}
		});
		this.widgetWR = new WeakReference<Widget>(widget);
		// Only Control widgets get an error decoration; for other widgets decorate and undecorate
		// do nothing.
		if (getWidget() instanceof Control) {
			decoration = new ControlDecoration2(((Control) getWidget()), SWT.LEFT);
		}
		list.add(this);
		listener = new AdapterImpl() {
			@Override
			public synchronized void notifyChanged(final Notification notification) {
				// Once the display is gone no copy can be queued, so the binder state is dumped
				// and the notification dropped.
				if (widgetWR.get().getDisplay().isDisposed()) {
					System.out.println(">>>>>>>>>>>>>>> CRASH DOWN <<<<<<<<<<<<<<<<<<<<");
					alllog();
					System.out.println(FeatureBinder.this.toString());
					return;
				}
				// Skips notifications caused by setEValue's own model write.
				if (isEBinded() && !isCopyingEAttribute) {
					// A null notification asks for a full refresh from getEValue; otherwise only
					// changes to the bound feature count, and other features of the same object
					// are ignored.
					if (notification == null
							|| (notification.getFeature() != null && notification
									.getFeature().equals(eStructuralFeature))) {
						// Raised before queuing, so widget edits made before the copy runs are not
						// written back.
						isCopyingWidget = true;
						if (track) System.out.println("FB> invoke FB="+FeatureBinder.this.hashCode()+" M="+Objects.hashCode(FeatureBinder.this.getModel())+" W="+FeatureBinder.this.getWidget().hashCode()+" W.dispose="+widgetWR.get().isDisposed()+" Display="+widgetWR.get().getDisplay().isDisposed());
						invocationCount++;
						invocationGlobalCount++;
						// The copy runs later on the UI thread, even when the notification arrives
						// on that thread.
						widgetWR.get().getDisplay().asyncExec(new Runnable() {

							@Override
							public void run() {
								if (track) System.out.println("FB> start FB="+FeatureBinder.this.hashCode()+" M="+Objects.hashCode(FeatureBinder.this.getModel())+" W="+FeatureBinder.this.getWidget().hashCode());
								invocationStartCount++;
								invocationStartGlobalCount++;
								// An earlier queued copy may have cleared it already.
								isCopyingWidget = true;
								try {
									// A real notification supplies its new value, e.g. 5 after
									// eSet(feature, 5); a refresh reads the model instead.
									T value = (T) (notification==null?getEValue():notification.getNewValue());
									// Widget events raised by setWValue, such as a Text Modify,
									// reach setEValue while isCopyingWidget is true and are
									// dropped.
									setWValue(value);
									notifyValueChange(value);
									isCopyingWidget = false;
								} catch (Throwable e) {
									if (track) System.out.println("FB> exception FB="+FeatureBinder.this.hashCode()+" M="+Objects.hashCode(FeatureBinder.this.getModel())+" W="+FeatureBinder.this.getWidget().hashCode());
									invocationExceptionCount++;
									Activator.logger.error(e);
									isCopyingWidget = false;
								}
								if (track) System.out.println("FB> end FB="+FeatureBinder.this.hashCode()+" M="+Objects.hashCode(FeatureBinder.this.getModel())+" W="+FeatureBinder.this.getWidget().hashCode());
								// Counted after exceptions too, so alllog reports only copies that
								// have not run.
								invocationEndCount++;
								invocationEndGlobalCount++;
							}

						});
					}
				} else {
					if (track) System.out.println("FB> not copiable "+FeatureBinder.this.toString());
				}
			}
		};
	}
	
	@Override
	public String toString() {
		// Needs a live widget reference; a missing model or feature shows as 0 or null.
		return String.format("%10d %10d %10s (%03d.%03d.%03d.%03d) %s %5s %5s %5s %s %s", hashCode(), Objects.hashCode(getModel()), getWidget().hashCode(),invocationCount,invocationStartCount,invocationEndCount,invocationExceptionCount, eStructuralFeature == null ? null : eStructuralFeature.getName(),isEBinded(),isCopyingEAttribute,isCopyingWidget,getWidget().isDisposed(),getClass());
	}

	/**
	 * Logs the binder count and global counters, then prints a header and one row per binder whose
	 * queued, started and ended counts disagree.
	 */
	public static void alllog() {
		Activator.logger.debug(0, "Feature binder (%d)", list.size());
		Activator.logger.debug(0, "   - total: %d",list.size());
		Activator.logger.debug(0, "   - global: %d,%d,%d",invocationGlobalCount, invocationStartGlobalCount,invocationEndGlobalCount);
		System.out.println(String.format("%10s %10s %10s %17s %10s %5s %5s %5s %5s %s", "hashcode","model","widget","counters","feature", "bind", "cpM", "cpW","Wdips","sub"));
		for (FeatureBinder fb : list) {
			if (fb.invocationCount!=fb.invocationStartCount || fb.invocationCount!=fb.invocationEndCount || fb.invocationStartCount!=fb.invocationEndCount) {
				System.out.println(fb.toString());
			}
		}
	}

	@Override
	public Widget getWidget() {
		return widgetWR.get();
	}

	@Override
	public void resetBinding() {
		setModelInternal(getModel());
	}

	@Override
	public EObject getModel() {
		return model;
	}

	@Override
	public void setModel(final EObject eObject) {
		hasModel = true;
		setModelInternal(eObject);
	}

	
	void setParentModel(EObject model) {
		if (!hasModel) setModelInternal(model);
	}

	/**
	 * Attention : la recopie depuis le modèle se lance de suite !
	 */
	public void setModelInternal(EObject eObject) {
		if (model!=null) {
			model.eAdapters().remove(listener);
		}
		model = eObject;
		if (model!=null) {
			model.eAdapters().add(listener);
			listener.notifyChanged(null);
		}
	}

	public EStructuralFeature getEStructuralFeature() {
		return eStructuralFeature;
	}

	public void setEStructuralFeature(EStructuralFeature eStructuralFeature) {
		this.eStructuralFeature = eStructuralFeature;
		if (model!=null) {
			listener.notifyChanged(null);
		}
	}

	public void notifyChanged() {
		listener.notifyChanged(null);
	}

	@SuppressWarnings("unchecked")
	public T getEValue() {
		if (isEBinded()) {
			try {
				if (model == null) return null;
				return (T) model.eGet(eStructuralFeature);
			} catch (Exception e) {
				Activator.logger.error(e);
				return null;
			}
		}
		return null;
	}

	public void decorate(Throwable exception) {
		decorate(MessageDialog.ERROR, Logger.getLocalizedMessage(exception));
	}
	
	public void decorate(int type,String message) {
	   if (decoration==null) return;
	   if (decoration.getControl().isDisposed()) {
		   decoration = null;
		   return;
	   }
	   decoration.setType(type);
	   decoration.setDescriptionText(message);
	   decoration.show();
	}
	
	public void undecorate() {
	   if (decoration==null) return;
	   if (decoration.getControl().isDisposed()) {
		   decoration = null;
		   return;
	   }
	   decoration.hide();
	}

	public ControlDecoration2 getDecoration() {
		return decoration;
	}

	public void setDecoration(ControlDecoration2 decoration) {
		this.decoration = decoration;
	}

	/**
	 * Writes only when bound and no copy is running in either direction. eSet notifies the adapter
	 * synchronously, and the raised isCopyingEAttribute makes it skip, so the value is not sent
	 * back. With notifyWidget set, the widget is set on the GUI thread; otherwise listeners hear
	 * of the change. Exceptions from eSet reach the caller.
	 */
	public void setEValue(final T value, boolean notifyWidget) {
		if (isCopiable()) {
			isCopyingEAttribute = true;
			try {
				model.eSet(eStructuralFeature, value);
				if (notifyWidget) {
					ThreadHelper.execInsideGuiThread(ctx,Activator.logger,new Runnable() {
						@Override
						public void run() {
							try {
								setWValue(value);
							} catch (Exception e) {
								Activator.logger.error(e);
							}
						}
					});
				} else {
					notifyValueChange(value);
				}
			} finally {
				// Cleared even when eSet throws, so later model changes still reach the widget.
				isCopyingEAttribute = false;
			}
		}
	}

	public boolean isEBinded() {
		return model != null && eStructuralFeature != null;
	}

	public boolean isCopiable() {
		return isEBinded() && !isCopyingEAttribute && !isCopyingWidget;
	}

	/**
	 * Shows a model value in the widget; it runs on the UI thread and may receive null.
	 */
	protected abstract void setWValue(T value);

	public void addListener(IFeatureBinderListener<T> listener) {
		listeners.add(listener);
	}

	public void removeListener(IFeatureBinderListener<T> listener) {
		listeners.remove(listener);
	}

	private void notifyValueChange(T value) {
		// Each listener's exceptions are logged, so one listener cannot stop the others or the copy.
		for (IFeatureBinderListener<T> listener : listeners) {
			try {
				listener.notifyValueChange(this, value);
			} catch (Exception e) {
				Activator.logger.error(e);
			}
		}
	}

}
