/*
 * A JUnit Suite that is also its own runner. Its constructor first boots Equinox from the
 * product's config.ini and then loads every *Test class through the test bundle, so the tests use
 * the same bundle classes as the product. startProduct picks a free port and a fresh temporary
 * home and sets them as the system properties that MyCubeRuntime reads. The framework keeps
 * running after startup, so the workbench stays up for the whole suite.
 */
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

import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.junit.runner.RunWith;
import org.junit.runners.Suite;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * Runs every *Test class of this module inside the product that the build assembled (target/mycube): Equinox starts in
 * this JVM with the product's bundles and the test classes as one more bundle (target/test-classes), so the tests see
 * the bundles' own classes, as the program joins them.
 */
@RunWith(MyCubeTests.class)
public class MyCubeTests extends Suite {

	public MyCubeTests(Class<?> suite) throws Exception {
		// startProduct must run first: testClasses needs the bundle it returns.
		super(suite, testClasses(startProduct()));
	}

	private static Bundle startProduct() throws Exception {
		File product = new File("target/mycube").getAbsoluteFile();
		File home = Files.createTempDirectory("mycube").toFile();
		// Port 0 asks the system for a free port; the socket is closed at once so that the HTTP
		// service can bind the port itself.
		try (ServerSocket socket = new ServerSocket(0)) {
			System.setProperty("org.osgi.service.http.port", String.valueOf(socket.getLocalPort()));
		}
		System.setProperty("mycube.home", home.getPath());
		// The database lives under the new temporary home, so each run starts with an empty one.
		System.setProperty("org.d2002.mytrain.database", new File(home, "database").getPath());
		System.setProperty("org.eclipse.equinox.http.jetty.http.host", "127.0.0.1");
		Properties config = new Properties();
		try (FileInputStream in = new FileInputStream(new File(product, "configuration/config.ini"))) {
			config.load(in);
		}
		List<String> bundles = new ArrayList<>();
		for (String bundle : config.getProperty("osgi.bundles").split(",")) {
			// Makes relative bundle references absolute, for example
			// "reference:file:x.jar@2:start" becomes
			// "reference:file:<product>/plugins/x.jar@2:start".
			bundles.add(bundle.replace("reference:file:", "reference:file:" + product + "/plugins/"));
		}
		// The compiled tests are installed as one more bundle, at start level 4.
		bundles.add("reference:file:" + new File("target/test-classes").getAbsolutePath() + "@4");
		Map<String, String> properties = new HashMap<>();
		properties.put("osgi.bundles", String.join(",", bundles));
		properties.put("osgi.bundles.defaultStartLevel", "4");
		// The framework's start level 6 is above level 4 of the default bundles and the test
		// bundle.
		properties.put("osgi.startLevel", "6");
		properties.put("osgi.configuration.area", new File(home, "configuration").toURI().toString());
		properties.put("osgi.instance.area", new File(home, "workspace").toURI().toString());
		properties.put("osgi.install.area", new File(product, "plugins").toURI().toString());
		// JUnit is shared with the runner outside the framework.
		properties.put("org.osgi.framework.bootdelegation", "org.junit,org.junit.*,junit.*,org.hamcrest,org.hamcrest.*");
		// With the application loader as parent, the boot-delegated JUnit packages resolve to the
		// classes the outer runner uses.
		properties.put("osgi.parentClassloader", "app");
		// Cached framework state from a former run is discarded.
		properties.put("osgi.clean", "true");
		// No application is launched by the framework, and it keeps running after startup returns.
		properties.put("eclipse.ignoreApp", "true");
		properties.put("osgi.noShutdown", "true");
		EclipseStarter.setInitialProperties(properties);
		BundleContext context = EclipseStarter.startup(new String[] { "-consoleLog" }, null);
		for (Bundle bundle : context.getBundles()) {
			// The test bundle is found by its symbolic name; without it the suite cannot load its
			// classes.
			if ("org.d2002.mytrain.junit".equals(bundle.getSymbolicName())) return bundle;
		}
		throw new IllegalStateException("The test bundle did not install");
	}

	private static Class<?>[] testClasses(Bundle tests) throws Exception {
		List<Class<?>> classes = new ArrayList<>();
		File root = new File("target/test-classes");
		// The tree is walked breadth first from target/test-classes.
		List<File> files = new ArrayList<>(List.of(root));
		while (!files.isEmpty()) {
			File file = files.remove(0);
			if (file.isDirectory()) {
				files.addAll(List.of(file.listFiles()));
			} else if (file.getName().endsWith("Test.class")) {
				String path = root.toURI().relativize(file.toURI()).getPath();
				// The path minus ".class" (6 characters), with slashes turned to dots:
				// "a/b/FooTest.class" gives "a.b.FooTest".
				classes.add(tests.loadClass(path.substring(0, path.length() - 6).replace('/', '.')));
			}
		}
		return classes.toArray(new Class<?>[0]);
	}
}
