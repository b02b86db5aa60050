package org.lanrino.crypto.key.interfaces;

import java.security.PublicKey;

/**
 * Mit diesem Klasse ist es möglich unterschiedlichste Schlüssel innerhalb einer verarbeitung zu
 * halten und in Listen an die Algorithmen auszugeben.
 */
public class MyPublicKey {

  /**
   * Die Id.
   */
  private final String keyID;

  /**
   * Der Schlüssel.
   */
  private final PublicKey publicKey;

  /**
   * Instantiates a new my public key.
   *
   * @param keyID the key ID
   * @param publicKey the public key
   */
  public MyPublicKey(final String keyID, final PublicKey publicKey) {
    super();
    // There are no null checks here. keyID becomes the KeyInfo Id during encryption, and publicKey
    // wraps the symmetric key and is written into that KeyInfo.
    this.keyID = keyID;
    this.publicKey = publicKey;
  }

  /**
   * Gets the key ID.
   *
   * @return the keyID
   */
  public String getKeyID() {
    return this.keyID;
  }

  /**
   * Gets the public key.
   *
   * @return the public key
   */
  public PublicKey getPublicKey() {
    return this.publicKey;
  }

}
