package org.d2002.crossplatform;

/**
 * Tells whether the code runs on RAP (in a browser) or on RCP (SWT desktop).
 */
public class CrossPlatformHelper {

	private static final boolean RAP = isClassPresent("org.eclipse.rap.rwt.RWT");

	private static boolean isClassPresent(String className) {
		try {
			Class.forName(className, false, CrossPlatformHelper.class.getClassLoader());
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}

	public static boolean isRAP() {
		return RAP;
	}

	public static boolean isRCP() {
		return !RAP;
	}
}
