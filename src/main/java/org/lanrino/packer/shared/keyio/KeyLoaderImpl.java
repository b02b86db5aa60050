/*
 * Implements KeyLoader by opening the file at the given path and passing the stream to a new
 * CryptographySupportShared. The outcome becomes a KeyloadOutput tagged with a KeyloadResult. A
 * CryptoException is mapped through containsNamedError checks in a fixed order, so the first
 * matching id decides the result. An IOException escaping the try block becomes IO_ERROR. Keystore
 * reads that return null, instead of throwing, are reported as a missing entry with no exception
 * attached.
 */
package org.lanrino.packer.shared.keyio;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.PrivateKey;
import java.security.PublicKey;

import org.lanrino.packer.shared.crypto.CryptographySupportShared;
import org.lanrino.packer.shared.error.crypto.CryptoErrorId;
import org.lanrino.packer.shared.error.crypto.CryptoException;
import org.lanrino.packer.shared.keyio.output.KeyloadOutput;
import org.lanrino.packer.shared.keyio.output.KeyloadResult;

class KeyLoaderImpl implements KeyLoader {

    @Override
    public KeyloadOutput loadPrivateKeyFromKeyFile(Path keyFilePath) {

        // Try-with-resources closes the stream on every exit path, including the return inside the
        // block.
        try (InputStream keyFileInputStream = Files.newInputStream(keyFilePath)) {
            PrivateKey key = new CryptographySupportShared().readPrivateKeyFromPem(keyFileInputStream);
            return new KeyloadOutput(KeyloadResult.OK, key);
        } catch (CryptoException e) {
            // READ_PRIVATE_KEY_ERROR is tested before IO_ERROR, so an exception listing both ids
            // yields INVALID_KEY.
            if (e.containsNamedError(CryptoErrorId.READ_PRIVATE_KEY_ERROR)) {
                return new KeyloadOutput(KeyloadResult.INVALID_KEY, e);
            } else if (e.containsNamedError(CryptoErrorId.IO_ERROR)) {
                return new KeyloadOutput(KeyloadResult.IO_ERROR, e);
            } else {
                return new KeyloadOutput(KeyloadResult.ERROR, e);
            }
        } catch (IOException e) {
            return new KeyloadOutput(KeyloadResult.IO_ERROR, e);
        }
    }

    @Override
    public KeyloadOutput loadPrivateKeyFromKeystore(Path keystorePath, String keystorePassword, String keyEntryAlias, String keyEntryPassword) {

        CryptographySupportShared cryptoSupport = new CryptographySupportShared();
        // Assigned only inside the try; every catch returns, so the key is definitely assigned
        // when used after the block.
        final PrivateKey privateKey;

        try (InputStream keystoreFileInputStream = Files.newInputStream(keystorePath)) {
            privateKey = cryptoSupport.readPrivateKeyFromKeyStore(keystoreFileInputStream, keystorePassword, keyEntryAlias, keyEntryPassword);
        } catch (CryptoException e) {
            // Fehlerkennungen werden auf die einzelnen Keyloader-Output-Results abgebildet
            if (e.containsNamedError(CryptoErrorId.KEYSTORE_PASSWORD_WRONG)) {
                // The password ids are tested before IO_READ_KEYSTORE, so a wrong password wins
                // over a read failure listed in the same exception.
                return new KeyloadOutput(KeyloadResult.KEYSTORE_PASSWORD_WRONG, e);
            } else if (e.containsNamedError(CryptoErrorId.KEYSTORE_KEY_PASSWORD_WRONG)) {
                return new KeyloadOutput(KeyloadResult.KEYENTRY_PASSWORD_WRONG, e);
            } else if (e.containsNamedError(CryptoErrorId.IO_READ_KEYSTORE)) {
                return new KeyloadOutput(KeyloadResult.INVALID_KEYSTORE, e);
            } else {
                return new KeyloadOutput(KeyloadResult.ERROR, e);
            }
        } catch (IOException e) {
            return new KeyloadOutput(KeyloadResult.IO_ERROR, e);
        }

        if (privateKey == null) {
            // A null key without an exception is taken to mean no entry under the alias. The
            // (Exception) cast picks the exception-taking constructor for the null argument.
            return new KeyloadOutput(KeyloadResult.KEYENTRY_NOT_FOUND, (Exception) null);
        }

        return new KeyloadOutput(KeyloadResult.OK, privateKey);
    }

    @Override
    public KeyloadOutput loadPublicKeyFromKeyfile(Path keyfilePath) {

        CryptographySupportShared cryptoSupport = new CryptographySupportShared();

        try (InputStream keyfileInputStream = Files.newInputStream(keyfilePath)) {
            return new KeyloadOutput(KeyloadResult.OK, cryptoSupport.readPublicKeyFromPem(keyfileInputStream));
        } catch (CryptoException e) {
            // Here IO_ERROR is tested first, the reverse of the private key file path, so an
            // exception listing both ids yields IO_ERROR.
            if (e.containsNamedError(CryptoErrorId.IO_ERROR)) {
                return new KeyloadOutput(KeyloadResult.IO_ERROR, e);
            } else if (e.containsNamedError(CryptoErrorId.READ_PUBLIC_KEY_ERROR)) {
                return new KeyloadOutput(KeyloadResult.INVALID_KEY, e);
            } else {
                return new KeyloadOutput(KeyloadResult.ERROR, e);
            }
        } catch (IOException e) {
            return new KeyloadOutput(KeyloadResult.IO_ERROR, e);
        } catch (Exception e) {
            return new KeyloadOutput(KeyloadResult.ERROR, e);
        }
    }

    @Override
    public KeyloadOutput loadPublicKeyFromKeystore(Path keystorePath, String keystorePassword, String keyEntryAlias) {
        CryptographySupportShared cryptoSupport = new CryptographySupportShared();
        final PublicKey publicKey;

        try (InputStream keystoreFileInputStream = Files.newInputStream(keystorePath)) {
            publicKey = cryptoSupport.readPublicKeyFromKeyStore(keystoreFileInputStream, keystorePassword, keyEntryAlias);
        } catch (IOException e) {
            return new KeyloadOutput(KeyloadResult.IO_ERROR, e);
        } catch (CryptoException e) {
            // There is no key entry password here, so only the keystore password and read errors
            // get their own results.
            if (e.containsNamedError(CryptoErrorId.KEYSTORE_PASSWORD_WRONG)) {
                return new KeyloadOutput(KeyloadResult.KEYSTORE_PASSWORD_WRONG, e);
            } else if (e.containsNamedError(CryptoErrorId.IO_READ_KEYSTORE)) {
                return new KeyloadOutput(KeyloadResult.INVALID_KEYSTORE, e);
            } else {
                return new KeyloadOutput(KeyloadResult.ERROR, e);
            }
        }

        if (publicKey == null) {
            // The reason for a null key depends on the keystore password. A non-blank password
            // means the alias was not found. A null or blank one, e.g. "  ", for which isBlank is
            // true, could mean either a wrong alias or a wrong empty password.
            if (keystorePassword != null && !keystorePassword.isBlank()) {
                return new KeyloadOutput(KeyloadResult.KEYENTRY_NOT_FOUND, (Exception) null);
            } else {
                return new KeyloadOutput(KeyloadResult.ALIAS_OR_EMPTY_KEYSTORE_PW_WRONG, (Exception) null);
            }
        }

        return new KeyloadOutput(KeyloadResult.OK, publicKey);
    }
}
