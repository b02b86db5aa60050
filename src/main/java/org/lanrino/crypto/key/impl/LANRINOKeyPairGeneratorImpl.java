package org.lanrino.crypto.key.impl;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import org.lanrino.crypto.key.interfaces.LANRINOKeyPairGenerator;

/**
 * LANRINOKeyPairGeneratorImpl.
 *
 */
class LANRINOKeyPairGeneratorImpl implements LANRINOKeyPairGenerator {

  /** KeyGenerator für RSA. */
  private final KeyPairGenerator keyGenerator = KeyPairGenerator.getInstance("RSA");

  /**
   * Konstruktor für die Klasse {@link LANRINOKeyPairGeneratorImpl}.
   *
   * @throws NoSuchAlgorithmException Ist der angegebene Algorithmus nicht gefunden.
   */
  public LANRINOKeyPairGeneratorImpl() throws NoSuchAlgorithmException {
    // Pairs are 2048-bit RSA, seeded from their own SecureRandom. Initialisation happens once, so
    // every generateKey call yields a new pair of that size.
    keyGenerator.initialize(2048, new SecureRandom());
  }

  @Override
  public KeyPair generateKey() {
    return keyGenerator.generateKeyPair();
  }
}
