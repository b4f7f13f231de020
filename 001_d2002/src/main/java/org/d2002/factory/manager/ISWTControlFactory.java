package org.d2002.factory.manager;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.swt.widgets.Control;

/**
 * A contributor to the SWT control
 */
public interface ISWTControlFactory<M extends EObject> extends IFactoryClassSupport<M> {
	/**
	 * Contribute to the control location
	 * 
	 * @param location
	 *            A string describing where is on screen the control, this location is defined by
	 *            the builder
	 * @param model
	 *            The model attached to the control
	 * @param parent
	 *            The parent where the control should be set
	 * @return The created control or null (if not created)
	 */
	Control createGraphicalControl(CCL location, M model, Object parent);

	/**
	 * Control Create Location
	 */
	public static class CCL implements Comparable<CCL> {

		/**
		 * Ordering, through compareTo, is plain string comparison of this value.
		 */
		private String location;

		public CCL(String location) {
			this.location = location;
		}

		/**
		 * Prefixes the canonical class name. For a class a.b.Foo and "top" this gives
		 * "a.b.Foo.top".
		 */
		public CCL(@SuppressWarnings("rawtypes") Class clazz, String location) {
			this.location = clazz.getCanonicalName() + "." + location;
		}

		/**
		 * @return the location
		 */
		public String getLocation() {
			return location;
		}

		@Override
		public int compareTo(CCL o) {
			return location.compareTo(o.location);
		}

		@Override
		public String toString() {
			return location;
		}
	}
}
