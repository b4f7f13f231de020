package org.d2002.mytrain.core.views;

import static org.d2002.mytrain.core.TestItem.*;
import static org.d2002.mytrain.cube.product.rap.MyCubeRuntime.ui;
import static org.d2002.mytrain.cube.product.rap.MyCubeRuntime.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import java.util.List;

import org.d2002.mytrain.core.editors.EMFObjectEditor;
import org.d2002.mytrain.core.model.MyTrain.IdentifiableItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Tree;
import org.junit.Test;

/** The navigator: "Ajouter" of a container adds an object made by its factory, a double-click opens its editor. */
public class NavigatorViewTest {

	@Test
	public void ajouterAddsAnObjectAndADoubleClickOpensItsEditor() throws Exception {
		ui(() -> {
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
			window.getActivePage().closeAllEditors(false);
		});
	}
}
