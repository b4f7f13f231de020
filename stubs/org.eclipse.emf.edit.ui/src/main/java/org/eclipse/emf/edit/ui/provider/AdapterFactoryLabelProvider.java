/*
 * Stand-in for EMF's org.eclipse.emf.edit.ui.provider.AdapterFactoryLabelProvider (EMF edit UI is
 * not served for RAP), written for this project: only the members the project calls.
 */
package org.eclipse.emf.edit.ui.provider;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.edit.provider.IItemColorProvider;
import org.eclipse.emf.edit.provider.IItemFontProvider;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.jface.viewers.BaseLabelProvider;
import org.eclipse.jface.viewers.IColorProvider;
import org.eclipse.jface.viewers.IFontProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;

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
	 * Adds the fonts and colors of IItemFontProvider / IItemColorProvider that are SWT fonts and
	 * colors. The viewer would only serve fonts and colors given as URIs, which the project's item
	 * providers do not give.
	 */
	public static class FontAndColorProvider extends AdapterFactoryLabelProvider implements IFontProvider, IColorProvider {

		public FontAndColorProvider(AdapterFactory adapterFactory, Viewer viewer) {
			super(adapterFactory);
		}

		public Font getFont(Object object) {
			IItemFontProvider provider = (IItemFontProvider) adapterFactory.adapt(object, IItemFontProvider.class);
			Object font = provider == null ? null : provider.getFont(object);
			return font instanceof Font ? (Font) font : null;
		}

		public Color getForeground(Object object) {
			IItemColorProvider provider = (IItemColorProvider) adapterFactory.adapt(object, IItemColorProvider.class);
			Object color = provider == null ? null : provider.getForeground(object);
			return color instanceof Color ? (Color) color : null;
		}

		public Color getBackground(Object object) {
			IItemColorProvider provider = (IItemColorProvider) adapterFactory.adapt(object, IItemColorProvider.class);
			Object color = provider == null ? null : provider.getBackground(object);
			return color instanceof Color ? (Color) color : null;
		}
	}
}
