package org.d2002.util.misc;

import java.util.regex.Pattern;

/**
 * Properties read from one line of key=value pairs, for example "V=1.2;D=00A0;E=00" with the
 * separator ";". Keys and values are trimmed; a pair without '=' or without a key is skipped.
 */
public class Properties extends java.util.Properties {

	private static final long serialVersionUID = 1L;

	public Properties(String text, String separator) {
		for (String pair : text.split(Pattern.quote(separator))) {
			int index = pair.indexOf('=');
			if (index > 0 && pair.substring(0, index).trim().length() > 0)
				setProperty(pair.substring(0, index).trim(), pair.substring(index + 1).trim());
		}
	}
}
