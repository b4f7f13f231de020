/*
 * Binds an SWT DateTime widget to a Date EMF attribute through a FeatureBinder that is created on
 * first use. When the user selects a value, the widget's fields are copied one by one into a
 * Calendar and the result is written to the model. A model Date goes the other way through
 * setWValue, split into time fields and date fields.
 */
package org.d2002.emf.ewidget;

import java.util.Calendar;
import java.util.Date;

import org.d2002.emf.ewidget.binder.FeatureBinder;
import org.d2002.emf.ewidget.binder.IEFeatureBindedControl;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DateTime;

public class EDateTime extends DateTime implements IEFeatureBindedControl<Date> {

	private FeatureBinder<Date> binder;

	public EDateTime(Composite parent, int style, EAttribute eAttribute) {
		this(parent,style);
		getBinder().setEStructuralFeature(eAttribute);
	}

	public EDateTime(Composite parent, int style) {
		super(parent, style);
		addSelectionListener(listener);
	}
 
	private SelectionListener listener = new SelectionAdapter() {
		public void widgetSelected(SelectionEvent e) {
			try {
				getBinder().undecorate();
				// Starts from the current time and then overwrites every field from second to
				// year. SWT DateTime counts months from 0, as Calendar.MONTH does, so getMonth
				// needs no shift.
				Calendar c = Calendar.getInstance();
				c.set(Calendar.SECOND, getSeconds());
				c.set(Calendar.MINUTE, getMinutes());
				c.set(Calendar.HOUR_OF_DAY, getHours());
				c.set(Calendar.DAY_OF_MONTH, getDay());
				c.set(Calendar.MONTH, getMonth());
				c.set(Calendar.YEAR, getYear());
				getBinder().setEValue(c.getTime(),false);
			} catch (Throwable ex) {
				getBinder().decorate(ex);
			}
		}
	};

	@Override
	protected void checkSubclass() {
		// allow subclassing of this SWT widget
	}

	@Override
	public FeatureBinder<Date> getBinder() {
		if (binder == null) {
			binder = new FeatureBinder<Date>(this) {
				@Override
				protected void setWValue(Date value) {
					// A null Date leaves the widget showing its previous value.
					if (value != null) {
						Calendar c = Calendar.getInstance();
						c.setTime(value);
						setSeconds(c.get(Calendar.SECOND));
						setMinutes(c.get(Calendar.MINUTE));
						setHours(c.get(Calendar.HOUR_OF_DAY));
						// Set together, so the day is never checked against the month shown before.
						setDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
					}
				}
			};
		}
		return binder;
	}

}
