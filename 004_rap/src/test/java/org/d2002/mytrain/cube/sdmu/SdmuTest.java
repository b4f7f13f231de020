/*
 * Tests the SDMU wagon in three ways: a demo wagon added from the navigator and driven through its
 * editor, the replay of a recorded text file, and Bluetooth pairing through the detection wizard
 * with an SdmuWagon started by the test. Each test reaches the model through the SdmuController
 * from FactoryManager and waits on model fields with await, which polls in the test thread. Widget
 * work goes through ui(), so it runs in the session's UI thread.
 */
package org.d2002.mytrain.cube.sdmu;

import static org.d2002.mytrain.core.TestItem.*;
import static org.d2002.mytrain.cube.product.rap.MyCubeRuntime.ui;
import static org.d2002.mytrain.cube.product.rap.MyCubeRuntime.window;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.d2002.factory.manager.FactoryManager;
import org.d2002.mytrain.core.editors.EMFObjectEditor;
import org.d2002.mytrain.core.modelmanager.objectcontainer.MultipleObjectContainer;
import org.d2002.mytrain.cube.sdmu.controller.SdmuController;
import org.d2002.mytrain.cube.sdmu.gui.wizard.AppairingPage;
import org.d2002.mytrain.cube.sdmu.gui.wizard.SdmuDetectWizard;
import org.d2002.mytrain.cube.sdmu.model.sdmu.Sdmu.Sdmu;
import org.d2002.mytrain.cube.sdmu.model.sdmu.Sdmu.SdmuFactory;
import org.d2002.mytrain.cube.sdmu.model.sdmu.Sdmu.SdmuPackage;
import org.d2002.swt.widget.onoff.OnOffButton;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Tree;
import org.junit.Test;

import sdmuwagon.SdmuWagon;

/** The SDMU wagon connected by demo (menu, editor's switch), by a recorded file, and over Bluetooth once paired. */
public class SdmuTest {

	/**
	 * Polls in the calling thread, not the UI thread, so a condition that reads widgets must wrap
	 * ui() itself; it throws AssertionError after 20 s.
	 */
	static void await(String what, BooleanSupplier condition) throws Exception {
		for (long end = System.currentTimeMillis() + 20000; !condition.getAsBoolean(); Thread.sleep(100))
			if (System.currentTimeMillis() > end) throw new AssertionError("Timed out: " + what);
	}

	/**
	 * Depth first, parent before children; returns the first match or null when there is none.
	 */
	static <T> T find(Control control, Class<T> type) {
		if (type.isInstance(control)) return type.cast(control);
		if (control instanceof Composite)
			for (Control child : ((Composite) control).getChildren()) {
				T found = find(child, type);
				if (found != null) return found;
			}
		return null;
	}

	private static void click(OnOffButton button) {
		Event event = new Event();
		event.button = 1;
		// A left-button MouseUp at (5,5), inside the control.
		event.x = event.y = 5;
		button.notifyListeners(SWT.MouseUp, event);
	}

	private static SdmuController controllerOf(Sdmu sdmu) {
		return FactoryManager.getInstance().getController(sdmu, true);
	}

	@Test
	public void aWagonAddedFromTheNavigatorConnectsInDemo() throws Exception {
		Sdmu[] sdmu = new Sdmu[1];
		OnOffButton[] button = new OnOffButton[1];
		ui(() -> {
			MultipleObjectContainer sdmus = rm().getObjectContainerManager().getObjectContainer("SDMU");
			// The size is taken before the add, so the new wagon is found at index count.
			int count = sdmus.getModel().getObjects().size();
			choose(choose(select(sdmus.getModel()).getMenu(), "Ajouter").getMenu(), "Sdmu");
			sdmu[0] = (Sdmu) sdmus.getModel().getObjects().get(count);
			assertEquals("demo://", sdmu[0].getAddress());
			Tree tree = select(sdmu[0]);
			Event event = new Event();
			event.item = tree.getSelection()[0];
			// DefaultSelection on the tree item is what opens the wagon's editor, which is then
			// the active one.
			tree.notifyListeners(SWT.DefaultSelection, event);
			EMFObjectEditor editor = (EMFObjectEditor) window.getActivePage().getActiveEditor();
			// The first OnOffButton of the editor page is the switch that is checked and clicked
			// below.
			button[0] = find(editor.getActivePageInstance().getPartControl(), OnOffButton.class);
			choose(select(sdmu[0]).getMenu(), "Connection");
		});
		// Connection finishes later; after that the editor's switch must show it.
		await("connected", () -> sdmu[0].isConnected());
		ui(() -> assertTrue(button[0].getSelection()));
		// Set from the test thread; the demo then produces speed, acceleration and mileage.
		sdmu[0].setDemoSpeed(72);
		await("speed, acceleration and mileage", () -> sdmu[0].getSpeed() > 0 && sdmu[0].getAcceleration() != 0
				&& sdmu[0].getMileage() > 0 && "demo".equals(sdmu[0].getFirmware()));
		// Clicking the switch again drops the connection.
		ui(() -> click(button[0]));
		await("disconnected", () -> !sdmu[0].isConnected());
		ui(() -> window.getActivePage().closeAllEditors(false));
	}

	@Test
	public void aRecordedFileReplaysItsSpeeds() throws Exception {
		File file = Files.createTempFile("sdmu", ".txt").toFile();
		// 700 mm wheel: 2 turns in 0x2000 ticks, then 3 turns in 0x2000 ticks
		Files.write(file.toPath(), "V=10;D=10;T=1000;E=0\nV=10;D=12;T=3000;E=0\nV=10;D=15;T=5000;E=0\n".getBytes());
		// A model object alone, not added to any container.
		Sdmu sdmu = SdmuFactory.eINSTANCE.createSdmu();
		sdmu.setAddress("file:" + file.getPath());
		java.util.List<Double> speeds = new ArrayList<>();
		// Records each new speed in the order it is notified.
		sdmu.eAdapters().add(new AdapterImpl() {
			public void notifyChanged(Notification n) {
				if (n.getFeature() == SdmuPackage.Literals.SDMU__SPEED) speeds.add(n.getNewDoubleValue());
			}
		});
		controllerOf(sdmu).connect(new NullProgressMonitor());
		assertTrue(sdmu.isConnected());
		// the end of the file drops the link
		await("end of the file", () -> !sdmu.isConnected());
		// π × 0.7 / (8192 × 34.5e-6) × 3.6 ≈ 28.01: the speed for one turn per 0x2000 ticks.
		double turnPerTick = Math.PI * 0.7 / (0x2000 * 34.5e-6) * 3.6;
		// The first line gives 0; then D rises by 2 and by 3 while T steps by 2000 (0x2000 read as
		// hex), so the speeds are 2 and 3 times that unit.
		assertArrayEquals(new double[] { 0, 2 * turnPerTick, 3 * turnPerTick },
				speeds.stream().mapToDouble(Double::doubleValue).toArray(), 1e-6);
		// D=15 read as hex is 0x15 = 21 turns, so 21 × π × 0.7 ≈ 46.18.
		assertEquals(0x15 * Math.PI * 0.7, sdmu.getMileage(), 1e-6);
	}

	/** The wizard's dialog, with its buttons at hand. */
	static class Dialog extends WizardDialog {
		Dialog(SdmuDetectWizard wizard) {
			super(window.getShell(), wizard);
			setBlockOnOpen(false);
		}

		void next() {
			nextPressed();
		}

		void finish() {
			finishPressed();
		}
	}

	@Test
	public void thePairingWizardFindsTheWagonThatThenSendsItsFrames() throws Exception {
		// Selects BlueCove's emulator stack, so the wizard finds the wagon started in this JVM.
		System.setProperty("bluecove.stack", "emulator");
		SdmuWagon wagon = new SdmuWagon();
		wagon.start();
		try {
			Sdmu sdmu = SdmuFactory.eINSTANCE.createSdmu();
			Dialog[] dialog = new Dialog[1];
			ui(() -> {
				dialog[0] = new Dialog(new SdmuDetectWizard(sdmu));
				dialog[0].open();
				// The page after the first one must be the pairing page.
				dialog[0].next();
				assertTrue(dialog[0].getCurrentPage() instanceof AppairingPage);
			});
			int[] found = new int[1];
			// The device list fills later; since BooleanSupplier cannot throw checked exceptions,
			// those thrown by ui() are wrapped in RuntimeException.
			await("the wagon found", () -> {
				try {
					ui(() -> found[0] = find(dialog[0].getShell(), List.class).getItemCount());
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
				return found[0] > 0;
			});
			ui(() -> {
				List list = find(dialog[0].getShell(), List.class);
				list.select(0);
				// select() sends no event, so Selection is sent by hand before finish stores the
				// chosen address in the model.
				list.notifyListeners(SWT.Selection, new Event());
				dialog[0].finish();
			});
			assertTrue(sdmu.getAddress(), sdmu.getAddress().startsWith("btspp://" + wagon.getAddress() + ":"));
			SdmuController controller = controllerOf(sdmu);
			controller.connect(new NullProgressMonitor());
			// Frames from the wagon bring a speed and firmware "10".
			await("frames", () -> sdmu.getSpeed() > 0 && "10".equals(sdmu.getFirmware()));
			double mileage = sdmu.getMileage();
			// After the reset, the mileage must drop below the value read before.
			controller.resetDistance(new NullProgressMonitor());
			await("distance reset", () -> sdmu.getMileage() < mileage);
			controller.disconnect(new NullProgressMonitor());
			assertFalse(sdmu.isConnected());
		} finally {
			// The wagon is stopped even when the test fails.
			wagon.stop();
		}
	}
}
