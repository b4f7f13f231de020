/*
 * Parses one ";"-separated frame into key/value pairs and checks the trimming and which pieces are
 * kept.
 */
package org.d2002.util.misc;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** A frame of the SDMU wagon read as key=value pairs. */
public class PropertiesTest {

	@Test
	public void readsTrimmedPairsAndSkipsBrokenOnes() {
		Properties frame = new Properties(" V=1.5;D=120.25; T = 3 ;E=;junk;=7;;V2=a=b", ";");
		assertEquals("1.5", frame.getProperty("V"));
		assertEquals("120.25", frame.getProperty("D"));
		assertEquals("3", frame.getProperty("T"));
		assertEquals("", frame.getProperty("E"));
		assertEquals("a=b", frame.getProperty("V2"));
		// Five pairs remain. "junk" has no "=", "=7" has no key and ";;" is empty, so all three
		// are skipped. V2 splits at its first "=" only.
		assertEquals(5, frame.size());
	}
}
