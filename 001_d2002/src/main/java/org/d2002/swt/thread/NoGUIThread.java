package org.d2002.swt.thread;

import org.eclipse.rap.rwt.service.UISession;

/**
 * A daemon thread for work that must not block the GUI thread. It keeps the context of the thread
 * that created it, so ThreadHelper can hand GUI work back to that display, and it runs inside the
 * creator's UI session so session-scoped services stay reachable.
 */
public class NoGUIThread extends Thread {

	private final NoGUIThreadContext context;

	public NoGUIThread(Runnable runnable) {
		super(runnable);
		context = ThreadHelper.getThreadContext(Thread.currentThread());
		setDaemon(true);
	}

	public NoGUIThreadContext getContext() {
		return context;
	}

	@Override
	public void run() {
		UISession uiSession = (context == null) ? null : context.getUISession();
		if (uiSession == null) {
			super.run();
			return;
		}
		uiSession.exec(new Runnable() {
			public void run() {
				NoGUIThread.super.run();
			}
		});
	}
}
