package org.lanrino.packer.shared.error.crypto;

import java.text.MessageFormat;

import org.apache.commons.lang3.StringUtils;

/**
 * Transportklasse. Symbolisiert genau einen Kryptographie-Fehler.
 * Ein Fehler kann Parameter haben. Diese werden von der Invoking-Klasse eingespeift.
 * Der über die get-Methode angeforderte Text wird automatisch formatiert.
 */
public class CryptoError {

    private final NamedError errorId;
    private final String[] params;

    /**
     * The array is stored as passed and getParams returns that same array, so changes to it after
     * construction show up in getText and toString.
     */
    public CryptoError(NamedError errorId, String... parameters) {

        this.errorId = errorId;
        this.params = parameters;
    }

    public NamedError getErrorId() {
        return errorId;
    }

    public String[] getParams() {

        return params;
    }

    public String getText() {

        String text = errorId.getText();
        // MessageFormat runs only when parameters are given; otherwise the text is returned
        // verbatim, and a null text becomes an empty string.
        if (text != null && params != null && params.length > 0) {
            return MessageFormat.format(text, (Object[]) params);
        } else {
            return StringUtils.defaultString(text);
        }
    }

    @Override
    public String toString() {

        // errorId must not be null here. The result is the enum name plus the joined parameters.
        String result = this.errorId.toString();
        if (params != null && params.length > 0) {
            result += "(" + StringUtils.join(params, ", ") + ")";
        }
        return result;
    }
}
