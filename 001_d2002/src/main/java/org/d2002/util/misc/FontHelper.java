/*
 * Derives fonts from the first FontData of an existing font through SWTResourceManager.getFont,
 * and the Control overloads set the derived font back on the control.
 */
package org.d2002.util.misc;

import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Control;
import org.eclipse.wb.swt.SWTResourceManager;

public class FontHelper {

	public static final Font modifyFont(Font font, int style, boolean strikeout,	boolean underline) {
		FontData fontDatas[] = font.getFontData();
		FontData fontData = fontDatas[0];
		// Keeps only the name and height of the original; the style and both decoration flags come
		// from the arguments.
		return SWTResourceManager.getFont(fontData.getName(), fontData.getHeight(), style, strikeout, underline);
	}
	
	public static final Font modifyFontSize(Font font, int size) {
		FontData fontDatas[] = font.getFontData();
		FontData fontData = fontDatas[0];
		// Keeps the name and style but always passes false for strikeout and underline.
		return SWTResourceManager.getFont(fontData.getName(), size, fontData.getStyle(), false, false);
	}
	
	public static final Font modifyFont(Font font, int style) {		
		return modifyFont(font, style, false, false);
	}
	
	public static void modifyFont(Control control, int style, boolean strikeout, boolean underline) {
		control.setFont(modifyFont(control.getFont(), style, strikeout, underline));
	}
	
	public static void modifyFont(Control control, int style) {
		control.setFont(modifyFont(control.getFont(), style));
	}


}
