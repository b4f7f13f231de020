/*
 * Stand-in for EMF's org.eclipse.emf.edit.ui.provider.AdapterFactoryLabelProvider (EMF edit UI is
 * not served for RAP), written for this project: only the members the project calls.
 */
package org.eclipse.emf.edit.ui.provider;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.edit.provider.IItemColorProvider;
import org.eclipse.emf.edit.provider.IItemFontProvider;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.jface.viewers.BaseLabelProvider;
import org.eclipse.jface.viewers.IColorProvider;
import org.eclipse.jface.viewers.IFontProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Control;

/**
 * Text and image taken from the IItemLabelProvider of an adapter factory; images are turned into
 * SWT images by ExtendedImageRegistry.
 */
public class AdapterFactoryLabelProvider extends BaseLabelProvider implements ILabelProvider {

	protected AdapterFactory adapterFactory;

	public AdapterFactoryLabelProvider(AdapterFactory adapterFactory) {
		this.adapterFactory = adapterFactory;
	}

	public String getText(Object object) {
		IItemLabelProvider provider = (IItemLabelProvider) adapterFactory.adapt(object, IItemLabelProvider.class);
		return provider != null ? provider.getText(object) : object == null ? "" : object.toString();
	}

	public Image getImage(Object object) {
		IItemLabelProvider provider = (IItemLabelProvider) adapterFactory.adapt(object, IItemLabelProvider.class);
		return provider == null ? null : ExtendedImageRegistry.getInstance().getImage(provider.getImage(object));
	}

	/**
	 * Adds the fonts and colors of IItemFontProvider / IItemColorProvider. Their values are SWT
	 * fonts/colors or URIs "font://name/height/style" and "color://rgb/r/g/b" or
	 * "color://hsb/h/s/b", where an empty part keeps the viewer control's own value and a height
	 * starting with + or - is relative to it.
	 */
	public static class FontAndColorProvider extends AdapterFactoryLabelProvider implements IFontProvider, IColorProvider {

		protected Viewer viewer;

		public FontAndColorProvider(AdapterFactory adapterFactory, Viewer viewer) {
			super(adapterFactory);
			this.viewer = viewer;
		}

		public Font getFont(Object object) {
			IItemFontProvider provider = (IItemFontProvider) adapterFactory.adapt(object, IItemFontProvider.class);
			Object font = provider == null ? null : provider.getFont(object);
			if (!(font instanceof URI) || !"font".equals(((URI) font).scheme()))
				return font instanceof Font ? (Font) font : null;
			URI uri = (URI) font;
			Control control = viewer.getControl();
			FontData base = control.getFont().getFontData()[0];
			String name = uri.authority() == null || uri.authority().length() == 0 ? base.getName() : uri.authority();
			String height = uri.segmentCount() > 0 ? uri.segment(0) : "";
			int size = height.length() == 0 ? base.getHeight()
					: height.startsWith("+") || height.startsWith("-") ? base.getHeight() + Integer.parseInt(height.replace("+", ""))
					: Integer.parseInt(height);
			String styleName = uri.segmentCount() > 1 ? uri.segment(1) : "";
			int style = styleName.length() == 0 ? base.getStyle()
					: (styleName.contains("bold") ? SWT.BOLD : 0) | (styleName.contains("italic") ? SWT.ITALIC : 0);
			return new Font(control.getDisplay(), name, size, style);
		}

		public Color getForeground(Object object) {
			IItemColorProvider provider = (IItemColorProvider) adapterFactory.adapt(object, IItemColorProvider.class);
			return provider == null ? null : color(provider.getForeground(object), viewer.getControl().getForeground());
		}

		public Color getBackground(Object object) {
			IItemColorProvider provider = (IItemColorProvider) adapterFactory.adapt(object, IItemColorProvider.class);
			return provider == null ? null : color(provider.getBackground(object), viewer.getControl().getBackground());
		}

		private Color color(Object color, Color base) {
			URI uri = color instanceof URI ? (URI) color : null;
			if (uri == null || !"color".equals(uri.scheme()) || uri.segmentCount() != 3
					|| !"rgb".equals(uri.authority()) && !"hsb".equals(uri.authority()))
				return color instanceof Color ? (Color) color : null;
			RGB rgb;
			if ("hsb".equals(uri.authority())) {
				float[] hsb = base.getRGB().getHSB();
				for (int i = 0; i < 3; i++)
					if (uri.segment(i).length() > 0)
						hsb[i] = Float.parseFloat(uri.segment(i));
				rgb = new RGB(hsb[0], hsb[1], hsb[2]);
			} else {
				int[] c = { base.getRed(), base.getGreen(), base.getBlue() };
				for (int i = 0; i < 3; i++)
					if (uri.segment(i).length() > 0)
						c[i] = Integer.parseInt(uri.segment(i));
				rgb = new RGB(c[0], c[1], c[2]);
			}
			return new Color(viewer.getControl().getDisplay(), rgb);
		}
	}
}
