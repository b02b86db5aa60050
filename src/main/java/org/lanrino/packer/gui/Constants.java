package org.lanrino.packer.gui;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public final class Constants {

	private static final String BUNDLE_NAME = "gpacker_constants"; //$NON-NLS-1$

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private Constants() {
	}

	/**
	 * Liest einen String aus dem Resource-Bundle gpacker_constants
	 *
	 * @param key Schlüssel, nach dem der String gesucht wird
	 * @return den Wert zum Schlüssel oder {@code !key!}, falls der Schlüssel nicht existiert
	 */
	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}

}
