/*
 * Checks DccAddress and DccHelper without any UI: parsing and printing addresses, coding an
 * address into its four CVs and back, the user identification pair and the accepted ranges. Only
 * addressCVs needs a DecoderController, taken from the manager for a fresh Decoder, whose CVs
 * setAddress writes and getCVValue reads.
 */
package org.d2002.mytrain.cube.dcc.controller.util;

import static org.junit.Assert.*;

import org.d2002.mytrain.cube.dcc.controller.commandstation.CommandStationManager;
import org.d2002.mytrain.cube.dcc.controller.decoder.DecoderController;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Cube_dccFactory;
import org.junit.Test;

/** NMRA rules: short and long addresses, their CVs (CV1, CV17/CV18, CV29 bit 5), the user identification, CV ranges. */
public class DccHelperTest {

	@Test
	public void shortAndLongAddresses() {
		// 127 is the highest short address and 128 the lowest long one; the "L" suffix makes a
		// small number long, and toString adds it only where the number alone would read as short.
		assertFalse(new DccAddress("127").isLongAddress());
		assertTrue(new DccAddress("128").isLongAddress());
		assertEquals(3, new DccAddress("3L").getNumber());
		assertTrue(new DccAddress("3L").isLongAddress());
		assertEquals("3L", new DccAddress(3, true).toString());
		assertEquals("10239", new DccAddress(10239, true).toString());
		// The first argument labels the failing case: 0, 10240, text and null are all refused.
		for (String bad : new String[] { "0", "10240", "x", null })
			assertThrows(bad, IllegalArgumentException.class, () -> new DccAddress(bad));
	}

	@Test
	public void addressCVs() {
		// Arguments are CV1, CV17, CV18, CV29. 0x06 has bit 5 (0x20) clear, so CV1 gives 3; 0x26
		// has it set, so (0xc4 & 0x3f) × 256 + 0xd2 = 4 × 256 + 210 = 1234.
		assertEquals("3", DccHelper.getAddress(3, 0xc4, 0xd2, 0x06));
		assertEquals("1234", DccHelper.getAddress(3, 0xc4, 0xd2, 0x26));
		// (0xc0 & 0x3f) × 256 + 100 = 100, below 128, so it is printed as "100L".
		assertEquals("100L", DccHelper.getAddress(3, 0xc0, 100, 0x26));
		DecoderController decoder = CommandStationManager.getInstance().getController(Cube_dccFactory.eINSTANCE.createDecoder());
		DccHelper.setAddress(decoder, "1234");
		int[] cv = values(decoder);
		// A long address leaves CV1 at 0, writes 0xc4 and 0xd2 and sets bit 5 of CV29.
		assertArrayEquals(new int[] { 0, 0xc4, 0xd2, 0x26 }, cv);
		assertEquals("1234", DccHelper.getAddress(cv[0], cv[1], cv[2], cv[3]));
		DccHelper.setAddress(decoder, "5");
		cv = values(decoder);
		// A short address writes CV1 and clears bit 5 (0x26 to 0x06), while CV17 and CV18 keep
		// their old values.
		assertArrayEquals(new int[] { 5, 0xc4, 0xd2, 0x06 }, cv);
		assertEquals("5", DccHelper.getAddress(cv[0], cv[1], cv[2], cv[3]));
		DccHelper.setUserID(decoder, 300);
		// 300 = 1 × 256 + 44, so CV106 holds the high byte 1; 65536 does not fit in the two bytes
		// and is refused.
		assertEquals(300, DccHelper.getUserID(decoder.getCVValue(105), decoder.getCVValue(106)));
		assertEquals(1, decoder.getCVValue(106));
		assertThrows(IllegalArgumentException.class, () -> DccHelper.setUserID(decoder, 65536));
	}

	private static int[] values(DecoderController decoder) {
		int[] values = new int[4];
		// addressRelatedCVList is read in the argument order of getAddress, so values() can be
		// passed back to it directly.
		for (int i = 0; i < 4; i++) values[i] = decoder.getCVValue(DccHelper.addressRelatedCVList[i]);
		return values;
	}

	@Test
	public void cvNumbersAndValues() {
		// Values 0..255 and numbers 1..1024 pass, both ends included; one step outside either end
		// throws.
		DccHelper.assertCVValue(0);
		DccHelper.assertCVValue(255);
		DccHelper.assertCVNumber(1);
		DccHelper.assertCVNumber(1024);
		assertThrows(IllegalArgumentException.class, () -> DccHelper.assertCVValue(-1));
		assertThrows(IllegalArgumentException.class, () -> DccHelper.assertCVValue(256));
		assertThrows(IllegalArgumentException.class, () -> DccHelper.assertCVNumber(0));
		assertThrows(IllegalArgumentException.class, () -> DccHelper.assertCVNumber(1025));
	}
}
