/*
 * Exercises the shared test container through TestItem's helpers. Saving writes one XMI file per
 * object, and reload reads the container back into new objects. A deleted object keeps its file
 * until the sweep command. An unknown container name is refused, and an unreadable file is skipped
 * on load and left untouched on save.
 */
package org.d2002.mytrain.core.modelmanager.objectcontainer;

import static org.d2002.mytrain.core.TestItem.*;
import static org.d2002.mytrain.cube.product.rap.MyCubeRuntime.ui;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.security.InvalidParameterException;

import org.d2002.mytrain.core.TestItem;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.Test;

/** The object containers: objects saved in one XMI file each and loaded back, the trash box, errors. */
public class ObjectContainerTest {

	@Test
	public void anAddedObjectIsSavedAndLoadedBack() throws Exception {
		TestItem item = add("saved");
		// save returns the text of the dialog it closes, here expected to be the completion
		// message.
		assertEquals("Sauvergarde terminée", save());
		assertTrue(fileOf(item).isFile());
		reload();
		TestItem loaded = find(item.getId());
		// Reload builds new objects from the files, so the loaded item matches by id and name but
		// is another instance.
		assertNotSame(item, loaded);
		assertEquals("saved", loaded.eGet(NAME));
	}

	@Test
	public void aDeletedObjectStaysInTheTrashBoxUntilSwept() throws Exception {
		TestItem item = add("trashed");
		save();
		File file = fileOf(item);
		// Deletes through the navigator's Supprimer menu entry; the item leaves the container at
		// once, but after saving its file is still there.
		ui(() -> choose(select(item).getMenu(), "Supprimer"));
		assertNull(find(item.getId()));
		save();
		assertTrue(file.isFile());
		reload();
		assertNull(find(item.getId()));
		// The sweep's dialog must start with "Corbeille vid", and only then is the file gone.
		command("org.d2002.mytrain.workbench.sweep");
		assertTrue(dismiss("MyTrain").startsWith("Corbeille vid"));
		assertFalse(file.exists());
	}

	@Test(expected = InvalidParameterException.class)
	public void aContainerThatDoesNotExistIsRefused() throws Exception {
		ObjectContainerHelper.addElementAtRoot("nosuch", new TestItem());
	}

	@Test
	public void anUnreadableFileIsSkippedAndLeftAsItIs() throws Exception {
		TestItem good = add("good");
		save();
		File broken = new File(fileOf(good).getParentFile(), "broken.xmi");
		Files.write(broken.toPath(), "not xmi".getBytes());
		reload();
		assertNotNull(find(good.getId()));
		// Saving does not rewrite the unreadable file: its bytes stay "not xmi".
		rm().save(new NullProgressMonitor(), true, true);
		assertEquals("not xmi", new String(Files.readAllBytes(broken.toPath())));
		// Removed so that later reloads in the shared database do not meet it.
		broken.delete();
	}
}
