package org.d2002.mytrain.core.modelmanager;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.rap.rwt.RWT;
import org.eclipse.rap.rwt.service.ServiceHandler;

/**
 * RAP service handler that hands the database folder to the browser as a zip download. The entry
 * names are relative to the database folder, as importDatabase expects them.
 */
public class ArchiveServiceHandler implements ServiceHandler {

	public static final String ID = "org.d2002.mytrain.core.archive";

	private boolean registered = false;

	/**
	 * Needs a RAP context (a UI thread or request): without one the handler is registered by the
	 * first getURL.
	 */
	public void register() {
		try {
			RWT.getServiceManager().registerServiceHandler(ID, this);
			registered = true;
		} catch (IllegalStateException e) {
			registered = false;
		}
	}

	public void unregister() {
		if (registered) {
			RWT.getServiceManager().unregisterServiceHandler(ID);
			registered = false;
		}
	}

	public String getURL() {
		if (!registered) {
			RWT.getServiceManager().registerServiceHandler(ID, this);
			registered = true;
		}
		return RWT.getServiceManager().getServiceHandlerUrl(ID);
	}

	@Override
	public void service(HttpServletRequest request, HttpServletResponse response) throws IOException {
		response.setContentType("application/zip");
		response.setHeader("Content-Disposition", "attachment; filename=\"mytrain-"
			+ new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date()) + ".zip\"");
		zip(new File(ModelManager.getInstance().getDatabasePath()), response.getOutputStream());
	}

	/**
	 * Writes every file under folder into a zip on out.
	 */
	private static void zip(File folder, OutputStream out) throws IOException {
		ZipOutputStream zos = new ZipOutputStream(out);
		addToZip(zos, folder, "");
		zos.finish();
		zos.flush();
	}

	private static void addToZip(ZipOutputStream zos, File folder, String prefix) throws IOException {
		File[] files = folder.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				zos.putNextEntry(new ZipEntry(prefix + file.getName() + "/"));
				zos.closeEntry();
				addToZip(zos, file, prefix + file.getName() + "/");
			} else {
				zos.putNextEntry(new ZipEntry(prefix + file.getName()));
				Files.copy(file.toPath(), zos);
				zos.closeEntry();
			}
		}
	}
}
