/*
 * Converts between key objects and the encrypted bytes stored in preferences, using
 * CryptographySupportShared. A private key is PKCS#8-encoded and then encrypted with the AES
 * master key. The master key itself is encrypted with a password and rebuilt as an AES key.
 */
package org.lanrino.packer.gui.keymanagement.keystore.impl;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.SecretKey;

import org.lanrino.packer.gui.keymanagement.KeyContainer;
import org.lanrino.packer.shared.crypto.CryptographySupportShared;

public class PrivateKeystoreImplHelper {

  /**
   * This is the inverse of encodeAndEncryptPrivateKey, but the bytes are decoded with an RSA
   * KeyFactory.
   */
  public static PrivateKey decryptAndDecodePrivateKey(byte[] keyEntryBytes, SecretKey secKey)
      throws NoSuchAlgorithmException, InvalidKeySpecException {
    CryptographySupportShared cryptoSupport = new CryptographySupportShared();
    byte[] keyentryBytesDecrypted = cryptoSupport.decrypt(keyEntryBytes, secKey);
    return decodeKeyBytes(keyentryBytesDecrypted);
  }

  public static byte[] encodeAndEncryptPrivateKey(KeyContainer keyContainer, SecretKey secKey) {
    byte[] encodeKeyBytes = encodeKeyBytes(keyContainer);

    CryptographySupportShared cryptoSupport = new CryptographySupportShared();
    return cryptoSupport.encrypt(encodeKeyBytes, secKey);
  }

  static SecretKey decryptSecretKey(byte[] encryptedKeyBytes, String password)
      throws NoSuchAlgorithmException, InvalidKeySpecException {
    CryptographySupportShared cryptoSupport = new CryptographySupportShared();
    byte[] secretKeyBytesDecrypted = cryptoSupport.decryptWithPassword(encryptedKeyBytes, password);
    return cryptoSupport.getKeyFromBytesForAES(secretKeyBytesDecrypted);
  }

  /**
   * The raw bytes from getEncoded are what gets encrypted. decryptSecretKey turns them back into
   * an AES key.
   */
  static byte[] encryptSecretKey(SecretKey secretKey, String password)
      throws NoSuchAlgorithmException, InvalidKeySpecException, NoSuchProviderException {
    CryptographySupportShared cryptoSupport = new CryptographySupportShared();
    return cryptoSupport.encryptWithPassword(secretKey.getEncoded(), password);
  }

  private static byte[] encodeKeyBytes(KeyContainer keyContainer) {
    // The cast fails with ClassCastException for containers that do not hold a PrivateKey.
    PrivateKey privateKey = (PrivateKey) keyContainer.getKey();

    PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(privateKey.getEncoded());

    return keySpec.getEncoded();
  }

  private static PrivateKey decodeKeyBytes(byte[] keyBytes)
      throws NoSuchAlgorithmException, InvalidKeySpecException {
    // RSA is fixed here, so only RSA private keys round-trip through the keystore.
    KeyFactory keyFactory = KeyFactory.getInstance("RSA");
    PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);

    return keyFactory.generatePrivate(keySpec);
  }

  /**
   * This undoes the PrivateKeystoreException wrapping, so callers see the original storage
   * exception.
   */
  static Throwable extractException(Exception exception) {
    if (exception instanceof PrivateKeystoreException) {
      return exception.getCause();
    } else {
      return exception;
    }
  }
}
