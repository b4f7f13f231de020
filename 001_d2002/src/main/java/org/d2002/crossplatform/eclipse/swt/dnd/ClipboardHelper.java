package org.d2002.crossplatform.eclipse.swt.dnd;

import org.d2002.crossplatform.CrossPlatformHelper;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.ImageTransfer;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.widgets.Display;

/**
 * The display's clipboard. Must be made and used on the GUI thread. RAP's clipboard is the
 * browser's and carries text only: there, image and file content reads as null and writing an
 * image fails.
 */
public class ClipboardHelper {

	private Clipboard clipboard;

	public ClipboardHelper(Display display) {
		clipboard = new Clipboard(display);
	}

	private Object getContents(Transfer transfer) {
		if (CrossPlatformHelper.isRAP() && !(transfer instanceof TextTransfer))
			return null;
		return clipboard.getContents(transfer);
	}

	/**
	 * An ImageData, or null when the clipboard holds no image.
	 */
	public Object getImageDataContent() {
		return getContents(ImageTransfer.getInstance());
	}

	/**
	 * An array of file paths, or null when the clipboard holds no files.
	 */
	public Object getFileContent() {
		return getContents(FileTransfer.getInstance());
	}

	public void setImageDataContent(ImageData imageData) {
		clipboard.setContents(new Object[] { imageData }, new Transfer[] { ImageTransfer.getInstance() });
	}

	public void setTextContent(String text) {
		clipboard.setContents(new Object[] { text }, new Transfer[] { TextTransfer.getInstance() });
	}
}
