package org.lanrino.packer.gui.keymanagement;

import java.io.File;
import java.security.Key;
import java.security.PrivateKey;

import org.lanrino.packer.gui.constants.KeyfileType;
import org.lanrino.packer.shared.keyio.KeyLoader;
import org.lanrino.packer.shared.keyio.KeyLoaderFactory;
import org.lanrino.packer.shared.keyio.output.KeyloadOutput;
import org.lanrino.packer.shared.keyio.output.KeyloadResult;

public class PrivateKeyContainer
    extends KeyContainer {

  private PrivateKey privateKey;

  /**
   * Keyfile-only container: key and hash stay null until loadKey succeeds.
   */
  public PrivateKeyContainer(String name, File keyfile) {
    this.keyName = name;
    this.keyfile = keyfile;
    this.keyFileType = KeyfileType.KEYFILE;
  }

  /**
   * Keystore container whose keyfile is the keystore file. The key and hash are filled only by
   * loadKey.
   */
  public PrivateKeyContainer(
      String name,
      File keyfile,
      String keystorePassword,
      String keyentryAlias,
      String keyentryPassword) {
    this.keyName = name;
    this.keyfile = keyfile;
    this.keystorePassword = keystorePassword;
    this.keyentryAlias = keyentryAlias;
    this.keyentryPassword = keyentryPassword;
    this.keyFileType = KeyfileType.KEYSTORE;
  }

  /**
   * The builder path takes a key that is already loaded. init() hashes it at once, so privateKey
   * must be set or construction fails with a NullPointerException.
   */
  public PrivateKeyContainer(PrivateKeyContainerBuilder privateKeyContainerBuilder) {
    keyfile = privateKeyContainerBuilder.keyfile;
    keystorePassword = privateKeyContainerBuilder.keystorePassword;
    keyentryAlias = privateKeyContainerBuilder.keyentryAlias;
    keyentryPassword = privateKeyContainerBuilder.keyentryPassword;
    keyName = privateKeyContainerBuilder.keyName;
    key = privateKeyContainerBuilder.privateKey;
    privateKey = privateKeyContainerBuilder.privateKey;
    keyFileType = privateKeyContainerBuilder.keyfileType;
    init();
  }

  /**
   * A builder used to build instances of the {@link PrivateKeyContainer} class.
   */
  public static class PrivateKeyContainerBuilder {
    File keyfile;
    String keystorePassword;
    String keyentryAlias;
    String keyentryPassword;
    String keyName;
    PrivateKey privateKey;
    /**
     * Package-private so the container constructor can copy them directly.
     */
    KeyfileType keyfileType;

    /**
     * Used to set the .key-file to load the key from.
     *
     * @param keyfile the key-file
     * @return the builder with the file set.
     */
    public PrivateKeyContainerBuilder keyfile(File keyfile) {
      this.keyfile = keyfile;
      return this;
    }

    /**
     * Used to set the password of the keystore (.pfx) to load the key from.
     *
     * @param keystorePassword the password of the keystore
     * @return the builder with the keystorePassword set.
     */
    public PrivateKeyContainerBuilder keystorePassword(String keystorePassword) {
      this.keystorePassword = keystorePassword;
      return this;
    }

    /**
     * Sets the alias of the key-entry to load the key from.
     * The keyentryalias is used to identify its keyenty (key) in the keystore (.pfx).
     *
     * @param keyentryAlias the keyentryalias to load the key from
     * @return the builder with the keyentryalias set.
     */
    public PrivateKeyContainerBuilder keyentryAlias(String keyentryAlias) {
      this.keyentryAlias = keyentryAlias;
      return this;
    }

    /**
     * Sets the password of the keyentry. Not to be confused with the password
     * of the keystore itself. The latter is used to decrypt the whole keystore.
     *
     * @param keyentryPassword the password of the keyentry
     * @return the buidler.
     */
    public PrivateKeyContainerBuilder keyentryPassword(String keyentryPassword) {
      this.keyentryPassword = keyentryPassword;
      return this;
    }

    /**
     * Sets the name of the key.
     *
     * @param keyName Sets the name of the key.
     * @return the builder
     */
    public PrivateKeyContainerBuilder keyName(String keyName) {
      this.keyName = keyName;
      return this;
    }

    /**
     * Sets the private key for this private key container.
     *
     * @param privateKey the private key to load the container with. Can be retrieved by getKey(), getPrivateKey().
     * @return the buidler.
     */
    public PrivateKeyContainerBuilder privateKey(PrivateKey privateKey) {
      this.privateKey = privateKey;
      return this;
    }

    /**
     * Sets the type of the keyfile in which the key resides either .key or .pfx
     *
     * @param keyfileType the filetype of the key.
     * @return the buidler.
     */
    public PrivateKeyContainerBuilder keyfileType(KeyfileType keyfileType) {
      this.keyfileType = keyfileType;
      return this;
    }

    /**
     * Build a new private key container with the specified values
     *
     * @return the new private key container.
     */
    public PrivateKeyContainer build() {
      return new PrivateKeyContainer(this);
    }
  }

  /**
   * Loads the key from either a {@link java.security.KeyStore} (if keyentryAlias is set)
   * or a .key-file (if keyentryAlias is not set).
   *
   * @return the KeyloadOutput with the result of the {@link KeyLoader}.
   */
  @Override
  public KeyloadOutput loadKey() {
    KeyloadOutput output = null;
    KeyLoader keyLoader = KeyLoaderFactory.getKeyLoader();

    KeyfileType keyfileType = null;

    // The source is chosen by keyentryAlias, not by keyFileType. keyfile must be non-null in both
    // branches because toPath is called on it.
    if (this.keyentryAlias != null) {
      output = keyLoader.loadPrivateKeyFromKeystore(
          this.keyfile.toPath(),
          this.keystorePassword,
          this.keyentryAlias,
          this.keyentryPassword);
      keyfileType = KeyfileType.KEYSTORE;
    }
    else {
      output = keyLoader.loadPrivateKeyFromKeyFile(
          this.keyfile.toPath());
      keyfileType = KeyfileType.KEYFILE;
    }

    // On any other result the container is left unchanged, and the caller reads the failure from
    // output.
    if (KeyloadResult.OK.equals(output.getResult())) {
      // The cast expects the loader to return a PrivateKey on OK. key is assigned before calcHash
      // because calcHash hashes key.
      this.privateKey = (PrivateKey) output.getKey();
      key = this.privateKey;
      // keyFileType follows the branch that ran, so it can overwrite a type given to the builder.
      keyFileType = keyfileType;
      calcHash();
    }
    return output;
  }

  public PrivateKey getPrivateKey() {
    return privateKey;
  }

  /**
   * Returns the same object as key, since both are always assigned together.
   */
  @Override
  public Key getKey() {
    return privateKey;
  }
}
