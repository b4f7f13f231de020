package org.d2002.mytrain.core.views;

import static org.d2002.mytrain.core.TestItem.add;
import static org.d2002.mytrain.core.TestItem.select;
import static org.d2002.mytrain.cube.product.rap.MyCubeRuntime.ui;
import static org.d2002.mytrain.cube.product.rap.MyCubeRuntime.window;
import static org.junit.Assert.assertSame;

import org.d2002.mytrain.core.TestItem;
import org.d2002.mytrain.core.editors.EMFObjectEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Tree;
import org.junit.Test;

/** The navigator lists the objects of the containers; a double-click opens the object editor. */
public class NavigatorViewTest {

	@Test
	public void aDoubleClickOpensTheObjectEditor() throws Exception {
		TestItem item = add("shown");
		ui(() -> {
			Tree tree = select(item);
			Event event = new Event();
			event.item = tree.getSelection()[0];
			tree.notifyListeners(SWT.DefaultSelection, event);
			assertSame(item, ((EMFObjectEditor) window.getActivePage().getActiveEditor()).getEObject());
			window.getActivePage().closeAllEditors(false);
		});
	}
}
