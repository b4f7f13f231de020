/*
 * Keeps JFace actions in a map keyed by id and rejects a second action with the same id. Actions
 * are handed out by id, as an array, or inserted into a menu.
 */
package org.d2002.swt.action;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;

public class ActionProvider implements IActionProvider {

	/**
	 * For example, class org.x.Foo with action name save gives org.x.Foo.save.
	 */
	public static String createId(Class<?> cl, String actionName) {
		return cl.getCanonicalName() + "." + actionName;
	}

	private Map<String, Action> actionMap = new HashMap<>();

	public Action getAction(String id) {
		return actionMap.get(id);
	}

	/**
	 * Replaces the action's own id with actionId before registering it.
	 */
	public void addAction(Action action, String actionId) {
		Assert.isNotNull(action);
		Assert.isNotNull(actionId);
		action.setId(actionId);
		addAction(action);
	}

	public void addAction(Action action) {
		Assert.isNotNull(action);
		Assert.isNotNull(action.getId());
		Assert.isTrue(!actionMap.containsKey(action.getId()),
				String.format("ID already registered %s", action.getId()));
		actionMap.put(action.getId(), action);
	}

	public void contributeToMenu(IMenuManager manager, String location) {
		// HashMap iteration order is unspecified, so the order of the inserted menu items is not
		// fixed.
		for(Action action: actionMap.values()) {
			manager.insertBefore(location, action);
		}
	}

	@Override
	public Action[] getActions() {
		return actionMap.values().toArray(new Action[0]);
	}


}
