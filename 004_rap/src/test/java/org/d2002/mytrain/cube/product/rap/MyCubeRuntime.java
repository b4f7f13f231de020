package org.d2002.mytrain.cube.product.rap;

import java.io.File;
import java.io.FileInputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.d2002.mytrain.workbench.Perspective;
import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.eclipse.rap.rwt.application.EntryPoint;
import org.eclipse.rap.rwt.service.ServerPushSession;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

/**
 * Test helper: starts the product that the build assembled (target/mycube) in this JVM, every bundle's classes shared
 * with the tests through boot delegation, and opens one workbench session in headless Chromium. Tests run their code
 * in that session's UI thread with {@link #ui}.
 */
public final class MyCubeRuntime {

	public interface UIRunnable {
		void run() throws Exception;
	}

	public static File home;
	public static int port;
	public static Display display;
	public static IWorkbenchWindow window;
	private static final CountDownLatch started = new CountDownLatch(1);
	private static Process browser;

	public static synchronized void start() throws Exception {
		if (display != null) return;
		File product = new File("target/mycube").getAbsoluteFile();
		home = Files.createTempDirectory("mycube").toFile();
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		System.setProperty("mycube.home", home.getPath());
		System.setProperty("org.osgi.service.http.port", String.valueOf(port));
		System.setProperty("org.eclipse.equinox.http.jetty.http.host", "127.0.0.1");
		Properties config = new Properties();
		try (FileInputStream in = new FileInputStream(new File(product, "configuration/config.ini"))) {
			config.load(in);
		}
		List<String> bundles = new ArrayList<>();
		for (String bundle : config.getProperty("osgi.bundles").split(",")) {
			bundles.add(bundle.replace("reference:file:", "reference:file:" + product + "/plugins/"));
		}
		bundles.add("reference:file:" + new File("target/test-classes/junit-bundle").getAbsolutePath() + "@4");
		Map<String, String> properties = new HashMap<>();
		properties.put("osgi.bundles", String.join(",", bundles));
		properties.put("osgi.bundles.defaultStartLevel", "4");
		properties.put("osgi.startLevel", "6");
		properties.put("osgi.configuration.area", new File(home, "configuration").toURI().toString());
		properties.put("osgi.instance.area", new File(home, "workspace").toURI().toString());
		properties.put("osgi.install.area", new File(product, "plugins").toURI().toString());
		properties.put("org.osgi.framework.bootdelegation", "*");
		properties.put("osgi.parentClassloader", "app");
		properties.put("osgi.clean", "true");
		properties.put("eclipse.ignoreApp", "true");
		properties.put("osgi.noShutdown", "true");
		EclipseStarter.setInitialProperties(properties);
		EclipseStarter.startup(new String[] { "-consoleLog" }, null);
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
		browser = new ProcessBuilder("chromium", "--headless", "--no-sandbox", "--disable-gpu", "--disable-quic",
				"--no-first-run", "--disable-background-networking", "--disable-component-update", "--disable-sync",
				"--user-data-dir=" + new File(home, "chromium"), "--remote-debugging-port=0", url)
				.redirectErrorStream(true).redirectOutput(new File(home, "chromium.log")).start();
		Runtime.getRuntime().addShutdownHook(new Thread(() -> browser.destroyForcibly()));
		if (!started.await(120, TimeUnit.SECONDS)) throw new IllegalStateException("No workbench session");
	}

	/** Runs code in the UI thread of the session; what it throws is thrown here. */
	public static void ui(UIRunnable runnable) throws Exception {
		start();
		Throwable[] thrown = new Throwable[1];
		display.syncExec(() -> {
			try {
				runnable.run();
			} catch (Throwable t) {
				thrown[0] = t;
			}
		});
		if (thrown[0] instanceof Exception) throw (Exception) thrown[0];
		if (thrown[0] instanceof Error) throw (Error) thrown[0];
	}

	/** The session's entry point (junit-bundle/plugin.xml): the MyCube workbench, with a server push for the tests. */
	public static class TestEntryPoint implements EntryPoint {
		@Override
		public int createUI() {
			Display display = PlatformUI.createDisplay();
			new ServerPushSession().start();
			return PlatformUI.createAndRunWorkbench(display, new WorkbenchAdvisor() {
				@Override
				public String getInitialWindowPerspectiveId() {
					return Perspective.ID;
				}

				@Override
				public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
					return new WorkbenchWindowAdvisor(configurer);
				}

				@Override
				public void postStartup() {
					MyCubeRuntime.display = display;
					window = getWorkbenchConfigurer().getWorkbench().getActiveWorkbenchWindow();
					started.countDown();
				}
			});
		}
	}
}
