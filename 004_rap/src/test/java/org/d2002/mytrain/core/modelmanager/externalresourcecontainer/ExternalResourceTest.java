/*
 * Registers a small PNG with the external resource manager and downloads it over HTTP from its
 * client-side URL, comparing bytes. Registering the same image by that URL must return the same
 * handle. The resource's descriptor is then shown in an SWT Browser, and a script is polled until
 * the image has loaded with its natural width. Registration and widget work run inside ui(); the
 * HTTP read and the waiting run outside it.
 */
package org.d2002.mytrain.core.modelmanager.externalresourcecontainer;

import static org.d2002.mytrain.core.TestItem.rm;
import static org.d2002.mytrain.cube.product.rap.MyCubeRuntime.port;
import static org.d2002.mytrain.cube.product.rap.MyCubeRuntime.ui;
import static org.d2002.mytrain.cube.product.rap.MyCubeRuntime.window;
import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.d2002.mytrain.core.model.MyTrain.ExternalResourceDescriptor;
import org.d2002.mytrain.core.modelmanager.ModelManager;
import org.eclipse.emf.common.util.URI;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.junit.Test;

/** An image registered from a local file and from its address is served and shown in a browser widget. */
public class ExternalResourceTest {

	@Test
	public void aRegisteredImageIsServedAndDisplayed() throws Exception {
		// A 3 by 2 image; the width 3 is what the browser must report at the end.
		BufferedImage image = new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB);
		// One pixel is set from nanoTime so that the file's bytes differ from one run to the next.
		image.setRGB(0, 0, (int) System.nanoTime());
		File png = File.createTempFile("image", ".png");
		ImageIO.write(image, "png", png);
		ExternalResourceManager manager = rm().getExternalResourceManager();
		ExternalResourceHandle[] handle = new ExternalResourceHandle[1];
		String[] url = new String[1];
		ui(() -> {
			// The handle and its client-side URL are passed out of the lambda through one-element
			// arrays, since a lambda cannot assign a local variable.
			handle[0] = manager.registerFromFile(png, null, ExternalResourceHelper.DEFAULT_SIZE);
			url[0] = handle[0].getClientSideURL();
		});
		URL address = new URL("http://127.0.0.1:" + port + "/" + url[0].replaceFirst("^/", ""));
		try (InputStream in = address.openStream()) {
			// The served bytes must equal the file's bytes exactly.
			assertArrayEquals(Files.readAllBytes(png.toPath()), in.readAllBytes());
		}
		// The same image from its address is the resource already registered.
		assertSame(handle[0], manager.registerFromURL(address, null, ExternalResourceHelper.DEFAULT_SIZE));

		Browser[] browser = new Browser[1];
		ui(() -> {
			browser[0] = new Browser(window.getShell(), SWT.NONE);
			browser[0].setBounds(0, 0, 100, 100);
			// The descriptor is found by URI: the descriptor file under the database's external
			// resource folder, with the handle's ID as fragment; false asks the resource set not
			// to load that file if it is not loaded yet.
			File descriptors = new File(new File(ModelManager.getInstance().getDatabasePath(), ExternalResourceHelper.PATH),
					ExternalResourceHelper.DESCRIPTOR);
			ExternalResourceHelper.displayInBrowser((ExternalResourceDescriptor) ModelManager.getInstance().getEditingDomain()
					.getResourceSet().getEObject(URI.createFileURI(descriptors.getAbsolutePath()).appendFragment(handle[0].getID()), false),
					browser[0], false, false);
		});
		Object[] width = new Object[1];
		// Polls every 200 ms for up to 15 seconds; the script returns 0 until the first image is
		// complete, and evaluate hands numbers back as Double, hence the comparison with Double 3.
		for (long end = System.currentTimeMillis() + 15000; !Double.valueOf(3).equals(width[0]) && System.currentTimeMillis() < end;) {
			Thread.sleep(200);
			ui(() -> width[0] = browser[0].evaluate("var i = document.images[0]; return i && i.complete ? i.naturalWidth : 0;"));
		}
		// Disposed before the assertion, so a failing check does not leave the browser on the
		// shell.
		ui(() -> browser[0].dispose());
		assertEquals(3.0, width[0]);
	}
}
