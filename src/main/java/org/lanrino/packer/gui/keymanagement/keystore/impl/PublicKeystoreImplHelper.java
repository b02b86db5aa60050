package org.lanrino.packer.gui.keymanagement.keystore.impl;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import org.lanrino.packer.gui.keymanagement.KeyContainer;

/**
 * Static conversions between public keys and stored bytes (X.509 encoding, unencrypted), the
 * counterpart of PrivateKeystoreImplHelper.
 */
public class PublicKeystoreImplHelper {

  /**
   * Throws ClassCastException for containers whose key is not a PublicKey.
   */
  public static byte[] encodeKeyBytes(KeyContainer keyContainer) {
    PublicKey publicKey = (PublicKey) keyContainer.getKey();
    return new X509EncodedKeySpec(publicKey.getEncoded()).getEncoded();
  }

  /**
   * Returns null for absent bytes or bytes that are no X.509 RSA key, so the caller can drop the
   * entry.
   */
  public static PublicKey decodeKeyBytes(byte[] keyBytes) {
    if (keyBytes == null) {
      return null;
    }
    try {
      return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
    } catch (Exception e) {
      return null;
    }
  }
}
