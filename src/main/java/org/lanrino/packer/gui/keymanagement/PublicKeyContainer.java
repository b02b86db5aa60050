package org.lanrino.packer.gui.keymanagement;

import java.io.File;
import java.security.Key;
import java.security.PublicKey;

import org.lanrino.packer.gui.constants.KeyfileType;
import org.lanrino.packer.shared.keyio.KeyLoader;
import org.lanrino.packer.shared.keyio.KeyLoaderFactory;
import org.lanrino.packer.shared.keyio.output.KeyloadOutput;
import org.lanrino.packer.shared.keyio.output.KeyloadResult;

public class PublicKeyContainer
    extends KeyContainer {

  private PublicKey publicKey;

  /**
   * Keyfile-only container: key and hash stay null until loadKey succeeds.
   */
  public PublicKeyContainer(String name, File keyfile) {
    this.keyName = name;
    this.keyfile = keyfile;
    this.keyFileType = KeyfileType.KEYFILE;
  }

  /**
   * Keystore container without a keyentryPassword. The key and hash are filled only by loadKey.
   */
  public PublicKeyContainer(
      String name,
      File keyfile,
      String keystorePassword,
      String keyentryAlias) {
    this.keyName = name;
    this.keyfile = keyfile;
    this.keystorePassword = keystorePassword;
    this.keyentryAlias = keyentryAlias;
    this.keyFileType = KeyfileType.KEYSTORE;
  }

  /**
   * The builder path takes a key that is already loaded. init() hashes it at once, so publicKey
   * must be set or construction fails with a NullPointerException.
   */
  public PublicKeyContainer(PublicKeyContainerBuilder publicKeyContainerBuilder) {
    keyfile = publicKeyContainerBuilder.keyfile;
    keystorePassword = publicKeyContainerBuilder.keystorePassword;
    keyentryAlias = publicKeyContainerBuilder.keyentryAlias;
    // keyentryPassword is kept only for getKeyentryPassword; loadKey never passes it to the
    // loader.
    keyentryPassword = publicKeyContainerBuilder.keyentryPassword;
    keyName = publicKeyContainerBuilder.keyName;
    key = publicKeyContainerBuilder.publicKey;
    publicKey = publicKeyContainerBuilder.publicKey;
    keyFileType = publicKeyContainerBuilder.keyfileType;
    init();
  }

  /**
   * A builder used to build instances of the {@link PublicKeyContainer} class.
   */
  public static class PublicKeyContainerBuilder {
    File keyfile;
    String keystorePassword;
    String keyentryAlias;
    String keyentryPassword;
    String keyName;
    PublicKey publicKey;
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
    public PublicKeyContainerBuilder keyfile(File keyfile) {
      this.keyfile = keyfile;
      return this;
    }

    /**
     * Used to set the password of the keystore (.pfx) to load the key from.
     *
     * @param keystorePassword the password of the keystore
     * @return the builder with the keystorePassword set.
     */
    public PublicKeyContainerBuilder keystorePassword(String keystorePassword) {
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
    public PublicKeyContainerBuilder keyentryAlias(String keyentryAlias) {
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
    public PublicKeyContainerBuilder keyentryPassword(String keyentryPassword) {
      this.keyentryPassword = keyentryPassword;
      return this;
    }

    /**
     * Sets the name of the key.
     *
     * @param keyName Sets the name of the key.
     * @return the builder
     */
    public PublicKeyContainerBuilder keyName(String keyName) {
      this.keyName = keyName;
      return this;
    }

    /**
     * Sets the public key for this public key container.
     *
     * @param publicKey the public key to load the container with. Can be retrieved by getKey(), getPublicKey().
     * @return the buidler.
     */
    public PublicKeyContainerBuilder publicKey(PublicKey publicKey) {
      this.publicKey = publicKey;
      return this;
    }

    /**
     * Sets the type of the keyfile in which the key resides either .key or .pfx
     *
     * @param keyfileType the filetype of the key.
     * @return the buidler.
     */
    public PublicKeyContainerBuilder keyfileType(KeyfileType keyfileType) {
      this.keyfileType = keyfileType;
      return this;
    }

    /**
     * Build a new public key container with the specified values
     *
     * @return the new public key container.
     */
    public PublicKeyContainer build() {
      return new PublicKeyContainer(this);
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
    // branches because toPath is called on it. Keystore entries are read with the keystore
    // password only.
    if (this.keyentryAlias != null) {
      output = keyLoader.loadPublicKeyFromKeystore(
          this.keyfile.toPath(),
          this.keystorePassword,
          this.keyentryAlias);
      keyfileType = KeyfileType.KEYSTORE;
    }
    else {
      output = keyLoader.loadPublicKeyFromKeyfile(
          this.keyfile.toPath());
      keyfileType = KeyfileType.KEYFILE;
    }

    // On any other result the container is left unchanged, and the caller reads the failure from
    // output.
    if (KeyloadResult.OK.equals(output.getResult())) {
      // The cast expects the loader to return a PublicKey on OK. key is assigned before calcHash
      // because calcHash hashes key.
      this.publicKey = (PublicKey) output.getKey();
      key = this.publicKey;
      // keyFileType follows the branch that ran, so it can overwrite a type given to the builder.
      keyFileType = keyfileType;
      calcHash();
    }
    return output;
  }

  public PublicKey getPublicKey() {
    return publicKey;
  }

  /**
   * Returns the same object as key, since both are always assigned together.
   */
  @Override
  public Key getKey() {
    return publicKey;
  }
}
