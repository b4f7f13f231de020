/*
 * Vertical fill composite whose children come from the registered SWT control factories. Call
 * contribute with a location and a model to add those children, and uncontribute to dispose of
 * them all before a new contribution. A form toolkit adapts the composite and lasts as long as it
 * does.
 */
package org.d2002.factory.manager;

import org.d2002.swt.util.SWTHelper;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Composite to build  other composite
 */
public class SWTControlFactoryComposite extends Composite {
	
	private final FormToolkit toolkit;
	
	public SWTControlFactoryComposite(Composite parent, int style) {
		super(parent, style);
		toolkit = new FormToolkit(Display.getCurrent());
		
		// Releases the toolkit when the composite is disposed, so its lifetime matches the
		// composite.
		addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				toolkit.dispose();
			}
		});
		toolkit.adapt(this);

		FillLayout fillLayout = new FillLayout();
		fillLayout.type = org.eclipse.swt.SWT.VERTICAL;
		fillLayout.spacing = 0;
		fillLayout.marginHeight = 0;
		setLayout(fillLayout);
	}
	
	public void uncontribute() {
		SWTHelper.disposeAllChildren(this);		
		layout();
		update();
	}
	
	public void contribute(ISWTControlFactory.CCL location, EObject eObject) {
		// Only factories that support the model's exact class run, and layout then sizes whatever
		// children they added.
		FactoryManager.createSWTControl(location, eObject, this);	
		layout();
		update();
	}

}
