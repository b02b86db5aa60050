package org.lanrino.tpacker.impl;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public final class Constants {

    /**
     * {@code 'error.param.option.missing'}
     */
    public static final String CONST_KEY_ERROR_PARAM_OPTION_MISSING = "error.param.option.missing";

    /**
     * {@code 'error.param.characterset_pw_decrypt.notparseable'}
     */
    public static final String CONST_KEY_ERROR_PARAM_CHARACTERSET_PW_DECRYPT_NOT_PARSEABLE = "error.param.characterset_pw_decrypt.notparseable";

    private static final String CR = System.getProperty("line.separator");
    private static final String BUNDLE_NAME = "tpacker_constants"; //$NON-NLS-1$

    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

    private Constants() {
    }

    /**
     * @return hinweis bei falscher args eingabe
     */
    public static String getArgsError() {
        return Constants.getString("error.arg1") + CR
                + Constants.getString("error.arg2") + CR
                + Constants.getString("error.arg3");
    }

    /**
     * Liest einen String aus dem Resource-Bundle tpacker_constants
     *
     * @param key Schlüssel, nach dem der String gesucht wird
     * @return den Wert zum Schlüssel oder {@code !key!}, falls der Schlüssel nicht existiert
     */
    public static String getString(final String key) {
        try {
            return RESOURCE_BUNDLE.getString(key);
        } catch (MissingResourceException e) {
            return '!' + key + '!';
        }
    }

    /**
     * Liest einen String aus dem Resource-Bundle tpacker_constants mit spezifierten Parametern.
     *
     * @param key Schlüssel, nach dem der String gesucht wird
     * @param params zu ersetzenden Parameter
     * @return den Wert zum Schlüssel als printf-kompatiblen String
     */
    public static String getString(final String key, final Object... params) {
        final String baseString = getString(key);
        return String.format(baseString, params);
    }

}
