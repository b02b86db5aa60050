package org.lanrino.crypto.key.impl;

import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.KeyGenerator;

import org.lanrino.crypto.key.interfaces.LANRINOKeyGenerator;
import org.lanrino.packer.shared.crypto.AESBitSize;

/**
 * LANRINOKeyGeneratorImpl.
 *
 */
class LANRINOKeyGeneratorImpl implements LANRINOKeyGenerator {

  /** KeyGenerator für AES. */
  private final KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");

  /**
   * Konstruktor für die Klasse LANRINOKeyGeneratorImpl.
   *
   * @throws NoSuchAlgorithmException Ist der angegebene Algorithmus nicht gefunden.
   */
  public LANRINOKeyGeneratorImpl() throws NoSuchAlgorithmException {
    // Every generated AES key is 128 bits, the size XMLCipher.AES_128 expects. The generator is
    // set up once here and reused for every call.
    keyGenerator.init(AESBitSize.AES_128.getBitsize(), new SecureRandom());
  }

  @Override
  public Key generateKey() {
    return keyGenerator.generateKey();
  }
}
