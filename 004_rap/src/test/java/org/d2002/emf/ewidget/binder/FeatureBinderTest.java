package org.d2002.emf.ewidget.binder;

import static org.d2002.mytrain.cube.product.rap.MyCubeRuntime.display;
import static org.d2002.mytrain.cube.product.rap.MyCubeRuntime.ui;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.d2002.emf.ewidget.ETextString;
import org.d2002.mytrain.core.model.MyTrain.ExternalResourceDescriptor;
import org.d2002.mytrain.core.model.MyTrain.MyTrainFactory;
import org.d2002.mytrain.core.model.MyTrain.MyTrainPackage;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

/** An ETextString bound to a MyTrain object: each side's change reaches the other once, and is not echoed back. */
public class FeatureBinderTest {

	@Test
	public void copiesBothWaysWithoutEcho() throws Exception {
		ExternalResourceDescriptor model = MyTrainFactory.eINSTANCE.createExternalResourceDescriptor();
		model.setUri("a");
		List<Object> modelChanges = new CopyOnWriteArrayList<>();
		model.eAdapters().add(new AdapterImpl() {
			@Override
			public void notifyChanged(Notification notification) {
				modelChanges.add(notification.getNewValue());
			}
		});
		List<Object> copied = new CopyOnWriteArrayList<>();
		Shell[] shell = new Shell[1];
		ETextString[] text = new ETextString[1];
		ui(() -> {
			shell[0] = new Shell(display);
			text[0] = new ETextString(shell[0], SWT.NONE, MyTrainPackage.Literals.EXTERNAL_RESOURCE_DESCRIPTOR__URI);
			text[0].getBinder().addListener((binder, value) -> copied.add(value));
			text[0].getBinder().setModel(model);
		});
		// The model's copies run later on the UI thread: each ui() below runs after them.
		ui(() -> assertEquals("a", text[0].getText()));
		model.setUri("b");
		ui(() -> assertEquals("b", text[0].getText()));
		ui(() -> text[0].setText("c"));
		ui(() -> assertEquals("c", text[0].getText()));
		assertEquals("c", model.getUri());
		assertEquals(Arrays.asList("b", "c"), modelChanges);
		assertEquals(Arrays.asList("a", "b", "c"), copied);
		// Two changes before the first copy has run: the widget ends on the last.
		ui(() -> {
			model.setUri("d");
			model.setUri("e");
		});
		ui(() -> assertEquals("e", text[0].getText()));
		ui(() -> shell[0].dispose());
		assertEquals(1, model.eAdapters().size());
	}
}
