/*
 * Fills the view with a single message label, centered in a 16-point red font, inside a
 * form-toolkit container. The structure matches the other views: a toolkit owned by the view and
 * disposed with it, and action, toolbar and menu hooks called after the contents are built.
 */
package org.d2002.mytrain.cube.dcc.gui.views;

import org.d2002.crossplatform.eclipse.ui.forms.widgets.FormToolkitHelper;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.wb.swt.SWTResourceManager;

public class MultiThrottleView extends ViewPart {
	public static final String ID = "org.d2002.mytrain.cube.dcc.gui.views.MultiThrottleView"; //$NON-NLS-1$
	/**
	 * Needs the UI thread for Display.getCurrent(); released in dispose.
	 */
	private final FormToolkit toolkit = new FormToolkit(Display.getCurrent());
	private Label lblNewLabel;

	public MultiThrottleView() {
	}

	/**
	 * Create contents of the view part.
	 * 
	 * @param parent
	 */

	public void createPartControl(Composite parent) {
		
		Composite container = toolkit.createComposite(parent, SWT.NONE);
		FormToolkitHelper.paintBordersFor(toolkit, container);
		container.setLayout(new GridLayout(1, false));
		
		lblNewLabel = new Label(container, SWT.NONE);
		// The font and color come from SWTResourceManager's shared cache, so this view does not
		// dispose them itself.
		lblNewLabel.setFont(SWTResourceManager.getFont("Segoe UI", 16, SWT.NORMAL));
		lblNewLabel.setForeground(SWTResourceManager.getColor(SWT.COLOR_RED));
		// Grabbing space in both directions with center alignment keeps the message in the middle
		// of the view as it resizes.
		lblNewLabel.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, true, 1, 1));
		toolkit.adapt(lblNewLabel, true, true);
		lblNewLabel.setText("Multi Throttle en cours de realisation ...");
		
		createActions();
		initializeToolBar();
		initializeMenu();
	}

	/**
	 * Destroy the view part.
	 */
	@Override
	public void dispose() {
		// Disposing the toolkit first releases its resources before the part itself is torn down.
		toolkit.dispose();
		super.dispose();
	}

	/**
	 * Create the actions.
	 */
	private void createActions() {
	}

	/**
	 * Initialize the toolbar.
	 */
	private void initializeToolBar() {
		// Only looks up the toolbar manager; nothing is added to it.
		getViewSite().getActionBars()
				.getToolBarManager();
	}

	/**
	 * Initialize the menu.
	 */
	private void initializeMenu() {
		// Only looks up the menu manager; nothing is added to it.
		getViewSite().getActionBars()
				.getMenuManager();
	}

	@Override
	public void setFocus() {
	}
}
