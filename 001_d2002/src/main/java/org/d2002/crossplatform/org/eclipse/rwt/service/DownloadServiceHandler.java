package org.d2002.crossplatform.org.eclipse.rwt.service;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.rap.rwt.RWT;
import org.eclipse.rap.rwt.service.ServiceHandler;
import org.eclipse.rap.rwt.service.UISession;

/**
 * Hands files to the browser as downloads. Only the files given to getURL in a UI session can be
 * fetched, and only by that session.
 */
public class DownloadServiceHandler implements ServiceHandler {

	public static final String ID = "org.d2002.util.download";
	private static final String FILE_PARAMETER = "file";
	private static final String FILES_ATTRIBUTE = DownloadServiceHandler.class.getName() + ".files";

	private static DownloadServiceHandler instance;

	/**
	 * Registered with RAP's service manager on the first call, which must come from a UI thread.
	 */
	public static synchronized DownloadServiceHandler getInstance() {
		if (instance == null) {
			instance = new DownloadServiceHandler();
			RWT.getServiceManager().registerServiceHandler(ID, instance);
		}
		return instance;
	}

	private DownloadServiceHandler() {
	}

	@SuppressWarnings("unchecked")
	private static List<File> getFiles() {
		UISession uiSession = RWT.getUISession();
		synchronized (uiSession) {
			List<File> files = (List<File>) uiSession.getAttribute(FILES_ATTRIBUTE);
			if (files == null) {
				files = new ArrayList<File>();
				uiSession.setAttribute(FILES_ATTRIBUTE, files);
			}
			return files;
		}
	}

	/**
	 * The address, relative to the application, at which the current session downloads the file.
	 */
	public String getURL(File file) {
		List<File> files = getFiles();
		int index;
		synchronized (files) {
			index = files.indexOf(file);
			if (index < 0) {
				index = files.size();
				files.add(file);
			}
		}
		return RWT.getServiceManager().getServiceHandlerUrl(ID) + "&" + FILE_PARAMETER + "=" + index;
	}

	@Override
	public void service(HttpServletRequest request, HttpServletResponse response) throws IOException {
		File file = null;
		List<File> files = getFiles();
		synchronized (files) {
			try {
				file = files.get(Integer.parseInt(request.getParameter(FILE_PARAMETER)));
			} catch (RuntimeException e) {
			}
		}
		if (file == null || !file.isFile()) {
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
			return;
		}
		response.setContentType("application/octet-stream");
		response.setContentLengthLong(file.length());
		response.setHeader("Content-Disposition", "attachment; filename=\"" + file.getName() + "\"");
		Files.copy(file.toPath(), response.getOutputStream());
	}
}
