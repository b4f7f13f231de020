/*
 * Runs real shell commands through Commands.bash with the temporary directory as the working
 * directory, and checks the returned text and exit code.
 */
package org.d2002.raspberry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.d2002.raspberry.Commands.BashResult;
import org.junit.Test;

/** Commands.bash: merged output without repeated lines and the exit code; a command that cannot start gives -1. */
public class CommandsTest {

	private static final String TMP = System.getProperty("java.io.tmpdir");

	@Test
	public void returnsOutputAndExitCode() throws Exception {
		BashResult result = Commands.bash(TMP, "sh", "-c", "pwd; echo a; echo a; echo b >&2; echo a; exit 3");
		assertEquals(3, result.getErrorCode());
		// pwd prints the canonical path. The second "a", right after the first, is dropped,
		// stderr's "b" is merged in, and the later "a" is kept.
		assertEquals(new java.io.File(TMP).getCanonicalPath() + "\na\nb\na\n", result.getOut());
	}

	@Test
	public void aCommandThatCannotStartGivesMinusOne() {
		BashResult result = Commands.bash(TMP, "/nonexistent/command");
		// The error code is -1 when the command cannot start, and the output names the command.
		assertEquals(-1, result.getErrorCode());
		assertTrue(result.getOut(), result.getOut().contains("/nonexistent/command"));
	}
}
