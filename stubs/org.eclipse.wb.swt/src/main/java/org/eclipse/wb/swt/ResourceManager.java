/*
 * Stand-in for WindowBuilder's org.eclipse.wb.swt.ResourceManager (not served by Maven Central),
 * written for this project on RAP: only the members the project calls.
 */
package org.eclipse.wb.swt;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.osgi.framework.Bundle;

/**
 * Images from bundles and class resources. Plugin images are loaded once for each display (a RAP
 * image belongs to the session that made it); a missing image gives null.
 */
public class ResourceManager {

	private static final String PLUGIN_IMAGES = ResourceManager.class.getName();

	/** The image at path inside the bundle symbolicName, or null if the bundle or entry is missing. */
	@SuppressWarnings("unchecked")
	public static Image getPluginImage(String symbolicName, String path) {
		Display display = Display.getCurrent();
		Map<String, Image> pluginImages = (Map<String, Image>) display.getData(PLUGIN_IMAGES);
		if (pluginImages == null)
			display.setData(PLUGIN_IMAGES, pluginImages = new HashMap<String, Image>());
		String key = symbolicName + '/' + path;
		Image image = pluginImages.get(key);
		if (image == null) {
			Bundle bundle = Platform.getBundle(symbolicName);
			URL url = bundle == null ? null : bundle.getEntry(path);
			if (url == null)
				return null;
			try (InputStream in = url.openStream()) {
				image = new Image(display, in);
			} catch (Exception e) {
				return null;
			}
			pluginImages.put(key, image);
		}
		return image;
	}

	/** The image resource path relative to clazz (as Class.getResource resolves it). */
	public static ImageDescriptor getImageDescriptor(Class<?> clazz, String path) {
		return ImageDescriptor.createFromFile(clazz, path);
	}

	/**
	 * The image file at path; a relative path that is no file is looked up in the calling class's
	 * bundle (its class loader), so bundle-relative paths such as "icons/x.png" work. Null if
	 * neither holds it.
	 */
	public static ImageDescriptor getImageDescriptor(String path) {
		if (new File(path).isFile())
			return ImageDescriptor.createFromFile(null, path);
		Class<?> caller = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).getCallerClass();
		URL url = caller.getClassLoader() == null ? null : caller.getClassLoader().getResource(path);
		return url == null ? null : ImageDescriptor.createFromURL(url);
	}
}
