/*
 * Stand-in for EMF's org.eclipse.emf.edit.ui.provider.ExtendedImageRegistry (EMF edit UI is not
 * served for RAP), written for this project: only the members the project calls.
 */
package org.eclipse.emf.edit.ui.provider;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.edit.provider.ComposedImage;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

/**
 * Turns the image objects of EMF item providers (Image, ImageDescriptor, URL, URI, ComposedImage)
 * into SWT images, each made once for the current display: a RAP image belongs to the session
 * (display) that made it, so each display keeps its own table.
 */
public class ExtendedImageRegistry {

	private static final ExtendedImageRegistry INSTANCE = new ExtendedImageRegistry();

	private static final String TABLE = ExtendedImageRegistry.class.getName();

	public static ExtendedImageRegistry getInstance() {
		return INSTANCE;
	}

	/** The SWT image of object, or null for null, an unknown kind of object or a thread with no display. */
	@SuppressWarnings("unchecked")
	public Image getImage(Object object) {
		if (object == null || object instanceof Image)
			return (Image) object;
		Display display = Display.getCurrent();
		if (display == null)
			return null;
		Map<Object, Image> table = (Map<Object, Image>) display.getData(TABLE);
		if (table == null)
			display.setData(TABLE, table = new HashMap<Object, Image>());
		Object key = key(object);
		Image image = table.get(key);
		if (image == null) {
			try {
				if (object instanceof ImageDescriptor)
					image = ((ImageDescriptor) object).createImage(false);
				else if (object instanceof URL || object instanceof URI)
					image = ImageDescriptor.createFromURL(new URL(object.toString())).createImage(false);
				else if (object instanceof ComposedImage)
					image = compose((ComposedImage) object);
			} catch (Exception e) {
				image = null;
			}
			if (image == null)
				return null;
			table.put(key, image);
		}
		return image;
	}

	/** URLs are keyed by text: URL.equals would resolve host names. */
	private static Object key(Object object) {
		if (object instanceof URL || object instanceof URI)
			return object.toString();
		if (object instanceof ComposedImage) {
			List<Object> keys = new ArrayList<Object>();
			for (Object image : ((ComposedImage) object).getImages())
				keys.add(key(image));
			return keys;
		}
		return object;
	}

	/** Draws the images one over the other at the points ComposedImage gives, blending their alpha. */
	private Image compose(ComposedImage composed) {
		List<ImageData> datas = new ArrayList<ImageData>();
		List<ComposedImage.Size> sizes = new ArrayList<ComposedImage.Size>();
		for (Object object : composed.getImages()) {
			Image image = getImage(object);
			ImageData data = image == null ? null : image.getImageData();
			ComposedImage.Size size = new ComposedImage.Size();
			size.width = data == null ? 0 : data.width;
			size.height = data == null ? 0 : data.height;
			datas.add(data);
			sizes.add(size);
		}
		ComposedImage.Size size = composed.getSize(sizes);
		if (size.width <= 0 || size.height <= 0)
			return null;
		PaletteData palette = new PaletteData(0xFF0000, 0xFF00, 0xFF);
		ImageData result = new ImageData(size.width, size.height, 24, palette);
		result.alphaData = new byte[size.width * size.height];
		List<ComposedImage.Point> points = composed.getDrawPoints(size);
		for (int i = 0; i < datas.size() && i < points.size(); i++) {
			ImageData data = datas.get(i);
			ComposedImage.Point point = points.get(i);
			for (int y = 0; data != null && y < data.height; y++) {
				for (int x = 0; x < data.width; x++) {
					int tx = point.x + x, ty = point.y + y;
					if (tx < 0 || ty < 0 || tx >= size.width || ty >= size.height)
						continue;
					int pixel = data.getPixel(x, y);
					int a = data.alphaData != null ? data.getAlpha(x, y)
							: data.transparentPixel != -1 && pixel == data.transparentPixel ? 0 : data.alpha != -1 ? data.alpha : 255;
					if (a == 0)
						continue;
					RGB src = data.palette.getRGB(pixel), dst = palette.getRGB(result.getPixel(tx, ty));
					int da = result.getAlpha(tx, ty) * (255 - a) / 255, oa = a + da;
					result.setPixel(tx, ty, palette.getPixel(new RGB((src.red * a + dst.red * da) / oa,
							(src.green * a + dst.green * da) / oa, (src.blue * a + dst.blue * da) / oa)));
					result.setAlpha(tx, ty, oa);
				}
			}
		}
		return new Image(Display.getCurrent(), result);
	}
}
