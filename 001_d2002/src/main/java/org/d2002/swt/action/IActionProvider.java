package org.d2002.swt.action;

import org.eclipse.jface.action.Action;

/**
 * A part or controller that offers actions, for example to an editor's menu.
 */
public interface IActionProvider {
	public Action[] getActions();
}
