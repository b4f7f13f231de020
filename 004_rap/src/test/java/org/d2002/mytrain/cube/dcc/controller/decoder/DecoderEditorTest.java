/*
 * Drives the decoder editor of the running workbench end to end. Each test gets an active command
 * station from station(), then creates and opens a decoder with open(). It fires SWT events on the
 * editor's widgets and checks the result both on the DccTrack singleton and in the Decoder model.
 * All widget work runs in the session's UI thread through ui(); until() polls where the effect
 * comes later, and plain asserts follow steps whose effect is already there when ui() returns. The
 * track and manager singletons outlive each test, so station, power and track CVs carry over;
 * editors, preferences and the manager's field are put back after use.
 */
package org.d2002.mytrain.cube.dcc.controller.decoder;

import static org.d2002.mytrain.core.TestItem.choose;
import static org.d2002.mytrain.core.TestItem.dismiss;
import static org.d2002.mytrain.core.TestItem.rm;
import static org.d2002.mytrain.core.TestItem.select;
import static org.d2002.mytrain.cube.product.rap.MyCubeRuntime.all;
import static org.d2002.mytrain.cube.product.rap.MyCubeRuntime.display;
import static org.d2002.mytrain.cube.product.rap.MyCubeRuntime.shell;
import static org.d2002.mytrain.cube.product.rap.MyCubeRuntime.ui;
import static org.d2002.mytrain.cube.product.rap.MyCubeRuntime.until;
import static org.d2002.mytrain.cube.product.rap.MyCubeRuntime.window;
import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.List;

import org.d2002.mytrain.core.editors.EMFObjectEditor;
import org.d2002.mytrain.core.model.MyTrain.IdentifiableItem;
import org.d2002.mytrain.cube.dcc.Activator;
import org.d2002.mytrain.cube.dcc.controller.commandstation.AbstractCommandStationController;
import org.d2002.mytrain.cube.dcc.controller.commandstation.CommandStationManager;
import org.d2002.mytrain.cube.dcc.controller.exception.NoActiveCommandStationDCCException;
import org.d2002.mytrain.cube.dcc.gui.ewidget.EDecoderButtons;
import org.d2002.mytrain.cube.dcc.gui.ewidget.EDecoderCVEditor;
import org.d2002.mytrain.cube.dcc.gui.ewidget.EDecoderCVTable;
import org.d2002.mytrain.cube.dcc.gui.ewidget.EDecoderHandler;
import org.d2002.mytrain.cube.dcc.gui.ewidget.EDecoderNmraVariables;
import org.d2002.mytrain.cube.dcc.gui.ewidget.EThrottleInteger;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.CommandStation;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.CommandStationStatus;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Cube_dccPackage;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.ConfigurationVariable;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.DccDirection;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Decoder;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.DecoderFunctionDescription;
import org.d2002.mytrain.cube.dcc.preferences.PreferenceConstants;
import org.d2002.emf.ewidget.ETextInteger;
import org.d2002.stub.dcctrack.DccTrack;
import org.d2002.swt.widget.onoff.OnOffButton;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.junit.After;
import org.junit.Test;

/**
 * A decoder added by "Ajouter" and worked in its editor against the powered stand-in track: CV page, driving page,
 * the DCC preferences, and the rules they rest on.
 */
public class DecoderEditorTest {

	/**
	 * Passed to every station and CV call here; a NullProgressMonitor reports nothing and is never
	 * cancelled.
	 */
	private static final NullProgressMonitor MONITOR = new NullProgressMonitor();
	/**
	 * Singleton that the tests read speeds, directions, functions and CVs back from; its state
	 * stays from one test to the next.
	 */
	private static final DccTrack track = DccTrack.getInstance();
	private static final CommandStationManager manager = CommandStationManager.getInstance();
	/**
	 * open() gives every decoder this address, so all tests work on the same entry of the track,
	 * read back with the same arguments.
	 */
	private static final int ADDRESS = 77;

	/**
	 * Set by open() to the last object of the Decoder container after "Ajouter", so it is always
	 * the decoder of the current test.
	 */
	private Decoder decoder;
	/**
	 * Part control of the editor page chosen in open(); tests look for widgets under it with
	 * all().
	 */
	private Composite page;

	@After
	public void closeEditors() throws Exception {
		// Passing false closes without saving, so no save prompt is left open for the next test.
		ui(() -> window.getActivePage().closeAllEditors(false));
	}

	/** The active station, added and activated when there is none, with its main track powered or not. */
	private static AbstractCommandStationController<?> station(boolean power) throws Exception {
		// Only the first call in the run adds and activates a station; later calls reuse the
		// active one and only set its state and power.
		if (manager.getActiveCommandStation() == null) {
			// One-slot array so the lambda running in the UI thread can hand the new item back to
			// this thread.
			IdentifiableItem[] made = new IdentifiableItem[1];
			ui(() -> {
				// The live list is taken before the menu action, so afterwards the newly added
				// station is read as its last element.
				List<IdentifiableItem> objects = rm().getObjectContainerManager().getObjectContainer("CommandStation").getModel().getObjects();
				choose(choose(select(rm().getObjectContainerManager().getObjectContainer("CommandStation").getModel()).getMenu(), "Ajouter").getMenu(), null);
				made[0] = objects.get(objects.size() - 1);
			});
			// Activation runs in the test thread, outside ui().
			manager.activateCommandStation(MONITOR, (CommandStation) made[0]);
		}
		AbstractCommandStationController<?> controller = (AbstractCommandStationController<?>) manager.getActiveCommandStationController();
		// A station left DEACTIVATED is activated again before the power call; powerSwitch is then
		// called every time, so a test asking for false gets power off even when an earlier test
		// turned it on.
		if (manager.getActiveCommandStation().getStatus() == CommandStationStatus.DEACTIVATED) controller.activate(MONITOR);
		controller.powerSwitch(MONITOR, power);
		return controller;
	}

	/** A decoder made by "Ajouter" of the Decoder container, at ADDRESS, opened in its editor on that page. */
	private void open(String pageId, int... cvs) throws Exception {
		ui(() -> {
			// As in station(), the list is taken first and the new decoder is its last element
			// after "Ajouter".
			List<IdentifiableItem> objects = rm().getObjectContainerManager().getObjectContainer("Decoder").getModel().getObjects();
			choose(choose(select(rm().getObjectContainerManager().getObjectContainer("Decoder").getModel()).getMenu(), "Ajouter").getMenu(),
					"Nouveau d\u00e9codeur");
			decoder = (Decoder) objects.get(objects.size() - 1);
			decoder.setAddress("" + ADDRESS);
			// The controller is asked for these CVs before the editor opens; after it,
			// decoder.getCV() holds them in the given order, which the sort test relies on (29
			// before 1).
			manager.getController(decoder).getCVs(cvs);
			EMFObjectEditor.openEditor(decoder);
			// setActivePage picks the page by id; the ids used here are "cv", "driving", "nmra",
			// "summary" and "functions".
			page = (Composite) ((EMFObjectEditor) window.getActivePage().getActiveEditor()).setActivePage(pageId).getPartControl();
		});
	}

	/**
	 * Fires Selection on the first matching button under parent; "&" is removed first because SWT
	 * uses it to mark a mnemonic, so "&Yes" matches "Yes". The test fails when no button matches.
	 */
	private static void press(Composite parent, String text) {
		for (Button button : all(parent, Button.class))
			if (button.getText().replace("&", "").equals(text)) {
				button.notifyListeners(SWT.Selection, new Event());
				return;
			}
		fail("No button " + text);
	}

	/**
	 * A left-button MouseUp at (1,1), inside the control; this is the event the tests use to
	 * toggle an OnOffButton.
	 */
	private static void click(OnOffButton button) {
		Event event = new Event();
		event.button = 1;
		event.x = event.y = 1;
		button.notifyListeners(SWT.MouseUp, event);
	}

	/** The row of CV n selected in the table, its value read, edited in the editor's field and written. */
	@Test
	public void aCVIsReadEditedAndWritten() throws Exception {
		station(true);
		// Puts 9 into CV3 on the track before the decoder exists, so the read has a known value to
		// find.
		track.writeCVOnMain(ADDRESS, false, 3, 9);
		open("cv", 3);
		ConfigurationVariable cv = decoder.getCV().get(0);
		ui(() -> {
			// setSelection alone sends no event in SWT, so the Selection event is sent by hand
			// with the row as its item.
			Table table = all(page, Table.class).get(0);
			table.setSelection(0);
			Event event = new Event();
			event.item = table.getItem(0);
			table.notifyListeners(SWT.Selection, event);
			press(all(page, EDecoderCVEditor.class).get(0), "Lecture CV");
		});
		// The read finishes later, so the test polls until the model value and the decoder value
		// are both 9 and the CV is marked read.
		until("CV3 read", () -> cv.isRead() && cv.getValue() == 9 && cv.getDecoderValue() == 9);
		ui(() -> {
			all(page, ETextInteger.class).get(0).setText("12");
			press(page, "Ecriture CV");
		});
		until("CV3 written", () -> cv.getDecoderValue() == 12);
		// Checks the track itself, not only the model, after the write.
		assertEquals(12, track.readCVOnMain(ADDRESS, false, 3));
	}

	/** The table sorts the rows by number whatever the order of the model; "Ajouter CV" reads the new one. */
	@Test
	public void cvRowsAreSortedByNumberAndOneIsAddedByNumber() throws Exception {
		station(true);
		open("cv", 29, 1);
		// asyncExec instead of ui(): the press opens the dialog, and shell() then waits for it
		// from the test thread.
		display.asyncExec(() -> press(page, "Ajouter CV"));
		Shell dialog = shell("Creation de CV");
		ui(() -> {
			all(dialog, Text.class).get(0).setText("8");
			press(dialog, "Yes");
		});
		// The new CV is appended after 29 and 1, so it sits at index 2 of the model; the test
		// waits until its value has been read from the track.
		until("CV8 added and read", () -> decoder.getCV().size() == 3 && decoder.getCV().get(2).getDecoderValue() == 13);
		ui(() -> {
			Table table = all(page, Table.class).get(0);
			// The model order is 29, 1, 8; "1 8 29" shows a numeric sort, where a sort by text
			// would give "1 29 8".
			assertEquals("1 8 29", table.getItem(0).getText() + " " + table.getItem(1).getText() + " " + table.getItem(2).getText());
		});
	}

	@Test
	public void aValueOutOfRangeIsNotWritten() throws Exception {
		station(true);
		open("cv", 5);
		ConfigurationVariable cv = decoder.getCV().get(0);
		// The CV is given to the editor directly here, not through a table selection.
		ui(() -> all(page, EDecoderCVEditor.class).get(0).setCv(cv));
		ui(() -> {
			all(page, ETextInteger.class).get(0).setText("300");
			press(page, "Ecriture CV");
		});
		assertTrue(dismiss("MyTrain").contains("hors limites"));
		assertEquals(-1, cv.getDecoderValue());
		assertEquals(0, track.readCVOnMain(ADDRESS, false, 5));
	}

	/** The throttle sends speed (0..100 shown as 0..28 steps), the direction switch stops and reverses. */
	@Test
	public void speedAndDirectionReachTheTrackAndTheModel() throws Exception {
		station(true);
		open("driving");
		ui(() -> {
			EThrottleInteger throttle = all(page, EThrottleInteger.class).get(0);
			// 50 on the throttle's 0..100 scale becomes 50 × 28 / 100 = 14 speed steps; the
			// Selection event is sent by hand since setSelection sends none.
			throttle.setSelection(50);
			throttle.notifyListeners(SWT.Selection, new Event());
		});
		// No wait is needed: track and model already hold the speed when ui() returns.
		assertEquals(14, track.getSpeed(ADDRESS, false));
		assertTrue(track.isForward(ADDRESS, false));
		assertEquals(14, decoder.getSpeed());
		assertEquals(DccDirection.NORMAL, decoder.getDirection());
		// The first OnOffButton of the handler is the direction switch; one click brings the speed
		// to 0 and reverses the direction on both track and model.
		ui(() -> click(all(all(page, EDecoderHandler.class).get(0), OnOffButton.class).get(0)));
		assertEquals(0, track.getSpeed(ADDRESS, false));
		assertFalse(track.isForward(ADDRESS, false));
		assertEquals(DccDirection.REVERSE, decoder.getDirection());
	}

	@Test
	public void aFunctionIsSwitchedOnAndOffByItsBit() throws Exception {
		station(true);
		open("driving");
		OnOffButton[] f2 = new OnOffButton[1];
		// Function 2 is bit 2, so its mask is 1 << 2 = 4; the track is checked through that mask,
		// while the model's state must be exactly 4, so no other function is on.
		ui(() -> click(f2[0] = all(page, EDecoderButtons.class).get(0).getFunctionButton(2)));
		assertEquals(4, track.getFunctions(ADDRESS, false) & 4);
		assertEquals(4, decoder.getFunctionState());
		// The second click on the same button clears that bit again.
		ui(() -> click(f2[0]));
		assertEquals(0, track.getFunctions(ADDRESS, false) & 4);
		assertEquals(0, decoder.getFunctionState());
	}

	/** The cab view button stays on while the functions change. */
	@Test
	public void theCabViewStaysOnWhenAFunctionChanges() throws Exception {
		station(true);
		open("driving");
		EDecoderButtons[] buttons = new EDecoderButtons[1];
		ui(() -> {
			// Gives the decoder's VIDEO feature a URL ("about:blank" is an empty page) before the
			// tool items are fired.
			decoder.eSet(Cube_dccPackage.Literals.DECODER__VIDEO, "about:blank");
			buttons[0] = all(page, EDecoderButtons.class).get(0);
			// Sends Selection to every tool item of the first toolbar of the buttons widget.
			for (ToolItem item : all(buttons[0], ToolBar.class).get(0).getItems()) item.notifyListeners(SWT.Selection, new Event());
			click(buttons[0].getCabViewButton());
			click(buttons[0].getFunctionButton(2));
		});
		// Read in a second ui() call, after the function click has been handled.
		ui(() -> assertTrue(buttons[0].getCabViewButton().getSelection()));
		assertEquals(4, decoder.getFunctionState());
	}

	/** In a window smaller than the NMRA variables, they keep their size and scroll. */
	@Test
	public void theNmraVariablesScrollInASmallWindow() throws Exception {
		// Needs no station: only the layout of the page is checked.
		open("nmra");
		ui(() -> {
			EDecoderNmraVariables variables = all(page, EDecoderNmraVariables.class).get(0);
			// 60×40 is smaller than the variables' content; layout(true, true) lays out all
			// descendants again at that size.
			variables.setSize(60, 40);
			variables.layout(true, true);
			Control content = all(variables, ScrolledComposite.class).get(0).getContent();
			// The content keeps its preferred height instead of shrinking to the window, so the
			// rest can only be reached by scrolling.
			assertEquals(content.computeSize(SWT.DEFAULT, SWT.DEFAULT).y, content.getSize().y);
		});
	}

	/** With the power off the moves fail with a message and leave track and model as they were. */
	@Test
	public void movesFailWhenThePowerIsOff() throws Exception {
		// Power off, whatever earlier tests left.
		station(false);
		open("driving");
		// The track's speed before the attempt, which earlier tests may have left at any value.
		int speed = track.getSpeed(ADDRESS, false);
		ui(() -> {
			EThrottleInteger throttle = all(page, EThrottleInteger.class).get(0);
			throttle.setSelection(50);
			throttle.notifyListeners(SWT.Selection, new Event());
		});
		// Each refused move shows a "MyTrain" dialog containing "POWER_OFF", which must be
		// dismissed before the next step.
		assertTrue(dismiss("MyTrain").contains("POWER_OFF"));
		ui(() -> click(all(page, EDecoderButtons.class).get(0).getFunctionButton(0)));
		assertTrue(dismiss("MyTrain").contains("POWER_OFF"));
		// The decoder is new, so 0 shows the model was not changed.
		assertEquals(0, decoder.getSpeed());
		assertEquals(0, decoder.getFunctionState());
		assertEquals(speed, track.getSpeed(ADDRESS, false));
	}

	@Test
	public void withNoActiveStationMovesFail() throws Exception {
		open("summary");
		// Reflection clears the manager's private field; its value and the stored preference are
		// kept first and put back in finally, so later tests still find their station.
		Field field = CommandStationManager.class.getDeclaredField("activeCommandStationController");
		field.setAccessible(true);
		Object active = field.get(manager);
		String kept = Activator.getDefault().getPreferenceStore().getString(PreferenceConstants.P_ACTIVECOMMANDSTATION);
		field.set(manager, null);
		Activator.getDefault().getPreferenceStore().setValue(PreferenceConstants.P_ACTIVECOMMANDSTATION, "");
		try {
			DecoderController controller = manager.getController(decoder);
			RuntimeException e = assertThrows(RuntimeException.class, () -> controller.setDecoderSpeedAndDirection(5, DccDirection.NORMAL));
			assertTrue(e.getCause() instanceof NoActiveCommandStationDCCException);
			e = assertThrows(RuntimeException.class, () -> controller.toggleFunctionState(1));
			assertTrue(e.getCause() instanceof NoActiveCommandStationDCCException);
			// controller.getCVs(1) is passed as the CV list, with null as the second argument.
			assertThrows(NoActiveCommandStationDCCException.class, () -> controller.readCV(MONITOR, null, controller.getCVs(1)));
		} finally {
			field.set(manager, active);
			Activator.getDefault().getPreferenceStore().setValue(PreferenceConstants.P_ACTIVECOMMANDSTATION, kept);
		}
	}

	/** "Pr\u00e9f\u00e9rences DCC" of the MyCube menu: the counts given there shape the next decoder's functions. */
	@Test
	public void thePreferenceCountsShapeTheNextDecodersFunctions() throws Exception {
		// asyncExec because the menu action opens the dialog; shell() waits for it from the test
		// thread.
		display.asyncExec(() -> {
			for (MenuItem menu : window.getShell().getMenuBar().getItems())
				if (menu.getText().equals("MyCube")) choose(menu.getMenu(), "Pr\u00e9f\u00e9rences DCC");
		});
		Shell dialog = shell("Preferences");
		ui(() -> {
			List<Text> fields = all(dialog, Text.class);
			// The last two text fields of the dialog: 8 shows below as 8 function descriptions, 6
			// as the first six being activated.
			fields.get(fields.size() - 2).setText("8");
			fields.get(fields.size() - 1).setText("6");
			press(dialog, "OK");
		});
		try {
			open("functions");
			List<DecoderFunctionDescription> functions = decoder.getFunctionDescription();
			// Eight descriptions named from F0, so index 7 is "F7"; index 5 is the sixth and still
			// activated, index 6 the seventh and not.
			assertEquals(8, functions.size());
			assertTrue(functions.get(5).isActivated());
			assertFalse(functions.get(6).isActivated());
			assertEquals("F7", functions.get(7).getName());
		} finally {
			// Both counts go back to their defaults in finally, so decoders made by later tests
			// are not shaped by this one.
			Activator.getDefault().getPreferenceStore().setToDefault(PreferenceConstants.P_MAXFUNCTIONCOUNT);
			Activator.getDefault().getPreferenceStore().setToDefault(PreferenceConstants.P_VISIBLEFUNCTIONCOUNT);
		}
	}
}
