/*
 * Checked exception carrying one or more CryptoError entries. KeyLoaderImpl relies on
 * containsNamedError to map the error ids to load results.
 */
package org.lanrino.packer.shared.error.crypto;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class CryptoException extends Exception {

    private List<CryptoError> errors;

    public CryptoException(CryptoError error) {

        super("Operation konnte nicht durchgeführt werden, da folgender Fehler aufgetreten ist: " + error.getText());
        // Unlike the list constructor, the message here uses the formatted text of the single
        // error rather than its toString.
        this.errors = Collections.singletonList(error);
    }

    public CryptoException(List<CryptoError> errors) {

        // Join calls toString on each error, so the message shows ids and raw parameters, e.g.
        // "NO_SUCH_ALGORITHM_ERROR(AES, x)".
        super("Operation konnte nicht durchgeführt werden, da folgende Fehler aufgetreten sind: " + StringUtils.join(errors, " , "));
        // Unmodifiable view: callers cannot change it, but later changes to the passed list still
        // show through.
        this.errors = Collections.unmodifiableList(errors);
    }

    public CryptoException(NamedError errorId, String... params) {

        this(new CryptoError(errorId, params));
    }

    public List<CryptoError> getErrors() {
        return errors;
    }

    /**
     * Findet heraus, ob einer der Fehler in der Liste eine bestimmte Fehlerkennung hat.
     *
     * @param namedError Fehlerkennung
     * @return True, wenn die Fehlerkennung enthalten ist.
     */
    public boolean containsNamedError(NamedError namedError) {

        // Scans in list order and stops at the first error whose id equals the argument; false for
        // an empty list.
        for (CryptoError error : this.getErrors()) {
            if (error.getErrorId().equals(namedError)) {
                return true;
            }
        }
        return false;
    }
}
