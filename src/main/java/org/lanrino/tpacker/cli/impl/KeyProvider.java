package org.lanrino.tpacker.cli.impl;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.PrivateKey;
import java.security.PublicKey;

import org.lanrino.packer.shared.crypto.CryptographySupportShared;
import org.lanrino.packer.shared.error.Errors;
import org.lanrino.packer.shared.error.crypto.CryptoError;
import org.lanrino.packer.shared.error.crypto.CryptoErrorId;
import org.lanrino.packer.shared.error.crypto.CryptoException;
import org.lanrino.tpacker.cli.Configuration;

/**
 * A class to provide keys and keystores for cli.
 */
public class KeyProvider {

    private final Configuration config;

    /**
     * Constructor
     *
     * @param config A {@link Configuration}-Object from which data is taken.
     */
    public KeyProvider(Configuration config) {
        this.config = config;
    }

    /**
     * Creates a PublicKey from the keyfile in config.
     *
     * @return A public key for encryption
     */
    public PublicKey providePublicKey() {
        // Failures to open the file are already turned into RuntimeException by
        // getFileInputStream, so the IOException caught below cannot stem from opening it.
        CryptographySupportShared cryptoSupport = new CryptographySupportShared();
        try (InputStream keyStream = getFileInputStream()) {
            return cryptoSupport.readPublicKeyFromPem(keyStream);
        } catch (CryptoException e) {
            throw Errors.PublicKeyFileIsErroneous.createInstance();
        } catch (IOException e) {
            throw new RuntimeException("Beim Schließen der öffentlichen Schlüsseldatei trat eine IOException auf.", e);
        }
    }

    /**
     * Creates a private key for decryption from either a kestore or a key file.
     *
     * @return A private key in the CLI-context.
     */
    public PrivateKey providePrivateKey() {
        PrivateKey result;
        // The keystore wins whenever a PKCS12 path is non-null; unlike
        // ParameterValidator.isPresent, an empty string counts as set here. With neither path set,
        // the key file branch runs on a null path.
        if (config.getPKCS12file() != null) {
            result = providePrivateKeyFromKeystore();
        } else {
            result = providePrivateKeyFromKeyFile();
        }
        return result;
    }

    /**
     * Constructs a private key from a file.
     *
     * @return The private key
     */
    private PrivateKey providePrivateKeyFromKeyFile() {
        CryptographySupportShared cryptoSupport = new CryptographySupportShared();
        try (InputStream keyFileInputStream = getFileInputStream()) {
            return cryptoSupport.readPrivateKeyFromPem(keyFileInputStream);
        } catch (CryptoException e) {
            throw Errors.PrivateKeyFileIsErroneous.createInstance();
        } catch (IOException e) {
            throw new RuntimeException("Beim Schließen der privaten Schlüsseldatei trat eine IOException auf.", e);
        }
    }

    /**
     * Constructs a private key from a keystore.
     *
     * @return The private key
     */
    private PrivateKey providePrivateKeyFromKeystore() {
        CryptographySupportShared cryptoSupport = new CryptographySupportShared();
        PrivateKey privateKey = null;
        try (InputStream keystoreFileInputStream = getKeystoreFileInputStream()) {
            privateKey = cryptoSupport.readPrivateKeyFromKeyStore(keystoreFileInputStream, config.getKeystorePassword(), config.getKeyentryAlias(), config.getKeyentryPassword());
        } catch (IOException | CryptoException e) {
            throw new RuntimeException("Beim Auslesen der Keystoredatei trat ein Fehler auf.", e);
        }
        // A null result means the keystore held no key under the configured alias; it is reported
        // with KEY_OF_KEYSTORE_NOT_FOUND as the cause. This check sits outside the try, so the
        // catch above does not wrap it again.
        if (privateKey == null) {
            CryptoException cryptoException = new CryptoException(new CryptoError(CryptoErrorId.KEY_OF_KEYSTORE_NOT_FOUND));
            throw new RuntimeException("Unter dem Alias '" + config.getKeyentryAlias() + "' wurde kein Schluessel gefunden.", cryptoException);
        }
        return privateKey;
    }

    /**
     * Opens the keystore file in {@link KeyProvider#config}.
     *
     * @return An InputStream to read the keystore.
     */
    private InputStream getKeystoreFileInputStream() {
        // The caller owns the returned stream and must close it; both callers in this class use
        // try-with-resources.
        InputStream inputStream;
        Path keystoreFilePath = Paths.get(config.getPKCS12file());
        try {
            inputStream = Files.newInputStream(keystoreFilePath, StandardOpenOption.READ);
        } catch (IOException e) {
            throw new RuntimeException("Beim Verarbeiten der Keystoredatei trat eine IOException auf.");
        }
        return inputStream;
    }

    /**
     * Requires a non-null key file path, since Paths.get throws NullPointerException on null. The
     * caller owns the returned stream and must close it.
     */
    private InputStream getFileInputStream() {
        InputStream inputStream;
        Path keyFilePath = Paths.get(config.getKeyfile());
        try {
            inputStream = Files.newInputStream(keyFilePath, StandardOpenOption.READ);
        } catch (IOException e) {
            throw new RuntimeException("Beim Verarbeiten der Schlüsseldatei trat eine IOException auf.", e);
        }
        return inputStream;
    }
}
