/*
 * Drives a command station from end to end. summary() adds a CommandStation through the navigator
 * once, reopens CommandStationView and selects that station in the view's combo. The helpers click
 * its switches, press dialog buttons and wait with until for the station's status. The tests share
 * the static station, the summary and the DccTrack singleton, so each one first brings the station
 * to a known status with powerOff or program. Checks go both to the model and to the track's own
 * state: connection, power, speed and CV values.
 */
package org.d2002.mytrain.cube.dcc.controller.commandstation;

import static org.d2002.mytrain.core.TestItem.choose;
import static org.d2002.mytrain.core.TestItem.dismiss;
import static org.d2002.mytrain.core.TestItem.rm;
import static org.d2002.mytrain.core.TestItem.select;
import static org.d2002.mytrain.cube.dcc.model.cube_dcc.CommandStationStatus.*;
import static org.d2002.mytrain.cube.product.rap.MyCubeRuntime.all;
import static org.d2002.mytrain.cube.product.rap.MyCubeRuntime.shell;
import static org.d2002.mytrain.cube.product.rap.MyCubeRuntime.ui;
import static org.d2002.mytrain.cube.product.rap.MyCubeRuntime.until;
import static org.d2002.mytrain.cube.product.rap.MyCubeRuntime.window;
import static org.junit.Assert.*;
import static org.junit.Assume.assumeTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.d2002.mytrain.core.model.MyTrain.IdentifiableItem;
import org.d2002.mytrain.core.modelmanager.objectcontainer.MultipleObjectContainer;
import org.d2002.mytrain.cube.dcc.controller.alarm.AlarmViewer;
import org.d2002.mytrain.cube.dcc.controller.decoder.DecoderController;
import org.d2002.mytrain.cube.dcc.controller.exception.InvalidCommandStationStatusForThisOperationDCCException;
import org.d2002.mytrain.cube.dcc.controller.exception.NoDecoderOnProgrammingTrackDCCException;
import org.d2002.mytrain.cube.dcc.controller.util.DccAddress;
import org.d2002.mytrain.cube.dcc.controller.util.DccHelper;
import org.d2002.mytrain.cube.dcc.factory.DecoderFactory;
import org.d2002.mytrain.cube.dcc.gui.ewidget.ECommandStationButton;
import org.d2002.mytrain.cube.dcc.gui.ewidget.ECommandStationSummary;
import org.d2002.mytrain.cube.dcc.gui.views.CommandStationView;
import org.d2002.mytrain.cube.dcc.gui.wizard.programmingtrack.OneMatchWizPage;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.CommandStation;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.CommandStationStatus;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.DccDirection;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Decoder;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Folder;
import org.d2002.stub.dcctrack.DccTrack;
import org.d2002.swt.widget.onoff.OnOffButton;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.ui.IWorkbenchPage;
import org.junit.Test;

/**
 * A command station added from the navigator and driven from CommandStationView against the stand-in track: status
 * moves, alarms, decoder detection through each outcome of the programming-track wizard, the rules of its operations,
 * and "Eteindre MyCube" of the toolbar.
 */
public class CommandStationTest {

	/**
	 * Title of the programming-track wizard; shell(WIZARD) waits for it after each program().
	 */
	private static final String WIZARD = "Activation de la voie de programmation";
	private static final NullProgressMonitor MONITOR = new NullProgressMonitor();
	private static final DccTrack track = DccTrack.getInstance();
	private static final CommandStationManager manager = CommandStationManager.getInstance();
	/**
	 * Made once by summary() and kept across tests; summary is rebuilt whenever its widget was
	 * disposed.
	 */
	private static CommandStation station;
	private static ECommandStationSummary summary;

	/** The view's summary, on a station added by "Ajouter" of the CommandStation container (the view reopened). */
	private static ECommandStationSummary summary() throws Exception {
		// Rebuilds only when there is no summary yet or it was disposed, so repeated calls cost
		// nothing.
		if (summary == null || summary.isDisposed()) ui(() -> {
			if (station == null) {
				List<IdentifiableItem> objects = container().getModel().getObjects();
				// Ajouter opens a submenu whose first entry is chosen (null text); the new station
				// is taken as the container's last object.
				choose(choose(select(container().getModel()).getMenu(), "Ajouter").getMenu(), null);
				station = (CommandStation) objects.get(objects.size() - 1);
			}
			IWorkbenchPage page = window.getActivePage();
			// Hiding and showing the view again builds a fresh summary whose combo knows the added
			// station.
			page.hideView(page.findView(CommandStationView.ID));
			page.showView(CommandStationView.ID);
			// Of the summaries in the shell, only one whose parent holds a Combo is kept, the last
			// one found.
			for (ECommandStationSummary s : all(window.getShell(), ECommandStationSummary.class))
				if (!all(s.getParent(), Combo.class).isEmpty()) summary = s;
			Combo combo = all(summary.getParent(), Combo.class).get(0);
			// The combo index is taken from getCommandStationList; the Modify event is sent so the
			// view binds the summary to that station, which the assertion checks.
			combo.select(manager.getCommandStationList().indexOf(station));
			combo.notifyListeners(SWT.Modify, new Event());
			assertSame(station, summary.getBinder().getModel());
		});
		return summary;
	}

	private static MultipleObjectContainer container() {
		return rm().getObjectContainerManager().getObjectContainer("CommandStation");
	}

	private static AbstractCommandStationController<?> controller() {
		return (AbstractCommandStationController<?>) manager.getController(station);
	}

	/** Clicks the switch as the mouse does: 0 the station, 1 the power, 2 the programming mode. */
	private static void click(int index) throws Exception {
		summary();
		// Index into the OnOffButtons found in the summary, in the order the comment above gives.
		ui(() -> click(all(summary, OnOffButton.class).get(index)));
	}

	private static void click(OnOffButton button) {
		// The shell is made active, then a left-button MouseUp at (1,1) is sent, which is how the
		// switch is driven here.
		window.getShell().setActive();
		// A disabled switch fails the test instead of the click being ignored.
		assertTrue(button.isEnabled());
		Event event = new Event();
		event.button = 1;
		event.x = event.y = 1;
		button.notifyListeners(SWT.MouseUp, event);
	}

	private static void status(CommandStationStatus status) throws Exception {
		// until polls the condition, because the status changes after the click or call has
		// returned.
		until("status " + status, () -> station.getStatus() == status);
	}

	/** Activated, both tracks off. */
	private static void powerOff() throws Exception {
		summary();
		// From DEACTIVATED the station switch activates it, which leads to POWER_OFF; from any
		// other status but POWER_OFF the controller cuts power directly.
		if (station.getStatus() == DEACTIVATED) click(0);
		else if (station.getStatus() != POWER_OFF) controller().powerSwitch(MONITOR, false);
		status(POWER_OFF);
	}

	/** The programming-mode switch: the detection job starts. */
	private static void program() throws Exception {
		powerOff();
		// Switch 2 turns on programming mode; powerOff comes first because with main power on this
		// switch is disabled (see the status test).
		click(2);
	}

	/** Presses the visible button whose text starts so (a radio or check button gets selected first). */
	private static void press(Shell shell, String text) throws Exception {
		ui(() -> {
			for (Button button : all(shell, Button.class))
				if (button.isVisible() && button.getText().replace("&", "").startsWith(text)) {
					assertTrue(text, button.isEnabled());
					// notifyListeners alone does not change a radio or check button's state, so it
					// is selected first, as a real click would do.
					if ((button.getStyle() & (SWT.RADIO | SWT.CHECK)) != 0) button.setSelection(true);
					button.notifyListeners(SWT.Selection, new Event());
					return;
				}
			fail("No button " + text);
		});
	}

	@Test
	public void statusMovesWithTheViewsSwitches() throws Exception {
		powerOff();
		// From POWER_OFF switch 0 deactivates: the track disconnects and the power switch becomes
		// disabled.
		click(0);
		status(DEACTIVATED);
		assertFalse(track.isConnected());
		until("power switch off", () -> !all(summary, OnOffButton.class).get(1).isEnabled());
		click(0);
		status(POWER_OFF);
		assertTrue(track.isConnected());
		// Reactivating makes this station the manager's active one.
		assertSame(station, manager.getActiveCommandStation());
		click(1);
		status(POWER_ON);
		assertTrue(track.isMainPower());
		// With main power on, the programming switch is disabled.
		until("programming switch off", () -> !all(summary, OnOffButton.class).get(2).isEnabled());
		click(1);
		status(POWER_OFF);
		assertFalse(track.isMainPower());
	}

	private static org.eclipse.swt.widgets.List alarms() {
		// The SWT List inside the summary's first AlarmViewer; it is written with its full name
		// because java.util.List is imported.
		return all(all(summary, AlarmViewer.class).get(0), org.eclipse.swt.widgets.List.class).get(0);
	}

	@Test
	public void anOverloadRaisesAnAlarmUntilAcknowledged() throws Exception {
		powerOff();
		controller().powerSwitch(MONITOR, true);
		// After overload the station goes to OVERLOAD and exactly one alarm containing Surcharge
		// appears.
		track.overload();
		status(OVERLOAD);
		until("alarm shown", () -> alarms().getItemCount() == 1);
		assertTrue(controller().getAlarms().get(0).contains("Surcharge"));
		// Acknowledging through the window's button clears both the list widget and the
		// controller's alarms.
		press(window.getShell(), "Acquitter les alarmes");
		until("alarms acknowledged", () -> alarms().getItemCount() == 0);
		assertTrue(controller().getAlarms().isEmpty());
	}

	@Test
	public void detectionMakesANewDecoderThenFindsItThenAttachesAnother() throws Exception {
		// Count before, to show that the first pass adds exactly one decoder and the second adds
		// none.
		int decoders = manager.getDecoderList().size();
		program();
		Shell wizard = shell(WIZARD);
		// First pass: the choice to create a new decoder, then Next twice and Finish; the decoder
		// lands in the folder Nouveau decodeurs.
		press(wizard, "Je souhaite creer");
		press(wizard, "Next");
		press(wizard, "Next");
		press(wizard, "Finish");
		until("decoder on the programming track", () -> station.getDecoderOnProgrammingTrack() != null);
		Decoder made = station.getDecoderOnProgrammingTrack();
		assertEquals("Nouveau decodeurs", ((Folder) made.eContainer()).getName());
		assertEquals(decoders + 1, manager.getDecoderList().size());
		// CVs 105 and 106 on the track are combined by DccHelper.getUserID and must give the
		// model's user ID.
		assertEquals(made.getUserID(), DccHelper.getUserID(track.readCV(105), track.readCV(106)));

		program();
		Shell match = shell(WIZARD);
		// The same decoder is back on the track, so the wizard must open on OneMatchWizPage; OUI
		// accepts the match.
		ui(() -> assertTrue(((WizardDialog) match.getData()).getCurrentPage() instanceof OneMatchWizPage));
		press(match, "OUI");
		press(match, "Next");
		press(match, "Finish");
		until("the match on the programming track", () -> station.getDecoderOnProgrammingTrack() == made);
		assertEquals(decoders + 1, manager.getDecoderList().size());

		// Another registered decoder, made as "Ajouter" makes it, whose CV3 was changed in MyCube: the wizard is asked to write it.
		DecoderController other = manager.getController(new DecoderFactory().createModel());
		other.getModel().setName("Attached");
		other.setUserID(manager.getNewUserID());
		// CV3 set to 5 is recorded as written by dummyWriteCV, then set to 7, so the stored value
		// differs from the last write; after attaching, the track must read 7.
		other.setCVValue(3, 5);
		other.dummyWriteCV(other.getCVs(3));
		other.setCVValue(3, 7);
		manager.addDecoderToDatabase(other.getModel());
		program();
		Shell attach = shell(WIZARD);
		// NON turns down the proposed match; the next page lists the registered decoders.
		press(attach, "NON");
		press(attach, "Next");
		ui(() -> {
			// Only the visible List of the current page counts; the entry beginning "Attached ("
			// is selected and a Selection event sent so the page sees the choice.
			org.eclipse.swt.widgets.List list = all(attach, org.eclipse.swt.widgets.List.class).stream().filter(Control::isVisible).findFirst().get();
			for (int i = 0; i < list.getItemCount(); i++)
				if (list.getItem(i).startsWith("Attached (")) list.select(i);
			list.notifyListeners(SWT.Selection, new Event());
		});
		press(attach, "Next");
		ui(() -> {
			// The last visible switch of this page is clicked before Finish; the CV3 and user ID
			// checks below then expect the values on the track.
			List<OnOffButton> switches = all(attach, OnOffButton.class);
			switches.removeIf(b -> !b.isVisible());
			click(switches.get(switches.size() - 1));
		});
		press(attach, "Finish");
		until("the attached decoder on the programming track", () -> station.getDecoderOnProgrammingTrack() == other.getModel());
		// 7, the last value in the model, not the 5 recorded as written.
		assertEquals(7, track.readCV(3));
		assertEquals(other.getUserID(), DccHelper.getUserID(track.readCV(105), track.readCV(106)));
	}

	@Test
	public void withNoDecoderTheUserIsToldAndCVsFail() throws Exception {
		// DECODER_PROPERTY set to none for this test only; finally clears it so that later tests
		// find a decoder.
		System.setProperty(DccTrack.DECODER_PROPERTY, "none");
		try {
			program();
			// Detection must end in a dialog containing "Aucun décodeur", with the station left in
			// SERVICE and no decoder.
			assertTrue(dismiss("D\u00e9tection du d\u00e9codeur").contains("Aucun d\u00e9codeur"));
			status(SERVICE);
			assertNull(station.getDecoderOnProgrammingTrack());
			// With a null address both CV operations must throw
			// NoDecoderOnProgrammingTrackDCCException.
			assertThrows(NoDecoderOnProgrammingTrackDCCException.class, () -> controller().readCV(null, 1, MONITOR));
			assertThrows(NoDecoderOnProgrammingTrackDCCException.class, () -> controller().writeCV(null, 1, 3, false, MONITOR));
		} finally {
			System.clearProperty(DccTrack.DECODER_PROPERTY);
		}
	}

	@Test
	public void operationsNeedTheirStatusAndValidCVs() throws Exception {
		powerOff();
		AbstractCommandStationController<?> controller = controller();
		DccAddress address = new DccAddress("3");
		Class<InvalidCommandStationStatusForThisOperationDCCException> invalid = InvalidCommandStationStatusForThisOperationDCCException.class;
		// In POWER_OFF reading a CV and setting the speed are both refused with the status
		// exception.
		assertThrows(invalid, () -> controller.readCV(null, 1, MONITOR));
		assertThrows(invalid, () -> controller.setSpeedAndDirection(address, 5, DccDirection.NORMAL));
		controller.powerSwitch(MONITOR, true);
		// With power on, speed 5 in REVERSE for address 3 reads back on the track as speed 5, not
		// forward.
		controller.setSpeedAndDirection(address, 5, DccDirection.REVERSE);
		assertEquals(5, track.getSpeed(3, false));
		assertFalse(track.isForward(3, false));
		// writeCV returns the value written, 9, and reading CV4 gives 9 back.
		assertEquals(9, controller.writeCV(address, 4, 9, false, MONITOR));
		assertEquals(9, controller.readCV(address, 4, MONITOR));
		// A CV value of 256 is past the 0 to 255 byte range, and CV number 0 is refused too; both
		// throw IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> controller.writeCV(address, 4, 256, false, MONITOR));
		assertThrows(IllegalArgumentException.class, () -> controller.readCV(address, 0, MONITOR));
		controller.deactivate(MONITOR);
		// Once deactivated, even powerSwitch is refused for its status.
		assertThrows(invalid, () -> controller.powerSwitch(MONITOR, true));
	}

	/** Runs only where the stand-in sudo comes first on PATH (README), so that no run halts the machine. */
	@Test
	public void eteindreMyCubeAsksSavesAndHalts() throws Exception {
		File sudo = null;
		// Takes the first executable sudo in PATH order, the one a plain sudo command would run.
		for (String dir : System.getenv("PATH").split(File.pathSeparator))
			if (sudo == null && new File(dir, "sudo").canExecute()) sudo = new File(dir, "sudo");
		// The test is skipped, not failed, unless that sudo's content holds the marker string
		// checked here.
		assumeTrue(sudo != null && new String(Files.readAllBytes(sudo.toPath())).contains("stand-in"));
		File log = new File(System.getenv().getOrDefault("SUDO_STANDIN_LOG", "/tmp/sudo-standin.log"));
		// The log's length before the run, so that only text appended by this run is searched
		// below.
		long size = log.length();
		summary();
		// An unsaved name change; the XMI check at the end shows it was saved before the halt.
		station.setName("Saved before halting");
		ui(() -> {
			window.getShell().setActive();
			ToolBar toolBar = all(all(window.getShell(), ECommandStationButton.class).get(0), ToolBar.class).get(0);
			// The toolbar menu of the ECommandStationButton holds the entry; choose shows the menu
			// and selects it.
			choose(toolBar.getMenu(), "Eteindre MyCube");
		});
		// OK confirms the first dialog with that title; a second one reporting the shutdown is
		// then closed by dismiss.
		press(shell("Eteindre MyCube"), "OK");
		assertTrue(dismiss("Eteindre MyCube").contains("Shuting down"));
		// Only the appended part of the log is searched for the halt command that sudo was asked
		// to run.
		assertTrue(new String(Files.readAllBytes(log.toPath())).substring((int) size).contains("would run: halt"));
		// The station's XMI file in the CommandStation container must hold the new name.
		File xmi = new File(container().getResourceURI(container().getRepositoryURI(), station).toFileString());
		assertTrue(new String(Files.readAllBytes(xmi.toPath())).contains("Saved before halting"));
	}
}
