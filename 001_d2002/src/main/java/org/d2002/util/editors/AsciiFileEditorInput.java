package org.d2002.util.editors;

import java.io.File;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

/**
 * A file on the server's disk as the input of AsciiFileEditor. It adapts to File; two inputs on
 * the same file are equal, so the workbench shows that file in one editor.
 */
public class AsciiFileEditorInput implements IEditorInput {

	private final File file;

	public AsciiFileEditorInput(File file) {
		this.file = file;
	}

	@Override
	public boolean exists() {
		return file.exists();
	}

	@Override
	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	@Override
	public String getName() {
		return file.getName();
	}

	@Override
	public IPersistableElement getPersistable() {
		return null;
	}

	@Override
	public String getToolTipText() {
		return file.getAbsolutePath();
	}

	@Override
	public <T> T getAdapter(Class<T> adapter) {
		return (adapter == File.class) ? adapter.cast(file) : null;
	}

	@Override
	public boolean equals(Object obj) {
		return (obj instanceof AsciiFileEditorInput) && ((AsciiFileEditorInput) obj).file.equals(file);
	}

	@Override
	public int hashCode() {
		return file.hashCode();
	}
}
