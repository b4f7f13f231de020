package org.d2002.mytrain.core.views;

import static org.d2002.mytrain.core.TestItem.*;
import static org.d2002.mytrain.cube.product.rap.MyCubeRuntime.display;
import static org.d2002.mytrain.cube.product.rap.MyCubeRuntime.openSession;
import static org.d2002.mytrain.cube.product.rap.MyCubeRuntime.ui;
import static org.d2002.mytrain.cube.product.rap.MyCubeRuntime.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import java.util.List;

import org.d2002.mytrain.core.TestItem;
import org.d2002.mytrain.core.editors.EMFObjectEditor;
import org.d2002.mytrain.core.model.MyTrain.IdentifiableItem;
import org.d2002.mytrain.core.modelmanager.ModelManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;

/** The navigator: "Ajouter" of a container adds an object made by its factory, a double-click opens its editor. */
public class NavigatorViewTest {

	@Test
	public void ajouterAddsAnObjectAndADoubleClickOpensItsEditor() throws Exception {
		ui(() -> ajouterAndOpen(window));
	}

	/** A reload or a second browser is a session of its own: its images are its display's, not the first session's. */
	@Test
	public void aSecondSessionAddsAndOpensObjectsWithItsOwnImages() throws Exception {
		ui(() -> assertSame(display, ModelManager.getInstance().getLabelProvider().getImage(new TestItem()).getDevice()));
		Display second = openSession();
		ui(second, () -> assertSame(second, ajouterAndOpen(PlatformUI.getWorkbench().getWorkbenchWindows()[0]).getDevice()));
	}

	/** "Ajouter" in the navigator's menu, then a double-click on the new object; gives the editor's title image. */
	private static Image ajouterAndOpen(IWorkbenchWindow window) throws Exception {
		List<IdentifiableItem> objects = container().getModel().getObjects();
		int count = objects.size();
		choose(choose(select(container().getModel()).getMenu(), "Ajouter").getMenu(), null);
		assertEquals(count + 1, objects.size());
		IdentifiableItem added = objects.get(count);
		Tree tree = select(added);
		Event event = new Event();
		event.item = tree.getSelection()[0];
		tree.notifyListeners(SWT.DefaultSelection, event);
		EMFObjectEditor editor = (EMFObjectEditor) window.getActivePage().getActiveEditor();
		assertSame(added, editor.getEObject());
		assertNotNull(editor.findPage("junit"));
		Image image = editor.getTitleImage();
		window.getActivePage().closeAllEditors(false);
		return image;
	}
}
