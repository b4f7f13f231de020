package org.d2002.swt.thread;

import org.eclipse.core.runtime.Assert;
import org.eclipse.rap.rwt.RWT;
import org.eclipse.rap.rwt.service.UISession;
import org.eclipse.swt.widgets.Display;

/**
 * The GUI that work done outside the GUI thread belongs to: the display (and so the browser
 * session) whose thread must run any widget access.
 */
public class NoGUIThreadContext {

	private final Display display;

	NoGUIThreadContext(Display display) {
		Assert.isNotNull(display);
		this.display = display;
	}

	public Display getDisplay() {
		return display;
	}

	UISession getUISession() {
		return RWT.getUISession(display);
	}
}
