package org.d2002.mytrain.cube.product.rap;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.d2002.mytrain.workbench.Application;
import org.eclipse.rap.rwt.application.EntryPoint;
import org.eclipse.rap.rwt.service.ServerPushSession;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.junit.Assert;

/**
 * Test helper, inside the running product (see {@link MyCubeTests}): opens one workbench session in headless Chromium.
 * Tests run their code in that session's UI thread with {@link #ui}; {@link #openSession} opens one more.
 */
public final class MyCubeRuntime {

	public interface UIRunnable {
		void run() throws Exception;
	}

	public static File home;
	public static int port;
	public static Display display;
	public static IWorkbenchWindow window;
	private static final BlockingQueue<Display> sessions = new LinkedBlockingQueue<>();

	public static synchronized void start() throws Exception {
		if (display != null) return;
		home = new File(System.getProperty("mycube.home"));
		port = Integer.getInteger("org.osgi.service.http.port");
		// The workbench answers once Jetty and RAP are up.
		String url = "http://127.0.0.1:" + port + "/junit";
		long end = System.currentTimeMillis() + 60000;
		while (System.currentTimeMillis() < end) {
			try {
				if (((java.net.HttpURLConnection) new java.net.URL(url).openConnection()).getResponseCode() == 200) break;
			} catch (Exception e) {
				// not up yet
			}
			Thread.sleep(250);
		}
		display = browse("chromium");
	}

	/** Opens one more workbench session, in a browser of its own, and gives its display. */
	public static Display openSession() throws Exception {
		start();
		return browse("chromium" + System.nanoTime());
	}

	private static Display browse(String name) throws Exception {
		Process browser = new ProcessBuilder("chromium", "--headless", "--no-sandbox", "--disable-gpu", "--disable-quic",
				"--no-first-run", "--disable-background-networking", "--disable-component-update", "--disable-sync",
				"--user-data-dir=" + new File(home, name), "--remote-debugging-port=0",
				"http://127.0.0.1:" + port + "/junit")
				.redirectErrorStream(true).redirectOutput(new File(home, name + ".log")).start();
		Runtime.getRuntime().addShutdownHook(new Thread(() -> browser.destroyForcibly()));
		Display session = sessions.poll(120, TimeUnit.SECONDS);
		if (session == null) throw new IllegalStateException("No workbench session");
		return session;
	}

	/** Runs code in the UI thread of the session; what it throws is thrown here. */
	public static void ui(UIRunnable runnable) throws Exception {
		start();
		ui(display, runnable);
	}

	/** Runs code in the UI thread of that session's display; what it throws is thrown here. */
	public static void ui(Display session, UIRunnable runnable) throws Exception {
		Throwable[] thrown = new Throwable[1];
		session.syncExec(() -> {
			try {
				runnable.run();
			} catch (Throwable t) {
				thrown[0] = t;
			}
		});
		if (thrown[0] instanceof Exception) throw (Exception) thrown[0];
		if (thrown[0] instanceof Error) throw (Error) thrown[0];
	}

	/** Waits, checking in the UI thread, until the condition holds; fails after 20 s. */
	public static void until(String what, BooleanSupplier condition) throws Exception {
		boolean[] ok = new boolean[1];
		for (long end = System.currentTimeMillis() + 20000; !ok[0] && System.currentTimeMillis() < end; Thread.sleep(100))
			ui(() -> ok[0] = condition.getAsBoolean());
		Assert.assertTrue(what, ok[0]);
	}

	/** Waits for the visible dialog of that title. */
	public static Shell shell(String title) throws Exception {
		Shell[] found = new Shell[1];
		until("dialog " + title, () -> {
			for (Shell shell : display.getShells())
				if (title.equals(shell.getText()) && shell.isVisible()) found[0] = shell;
			return found[0] != null;
		});
		return found[0];
	}

	/** The control and its descendants of that type. */
	public static <T> List<T> all(Control control, Class<T> type) {
		List<T> found = new ArrayList<>();
		if (type.isInstance(control)) found.add(type.cast(control));
		if (control instanceof Composite)
			for (Control child : ((Composite) control).getChildren()) found.addAll(all(child, type));
		return found;
	}

	/** The session's entry point (plugin.xml of the tests): the MyCube workbench, as the application runs it. */
	public static class TestEntryPoint implements EntryPoint {
		@Override
		public int createUI() {
			Display display = PlatformUI.createDisplay();
			new ServerPushSession().start();
			return PlatformUI.createAndRunWorkbench(display, new Application.Advisor() {
				@Override
				public void postStartup() {
					if (window == null) window = getWorkbenchConfigurer().getWorkbench().getActiveWorkbenchWindow();
					sessions.add(display);
				}
			});
		}
	}
}
