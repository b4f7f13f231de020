/*
 * Checks what the RAP custom widgets send to the browser. One test creates the widgets and
 * confirms that each script under d2002.customwidget/ is registered once and that the HTTP server
 * serves the same bytes as the bundle file on the class path. The other test installs a message
 * filter that copies each response into a list. It then sets properties on a SteelRadial and
 * rebuilds that widget's remote properties from the captured create and set operations until they
 * match the expected JSON. Widget work runs inside ui(...) blocks; waiting and comparing run on
 * the test thread.
 */
package org.d2002.swt.customwidget;

import static org.d2002.mytrain.cube.product.rap.MyCubeRuntime.display;
import static org.d2002.mytrain.cube.product.rap.MyCubeRuntime.port;
import static org.d2002.mytrain.cube.product.rap.MyCubeRuntime.ui;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.d2002.swt.widget.steelseries.SpeedOMeter;
import org.d2002.swt.widget.steelseries4rap.EnumSteelLcdColor;
import org.d2002.swt.widget.steelseries4rap.SteelRadial;
import org.eclipse.rap.json.JsonArray;
import org.eclipse.rap.json.JsonObject;
import org.eclipse.rap.json.JsonValue;
import org.eclipse.rap.rwt.RWT;
import org.eclipse.rap.rwt.internal.application.ApplicationContextImpl;
import org.eclipse.rap.rwt.internal.remote.MessageFilter;
import org.eclipse.rap.rwt.internal.service.ContextProvider;
import org.eclipse.rap.rwt.service.ResourceManager;
import org.eclipse.rap.rwt.widgets.WidgetUtil;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

/** What the custom widgets give the browser: their files at their remote paths, and each setter's property. */
public class CustomWidgetTest {

	/**
	 * Class-path folders of the two widget families; the second column of FILES is built on them.
	 */
	private static final String STEEL = "org/d2002/swt/widget/steelseries4rap/", SPEED = "org/d2002/swt/widget/steelseries/";

	/** Remote path under d2002.customwidget/, and the file of the bundle served there. */
	private static final String[][] FILES = { { "jquery.min.js", STEEL + "jquery.min.js" },
			{ "tween-min.js", STEEL + "tween-min.js" },
			{ "org.d2002.swt.widget.steelseries4rap/steelseries4rap.js", STEEL + "steelseries4rap.js" },
			{ "org.d2002.swt.widget.steelseries4rap/steelseries4rapHandler.js", STEEL + "steelseries4rapHandler.js" },
			{ "highcharts.js", SPEED + "highcharts.js" }, { "tween.js", SPEED + "tween.js" },
			{ "org.d2002.swt.widget.steelseries/steelseries.js", SPEED + "steelseries.js" },
			{ "org.d2002.swt.widget.steelseries/speedometer.js", SPEED + "speedometer.js" },
			{ "org.d2002.swt.widget.steelseries/speedometerhandler.js", SPEED + "speedometerhandler.js" } };

	/**
	 * Reads the whole resource and closes the stream, for class-path and HTTP URLs alike.
	 */
	private static byte[] read(URL url) throws Exception {
		try (InputStream in = url.openStream()) {
			return in.readAllBytes();
		}
	}

	@Test
	public void registersEachFileOnceAtItsRemotePath() throws Exception {
		String[] locations = new String[FILES.length];
		ui(() -> {
			Shell shell = new Shell(display);
			new SteelRadial(shell, SWT.NONE);
			new SpeedOMeter(shell, SWT.NONE);
			ResourceManager resources = RWT.getResourceManager();
			// The registered copy of jquery in the application's resource directory; its
			// modification time shows whether it gets written again.
			File file = new File(ContextProvider.getApplicationContext().getResourceDirectory().getDirectory(),
					"d2002.customwidget/jquery.min.js");
			// Stamps a fixed past time. The second SteelRadial below must leave it unchanged,
			// proving the files are not registered again.
			assertTrue(file.setLastModified(1000000000000L));
			new SteelRadial(shell, SWT.NONE);
			assertEquals("registered again", 1000000000000L, file.lastModified());
			for (int i = 0; i < FILES.length; i++) {
				assertTrue(FILES[i][0], resources.isRegistered("d2002.customwidget/" + FILES[i][0]));
				// The locations are collected here and fetched only after the UI block returns.
				locations[i] = resources.getLocation("d2002.customwidget/" + FILES[i][0]);
			}
			shell.dispose();
		});
		for (int i = 0; i < FILES.length; i++) {
			// Each bundle file must match, byte for byte, what the local server returns at its
			// registered location on the test port.
			assertArrayEquals(FILES[i][0], read(CustomWidget.class.getClassLoader().getResource(FILES[i][1])),
					read(new URL("http://127.0.0.1:" + port + "/" + locations[i])));
		}
	}

	@Test
	public void sendsEachSetterAsItsProperty() throws Exception {
		// Copy-on-write, because the filter adds entries during request handling while the test
		// thread reads the list.
		List<JsonObject> sent = new CopyOnWriteArrayList<>();
		// Passes each request on unchanged and keeps the JSON of the response it produced.
		MessageFilter filter = (request, chain) -> {
			org.eclipse.rap.rwt.internal.protocol.ResponseMessage response = chain.handleMessage(request);
			sent.add(response.toJson());
			return response;
		};
		// One-element arrays carry values out of the ui lambdas.
		Shell[] shell = new Shell[1];
		String[] parent = new String[1];
		ApplicationContextImpl[] application = new ApplicationContextImpl[1];
		ui(() -> {
			application[0] = ContextProvider.getApplicationContext();
			application[0].addMessageFilter(filter);
		});
		try {
			// A request already running when the filter came keeps the old chain: wait for one that passed the filter.
			for (long end = System.currentTimeMillis() + 10000; sent.isEmpty() && System.currentTimeMillis() < end;) {
				// Runs an empty ui block on each pass, then sleeps 50 ms; the loop gives up after
				// 10 s.
				ui(() -> {});
				Thread.sleep(50);
			}
			ui(() -> {
				shell[0] = new Shell(display);
				SteelRadial radial = new SteelRadial(shell[0], SWT.NONE);
				parent[0] = WidgetUtil.getId(radial);
				radial.setTitle("Vitesse");
				radial.setValue(42.5);
				radial.setLcdDecimals(1);
				radial.setTrendVisible(true);
				radial.setLcdColor(EnumSteelLcdColor.ORANGE);
				radial.setSize(200, 150);
			});
			// setTitle goes out as titleString, the enum as its name, and setSize as a nested
			// width/height object. minWidth and minHeight of 32 are expected even though no setter
			// here sets them.
			JsonObject expected = new JsonObject().add("parent", parent[0]).add("minWidth", 32).add("minHeight", 32)
					.add("titleString", "Vitesse").add("value", 42.5).add("lcdDecimals", 1).add("trendVisible", true)
					.add("lcdColor", "ORANGE").add("size", new JsonObject().add("width", 200).add("height", 150));
			JsonObject properties = new JsonObject();
			long end = System.currentTimeMillis() + 10000;
			// Rebuilds the properties from all captured messages every 100 ms for up to 10 s,
			// since responses can arrive after the ui block returns.
			while (!properties.equals(expected) && System.currentTimeMillis() < end) {
				Thread.sleep(100);
				properties = propertiesOf(SteelRadial.class.getName(), parent[0], sent);
			}
			assertEquals(expected, properties);
		} finally {
			// Runs even when an assertion failed, so the shell is disposed and the filter stops
			// capturing for later tests.
			ui(() -> {
				if (shell[0] != null) shell[0].dispose();
				application[0].removeMessageFilter(filter);
			});
		}
	}

	/** The properties of the remote object of the type created with this parent, as its operations sent them. */
	private static JsonObject propertiesOf(String type, String parent, List<JsonObject> messages) {
		JsonObject properties = new JsonObject();
		// Stays null until the matching create is seen, so operations on other objects are never
		// merged.
		String id = null;
		for (JsonObject message : messages) {
			for (JsonValue value : message.get("operations").asArray()) {
				JsonArray operation = value.asArray();
				String action = operation.get(0).asString();
				// A create is [create, id, type, properties]; it matches when both its type and
				// its properties' parent agree.
				if ("create".equals(action) && type.equals(operation.get(2).asString())
						&& JsonValue.valueOf(parent).equals(operation.get(3).asObject().get("parent"))) {
					id = operation.get(1).asString();
				}
				// The create just matched is merged here too. A set is [set, id, properties], so
				// in both cases the last element holds the properties.
				if (operation.get(1).asString().equals(id) && ("create".equals(action) || "set".equals(action))) {
					JsonObject set = operation.get(operation.size() - 1).asObject();
					// Later values overwrite earlier ones, leaving each property at its last sent
					// value.
					for (String name : set.names()) properties.set(name, set.get(name));
				}
			}
		}
		return properties;
	}
}
