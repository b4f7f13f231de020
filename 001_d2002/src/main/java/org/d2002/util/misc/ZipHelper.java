package org.d2002.util.misc;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.eclipse.core.runtime.IProgressMonitor;

public class ZipHelper {

	/**
	 * Writes every entry of the archive under the destination folder, creating the folders it
	 * needs and replacing existing files. The stream is closed at the end.
	 */
	public static void unzipFile(IProgressMonitor monitor, String destination, ZipInputStream zis) throws IOException {
		try {
			ZipEntry entry;
			while ((entry = zis.getNextEntry()) != null) {
				monitor.subTask(entry.getName());
				File file = new File(destination, entry.getName());
				if (entry.isDirectory()) {
					file.mkdirs();
				} else {
					file.getParentFile().mkdirs();
					Files.copy(zis, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
				}
				zis.closeEntry();
			}
		} finally {
			zis.close();
		}
	}
}
