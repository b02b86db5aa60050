/*
 * Contract for a source of single keys, returning one Key per generateKey call.
 */
package org.lanrino.crypto.key.interfaces;

import java.security.Key;

/**
 * Erzeugt symmetrische Schlüssel.
 */
public interface LANRINOKeyGenerator {

    Key generateKey();
}
