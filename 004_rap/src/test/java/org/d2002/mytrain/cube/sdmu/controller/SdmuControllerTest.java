/*
 * Feeds SDMU text frames to a controller bound to a fresh Sdmu model, then checks the speed,
 * acceleration, mileage, firmware and error code left in the model, and which frames were reported
 * as errors. Each test gets its own model, error list and controller from the field initialisers,
 * so no state crosses tests. frames() pushes strings in the given order. Each speed is taken
 * against the previous accepted sample, so frame order matters.
 */
package org.d2002.mytrain.cube.sdmu.controller;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.d2002.mytrain.cube.sdmu.controller.ISdmuController.eURLScheme;
import org.d2002.mytrain.cube.sdmu.controller.exception.InvalidFrameContentException;
import org.d2002.mytrain.cube.sdmu.controller.exception.UnsupportedURLException;
import org.d2002.mytrain.cube.sdmu.model.sdmu.Sdmu.Sdmu;
import org.d2002.mytrain.cube.sdmu.model.sdmu.Sdmu.SdmuFactory;
import org.junit.Test;

/** The rules of the SDMU frames (V=firmware;D=wheel turns;T=ticks;E=error, hex) and of the address schemes. */
public class SdmuControllerTest {

	/** km/h for one wheel turn (700 mm) in 0x1000 ticks of 34.5 µs. */
	static final double TURN = Math.PI * 0.7 / (0x1000 * 34.5e-6) * 3.6;

	final Sdmu sdmu = SdmuFactory.eINSTANCE.createSdmu();
	final List<Exception> errors = new ArrayList<>();
	/**
	 * Records every exception before passing it to the inherited handling, so tests can count and
	 * inspect reported errors while the controller's normal behaviour still runs.
	 */
	final SdmuController controller = new SdmuController(sdmu) {
		public void processException(Exception e) {
			errors.add(e);
			super.processException(e);
		}
	};

	void frames(String... frames) {
		for (String frame : frames) controller.processMessage(frame);
	}

	@Test
	public void theFirstSamplesGiveNoSpeedThenNoAcceleration() {
		frames("V=12;D=10;T=1000;E=0");
		assertEquals(0, sdmu.getSpeed(), 0);
		// D is hex: 0x10 is 16 turns of 0.7π m, about 35.19 m. The first frame has no previous
		// sample, so the speed stays 0.
		assertEquals(0x10 * Math.PI * 0.7, sdmu.getMileage(), 1e-9);
		assertEquals("12", sdmu.getFirmware());
		// The empty frame in between raises no error, as the final check shows, and does not break
		// the speed pair.
		frames("", "D=11;T=2000;E=0");
		// TURN is about 56.02 km/h: 2.199 m in 0x1000 × 34.5 µs = 0.1413 s.
		assertEquals(TURN, sdmu.getSpeed(), 1e-9);
		assertEquals(0, sdmu.getAcceleration(), 0);
		frames("D=13;T=3000;E=0");
		assertEquals(2 * TURN, sdmu.getSpeed(), 1e-9);
		// Speed rose from TURN to 2·TURN in one frame, so the expected acceleration is that gain
		// in m/s: TURN/3.6, about 15.56.
		assertEquals(TURN / 3.6, sdmu.getAcceleration(), 1e-9);
		assertTrue(errors.isEmpty());
	}

	@Test
	public void theTickCounterWrapsAround() {
		// T wraps at 0x10000. 0x0800 − 0xF800 is −0xF000, and adding 0x10000 gives 0x1000 ticks
		// for one turn, so exactly TURN.
		frames("D=1;T=F800;E=0", "D=2;T=0800;E=0");
		assertEquals(TURN, sdmu.getSpeed(), 1e-9);
		assertTrue(errors.isEmpty());
	}

	@Test
	public void aCounterGoingBackwardsIsReportedAndGivesNoSpeed() {
		frames("D=5;T=1000;E=0", "D=6;T=2000;E=0", "D=2;T=3000;E=0");
		assertEquals(1, errors.size());
		assertTrue(errors.get(0) instanceof InvalidFrameContentException);
		assertEquals(0, sdmu.getSpeed(), 0);
		// The rejected frame still sets the mileage from its own counter: 2 turns.
		assertEquals(2 * Math.PI * 0.7, sdmu.getMileage(), 1e-9);
		frames("D=3;T=4000;E=0");
		// The next speed is taken against the D=2 sample: one turn in 0x1000 ticks.
		assertEquals(TURN, sdmu.getSpeed(), 1e-9);
	}

	@Test
	public void aSpeedBeyondTheThresholdIsReportedAndDropped() {
		// a turn in one tick, then a turn in no tick at all
		frames("D=1;T=10;E=0", "D=2;T=11;E=0");
		assertEquals(1, errors.size());
		assertEquals(0, sdmu.getSpeed(), 0);
		frames("D=3;T=11;E=0");
		// The third frame, a turn in zero ticks, adds a second error.
		assertTrue(errors.get(1).getMessage().startsWith("Mesure de vitesse incorrecte"));
		assertEquals(0, sdmu.getSpeed(), 0);
	}

	@Test
	public void anAccelerationBeyondTheThresholdIsReportedAndDropped() {
		// one turn, then ten turns in 0x1000 ticks: 140 m/s more within a frame
		frames("D=1;T=1000;E=0", "D=2;T=2000;E=0", "D=C;T=3000;E=0");
		assertEquals(1, errors.size());
		assertEquals(10 * TURN, sdmu.getSpeed(), 1e-9);
		assertEquals(0, sdmu.getAcceleration(), 0);
	}

	@Test
	public void missingFieldsTakeTheirDefaults() {
		frames("V=12;D=1;T=1;E=0");
		frames("D=1;T=1");
		assertEquals("12", sdmu.getFirmware());
		// With E missing the error code takes the default 0xFF, and with that code the reset-error
		// action is enabled.
		assertEquals(0xFF, sdmu.getErrorCode());
		assertTrue(controller.getAction(SdmuController.ACTION_RESETERROR).isEnabled());
		frames("T=2;E=3");
		assertEquals(3, sdmu.getErrorCode());
		assertEquals(1, errors.size());
		// Across these three frames only one error is reported, and the frame without D leaves the
		// mileage at 0.
		assertEquals(0, sdmu.getMileage(), 0);
	}

	@Test
	public void theAddressGivesTheScheme() throws Exception {
		// Both file:/tmp/x and file:x count as the file scheme.
		String[] addresses = { "demo://", "btspp://0B1000000001:1", "file:/tmp/x", "file:x" };
		eURLScheme[] schemes = { eURLScheme.demo, eURLScheme.btspp, eURLScheme.file, eURLScheme.file };
		for (int i = 0; i < addresses.length; i++) {
			sdmu.setAddress(addresses[i]);
			assertEquals(schemes[i], controller.getURLScheme());
		}
		// spp is not one of the schemes, so getURLScheme must throw UnsupportedURLException.
		sdmu.setAddress("spp://x");
		try {
			controller.getURLScheme();
			fail();
		} catch (UnsupportedURLException e) {
			// no connector for it
		}
	}
}
