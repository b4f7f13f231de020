package org.d2002.swt.widget;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.rap.rwt.RWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Widget;

/**
 * The contribution item ExtendedMenuManager wraps each added action in.
 */
public class ExtendedActionContributionItem extends ActionContributionItem {

	public ExtendedActionContributionItem(IAction action) {
		super(action);
	}

	/**
	 * Controllers change their actions from device threads, where JFace asks this (a session
	 * singleton behind it): it is then asked within the session of the item's widget.
	 */
	@Override
	public boolean isVisible() {
		Widget widget = getWidget();
		if (widget == null || widget.isDisposed() || Display.getCurrent() != null)
			return super.isVisible();
		final boolean[] visible = new boolean[1];
		RWT.getUISession(widget.getDisplay()).exec(() -> visible[0] = super.isVisible());
		return visible[0];
	}
}
