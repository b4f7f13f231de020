package org.d2002.swt.widget;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;

/**
 * The contribution item ExtendedMenuManager wraps each added action in.
 */
public class ExtendedActionContributionItem extends ActionContributionItem {

	public ExtendedActionContributionItem(IAction action) {
		super(action);
	}

}
