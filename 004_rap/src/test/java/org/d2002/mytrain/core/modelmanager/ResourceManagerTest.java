/*
 * Exports and imports through the running application. Two items are saved, one of them deleted
 * and saved again, and then the export command runs. The zip is fetched over HTTP from the archive
 * service handler's URL and its entry names are checked. Changes made after the export are then
 * undone by importing the zip: the deleted item comes back, and the later item and its file are
 * gone.
 */
package org.d2002.mytrain.core.modelmanager;

import static org.d2002.mytrain.core.TestItem.*;
import static org.d2002.mytrain.cube.product.rap.MyCubeRuntime.port;
import static org.d2002.mytrain.cube.product.rap.MyCubeRuntime.ui;
import static org.d2002.mytrain.cube.product.rap.MyCubeRuntime.window;
import static org.junit.Assert.*;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.d2002.mytrain.core.TestItem;
import org.d2002.swt.job.JobAnyWhere;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.junit.Test;

/** Export of the database as a zip download, then import of that zip. */
public class ResourceManagerTest {

	@Test
	public void exportThenImportRestoresTheDatabase() throws Exception {
		// Each add gives a new item with its own id; saving gives each an XMI file, which fileOf
		// locates.
		TestItem kept = add("kept"), trashed = add("trashed");
		save();
		ui(() -> EcoreUtil.delete(trashed, true));
		save();
		// The sweep ends after the command returns, so the loop below polls every 100 ms, for up
		// to 10 seconds, for the trashed item's file to disappear.
		command("org.d2002.mytrain.workbench.export");
		// The export sweeps the trash box, then sends the browser to the archive.
		for (long end = System.currentTimeMillis() + 10000; fileOf(trashed).exists() && System.currentTimeMillis() < end;)
			Thread.sleep(100);
		assertFalse(fileOf(trashed).exists());
		String[] url = new String[1];
		// The URL is read on the UI thread; a leading slash is stripped so that "/x" and "x" both
		// give one slash after the port.
		ui(() -> url[0] = rm().getArchiveServiceHandler().getURL());
		File zip = File.createTempFile("mytrain", ".zip");
		try (InputStream in = new URL("http://127.0.0.1:" + port + "/" + url[0].replaceFirst("^/", "")).openStream()) {
			Files.copy(in, zip.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		List<String> entries = new ArrayList<>();
		try (ZipInputStream in = new ZipInputStream(new java.io.FileInputStream(zip))) {
			// Only entry names are kept; they are relative to the database folder, with one XMI
			// per item under junit/junitItems.
			for (ZipEntry entry; (entry = in.getNextEntry()) != null;) entries.add(entry.getName());
		}
		assertTrue(entries.toString(), entries.contains("junit/junitItems/" + kept.getId() + ".xmi"));
		assertFalse(entries.contains("junit/junitItems/" + trashed.getId() + ".xmi"));

		// Changes after the export: kept is deleted and later is added and saved, so the import
		// has both to restore and to remove.
		ui(() -> EcoreUtil.delete(kept, true));
		TestItem later = add("later");
		save();
		JobAnyWhere[] job = new JobAnyWhere[1];
		ui(() -> {
			window.getShell().setActive();
			// The import runs as a job started on the UI thread with the shell active; join waits
			// for it before the container is read back.
			job[0] = JobAnyWhere.runAsJob("Import", monitor -> rm().importDatabase(monitor, zip, true, true));
		});
		job[0].join();
		assertEquals("kept", find(kept.getId()).eGet(NAME));
		assertNull(find(later.getId()));
		assertFalse(fileOf(later).exists());
	}
}
