/*
 * Provides the key-file suffixes and looks up text in the xpacker_constants resource bundle, which
 * is loaded once when the class initialises. A missing bundle makes class initialisation fail. A
 * missing key returns the key wrapped in exclamation marks, for example "!error.arg1!".
 */
package org.lanrino.xpacker.constants;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public final class Constants {

	private Constants() {
	}

	public static final String PRIVATE_KEY_SUFFIX = ".pri";

	public static final String PUBLIC_KEY_SUFFIX = ".pub";

	private static final String CR = System.getProperty("line.separator");

	private static final String BUNDLE_NAME = "xpacker_constants"; //$NON-NLS-1$

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);


	/**
	 * Joins six bundle entries with the platform line separator and leaves a blank line before the
	 * last one.
	 */
	public static String getArgsError() {
		return getString("error.arg1") + CR + getString("error.arg2") + CR + getString("error.arg3") + CR
				+ getString("error.arg4") + CR + getString("error.arg5") + CR + CR + getString("error.arg6") + CR;
	}

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}

}
