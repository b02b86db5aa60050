/*
 * Contract for a source of key pairs, returning one KeyPair of matching public and private key per
 * call.
 */
package org.lanrino.crypto.key.interfaces;

import java.security.KeyPair;

/**
 * Erzeugt asymmetrische Schlüsselpaare.
 */
public interface LANRINOKeyPairGenerator {

    KeyPair generateKey();
}
