/*
 * Runs commands on the board through ProcessBuilder and returns their merged output and exit
 * status as a BashResult. reboot and halt run sudo from /home/pi and report success only when the
 * exit status is 0.
 */
package org.d2002.raspberry;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.d2002.util.Activator;
import org.d2002.util.misc.Logger;

public class Commands {

	public static boolean reboot() {
		try {
			BashResult cr = bash("/home/pi", "sudo", "reboot");
			// Any non-zero status counts as failure, including the -1 that bash returns when the
			// process cannot be started.
			if (cr.getErrorCode()==0) return true;
			return false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static boolean halt() {
		try {
			BashResult cr = bash("/home/pi", "sudo", "halt");
			if (cr.getErrorCode()==0) return true;
			return false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static BashResult bash(String home, String... command) {
		List<String> cmdList = new ArrayList<String>();
		for (String cmd: command) cmdList.add(cmd);
		System.out.println("Raspberry bash: [" + cmdList + "]");
		ProcessBuilder pb = new ProcessBuilder(cmdList);
		pb.directory(new File(home));
		// Stderr is merged into stdout so one reader drains both streams before waitFor.
		pb.redirectErrorStream(true);
		try {
			Process process = pb.start();

			StringBuilder out = new StringBuilder();
			BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line = null, previous = null;
			while ((line = br.readLine()) != null) {
				// Only consecutive repeats are dropped, so lines a, a, b, a become a, b, a, each
				// ending with a newline.
				if (!line.equals(previous)) {
					previous = line;
					out.append(line).append('\n');
				}
			}
			int errorCode = process.waitFor();
			System.out.println("    error code: [" + errorCode + "]");
			System.out.println("    out: [" + out.toString() + "]");
			return new BashResult(out.toString(), errorCode);
		} catch (Exception e) {
			Activator.logger.error("Unable to run Raspberry bash command [" + cmdList + "]", e);
			// On failure the output field holds the exception text, and the error code is -1.
			return new BashResult(Logger.toString(e, false), -1);
		}
	}

	public static class BashResult {
		String out;
		int errorCode;
		BashResult(String out, int errorCode) {
			this.out = out;
			this.errorCode = errorCode;
		}
		public String getOut() {
			return out;
		}
		public int getErrorCode() {
			return errorCode;
		}
	}

}
