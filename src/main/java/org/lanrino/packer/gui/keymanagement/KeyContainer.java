package org.lanrino.packer.gui.keymanagement;

import java.io.File;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.lanrino.packer.gui.constants.KeyfileType;
import org.lanrino.packer.gui.utils.HexUtil;
import org.lanrino.packer.shared.keyio.output.KeyloadOutput;

/**
 * Fields are package-private so the subclasses and their constructors fill them directly. key and
 * keyHash stay null until a key is passed in or loaded.
 */
public abstract class KeyContainer {

  Key key;

  File keyfile;

  String keystorePassword;

  String keyentryAlias;

  String keyentryPassword;

  String keyName;

  KeyfileType keyFileType;

  String keyHash;

  public abstract KeyloadOutput loadKey();

  public abstract Key getKey();

  public String getName() {
    return keyName;
  }

  /**
   * @return the keyfile (.key-file) if the key was laoded from it.
   * Otherwise it returns null.
   */
  public File getKeyfile() {
    return keyfile;
  }

  /**
   * @return the password for the keystore (.pfx) if the key was laoded from it.
   * Otherwise it returns null.
   */
  public String getKeystorePassword() {
    return keystorePassword;
  }

  /**
   * @return the name of the keyentry in the keystore (.pfx) if the key was laoded from it.
   * Otherwise it returns null.
   */
  public String getKeyentryAlias() {
    return keyentryAlias;
  }

  /**
   * @return the password of the keyentry in the keystore (.pfx) if the key was laoded from it.
   * Otherwise it returns null.
   */
  public String getKeyentryPassword() {
    return keyentryPassword;
  }

  public KeyfileType getKeyFileType() {
    return keyFileType;
  }

  /**
   * Every loaded key has a unique identifier. This identifier
   * is the keyentryalias of the key-entry in the keystore (.pfx-file) or
   * the filename without the path of the .key-file.
   *
   * @return null if no keyfile or keyentryalias is set. Otherwise the identifier is returned.
   */
  public String getKeyId() {
    // The alias wins when both are set, as in keystore containers. A key file at /keys/a.key
    // without an alias gives "a.key".
    String result = null;

    if (keyentryAlias != null) {
      result = keyentryAlias;
    }
    else if (keyfile != null) {
      result = keyfile.getName();
    }

    return result;
  }

  public String getHash() {
    return keyHash;
  }

  void init() {
    calcHash();
  }

  /**
   * Sets the hash to the hex-encoded SHA-1 digest of the encoded key.
   */
  void calcHash() {
    // key must be set before this runs, or key.getEncoded() throws a NullPointerException. Every
    // Java platform must provide SHA-1, so the catch is not expected to fire.
    try {
      MessageDigest md = MessageDigest.getInstance("SHA-1");
      byte[] hash = md.digest(key.getEncoded());
      keyHash = HexUtil.bytesToHex(hash);
    } catch (NoSuchAlgorithmException e) {
      throw new RuntimeException(e);
    }
  }
}
