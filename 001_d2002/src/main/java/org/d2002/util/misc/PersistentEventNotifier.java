/*
 * Keeps an ordered list of distinct listeners and dispatches an event to each one by invoking a
 * named method reflectively through Classes.invokePrivateMethod. readResolve recreates the list
 * when the object is rebuilt without running its constructor and the field comes back null.
 */
package org.d2002.util.misc;

import java.util.ArrayList;
import java.util.List;

import org.d2002.util.Activator;

public class PersistentEventNotifier<L> {

	private List<L> listeners = null;
	
	public PersistentEventNotifier() {
		listeners = new ArrayList<L>();
	}
	
	protected Object readResolve() {
		if (listeners == null)
			listeners = new ArrayList<L>();
		return this;
	}
	
	protected void addListener(L listener) {
		addListener(listeners.size(), listener);
	}

	protected void addListener(int index, L listener) {
		// Null listeners and listeners already present (compared with equals) are ignored. The
		// index must lie between 0 and the current size.
		if (listener == null)
			return;
		if (listeners.contains(listener))
			return;
		listeners.add(index, listener);
	}

	protected void removeListener(L listener) {
		listeners.remove(listener);
	}
	
	protected void removeAllListeners() {
		listeners.clear();
	}
	
	protected int notifyEvent(String methodName, Object...parameters){
		if (listeners.size() == 0)
			return 0;
		for (L listener: listeners){
			try {
				// A failing listener is logged as a warning and the loop goes on, so the count
				// returned is the number of listeners, not the number of successful calls.
				Classes.invokePrivateMethod(listener, methodName, parameters);
			} catch (Exception e) {
				Activator.logger.warn(String.format("Unable to dispatch event %s of class %s on class %s (%s)", 
						methodName,
						this.getClass().getCanonicalName(),
						listener.getClass().getCanonicalName(),
						e.toString()), e);
			}
		}
		return listeners.size();
	}

	protected L[] getListeners(L[] array) {
		return listeners.toArray(array);
	}
	
}
