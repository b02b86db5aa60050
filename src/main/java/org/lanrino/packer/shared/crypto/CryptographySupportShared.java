/*
 * Provides key loading and AES/GCM encryption. The PEM reads delegate to KeyGetterImpl and map
 * failures to CryptoException ids, and both keystore reads go through loadKeyStore before looking
 * up the alias. The encrypt method draws a fresh random IV per call and puts it in front of the
 * ciphertext, and decrypt reads it back from there. The password variants derive the key with
 * PBKDF2 from a random salt placed before that IV, so decryptWithPassword strips the salt before
 * calling decrypt. One SecureRandom field serves key generation, IVs and salts.
 */
package org.lanrino.packer.shared.crypto;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.lanrino.crypto.key.impl.KeyGetterImpl;
import org.lanrino.packer.shared.error.crypto.CryptoErrorId;
import org.lanrino.packer.shared.error.crypto.CryptoException;

/**
 * Gemeinsame Kryptographie-Hilfen: Schlüssel aus PEM-Dateien und PKCS12-Keystores lesen, AES/GCM
 * mit Schlüssel oder Passwort. Verschlüsselte Daten: [Salt (nur mit Passwort)] IV Chiffrat.
 */
public class CryptographySupportShared {

    /**
     * The 96-bit IV length commonly used with GCM; encrypt writes exactly this many leading bytes
     * and decrypt reads exactly this many, so both depend on the same value.
     */
    private static final int GCM_IV_LENGTH = 12;
    /**
     * A 128-bit authentication tag adds 16 bytes to every ciphertext, which getOutputSize includes
     * when encrypt sizes its buffer.
     */
    private static final int GCM_TAG_BITS = 128;
    /**
     * decryptWithPassword copies exactly this many salt bytes, so input shorter than 16 bytes
     * throws an IndexOutOfBoundsException there.
     */
    private static final int SALT_LENGTH = 16;
    /**
     * The iteration count is not stored with the data, so changing it means earlier
     * password-encrypted data no longer derives the same key.
     */
    private static final int PBKDF2_ITERATIONS = 65536;

    private final SecureRandom random = new SecureRandom();

    /**
     * Liest einen RSA-Public-Key als PEM oder als Base64 ohne Kopfzeile.
     */
    public PublicKey readPublicKeyFromPem(InputStream in) throws CryptoException {
        try {
            // A new KeyGetterImpl is built per call; an IOException becomes IO_ERROR and any other
            // failure becomes READ_PUBLIC_KEY_ERROR.
            return new KeyGetterImpl().readRSAPublicKey(in);
        } catch (IOException e) {
            throw new CryptoException(CryptoErrorId.IO_ERROR);
        } catch (Exception e) {
            throw new CryptoException(CryptoErrorId.READ_PUBLIC_KEY_ERROR);
        }
    }

    /**
     * Liest einen RSA-Private-Key (PKCS#8) als PEM oder als Base64 ohne Kopfzeile.
     */
    public PrivateKey readPrivateKeyFromPem(InputStream in) throws CryptoException {
        try {
            return new KeyGetterImpl().readRSAPrivateKey(in);
        } catch (IOException e) {
            throw new CryptoException(CryptoErrorId.IO_ERROR);
        } catch (Exception e) {
            throw new CryptoException(CryptoErrorId.READ_PRIVATE_KEY_ERROR);
        }
    }

    /**
     * @return den privaten Schlüssel unter dem Alias oder null, wenn es keinen gibt
     */
    public PrivateKey readPrivateKeyFromKeyStore(InputStream in, String keystorePassword, String alias,
            String keyEntryPassword) throws CryptoException {
        // The whole keystore is loaded first, so a wrong keystore password fails before the alias
        // is looked up.
        KeyStore keyStore = loadKeyStore(in, keystorePassword);
        try {
            // A missing alias gives null from getKey, and a non-private key under the alias is
            // also turned into null by the instanceof check.
            Key key = keyStore.getKey(alias, keyEntryPassword == null ? null : keyEntryPassword.toCharArray());
            return key instanceof PrivateKey ? (PrivateKey) key : null;
        } catch (UnrecoverableKeyException e) {
            // UnrecoverableKeyException is a GeneralSecurityException, so this catch has to stay
            // before the broader one to report a wrong entry password.
            throw new CryptoException(CryptoErrorId.KEYSTORE_KEY_PASSWORD_WRONG, alias);
        } catch (GeneralSecurityException e) {
            throw new CryptoException(CryptoErrorId.KEYSTORE_KEY_ALGORITHM_NOT_FOUND, alias);
        }
    }

    /**
     * @return den öffentlichen Schlüssel des Zertifikats unter dem Alias oder null
     */
    public PublicKey readPublicKeyFromKeyStore(InputStream in, String keystorePassword, String alias)
            throws CryptoException {
        KeyStore keyStore = loadKeyStore(in, keystorePassword);
        try {
            Certificate certificate = keyStore.getCertificate(alias);
            // With no certificate under the alias the method returns null instead of throwing.
            return certificate == null ? null : certificate.getPublicKey();
        } catch (GeneralSecurityException e) {
            throw new CryptoException(CryptoErrorId.CERTIFICATE_OF_KEYSTORE_COULD_NOT_BE_LOADED);
        }
    }

    private KeyStore loadKeyStore(InputStream in, String keystorePassword) throws CryptoException {
        try {
            KeyStore keyStore = KeyStore.getInstance(CryptoConstant.PKCS12.getValue());
            keyStore.load(in, keystorePassword == null ? null : keystorePassword.toCharArray());
            return keyStore;
        } catch (IOException e) {
            // PKCS12 loading reports a wrong keystore password as an IOException caused by
            // UnrecoverableKeyException; this check separates that from other read failures.
            if (e.getCause() instanceof UnrecoverableKeyException) {
                throw new CryptoException(CryptoErrorId.KEYSTORE_PASSWORD_WRONG);
            }
            throw new CryptoException(CryptoErrorId.IO_READ_KEYSTORE);
        } catch (GeneralSecurityException e) {
            throw new CryptoException(CryptoErrorId.KEYSTORE_ALGORITHM_NOT_SUPPORTED);
        }
    }

    public SecretKey createRandomAESSessionKey256Bit() {
        try {
            KeyGenerator keyGenerator = KeyGenerator.getInstance(CryptoConstant.AES.getValue());
            // Generates a 256-bit key with the shared SecureRandom; a missing AES provider is
            // rethrown unchecked as IllegalStateException.
            keyGenerator.init(AESBitSize.AES_256.getBitsize(), random);
            return keyGenerator.generateKey();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public SecretKey getKeyFromBytesForAES(byte[] keyBytes) {
        // The byte count decides the AES variant at cipher init: 16, 24 or 32 bytes give AES-128,
        // -192 or -256.
        return new SecretKeySpec(keyBytes, CryptoConstant.AES.getValue());
    }

    /**
     * AES/GCM mit zufälligem IV, der dem Chiffrat vorangestellt wird.
     */
    public byte[] encrypt(byte[] data, SecretKey key) {
        // A new IV is drawn for every call, because reusing an IV with the same key breaks GCM's
        // confidentiality; it must not move into a field.
        byte[] iv = randomBytes(GCM_IV_LENGTH);
        try {
            Cipher cipher = Cipher.getInstance(CryptoConstant.AES_PADDING_GCM.getValue());
            cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(GCM_TAG_BITS, iv));
            // The result is the IV, then ciphertext with tag: 100 data bytes give 12 + 100 + 16 =
            // 128 bytes.
            return ByteBuffer.allocate(iv.length + cipher.getOutputSize(data.length))
                    .put(iv).put(cipher.doFinal(data)).array();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Ein falscher Schlüssel endet in einer UncheckedIOException, deren IOException die
     * AEADBadTagException trägt.
     */
    public byte[] decrypt(byte[] data, SecretKey key) {
        try {
            Cipher cipher = Cipher.getInstance(CryptoConstant.AES_PADDING_GCM.getValue());
            // The IV is taken from the first 12 bytes of data, and only the bytes after it are
            // streamed through the cipher.
            cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(GCM_TAG_BITS, data, 0, GCM_IV_LENGTH));
            InputStream cipherIn = new CipherInputStream(
                    new ByteArrayInputStream(data, GCM_IV_LENGTH, data.length - GCM_IV_LENGTH), cipher);
            // CipherInputStream checks the GCM tag only at the end of the stream, so a wrong key
            // or altered data shows up here as an IOException.
            return cipherIn.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Der Schlüssel wird per PBKDF2 aus Passwort und zufälligem Salt abgeleitet; das Salt steht vor
     * IV und Chiffrat.
     */
    public byte[] encryptWithPassword(byte[] data, String password) {
        byte[] salt = randomBytes(SALT_LENGTH);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(salt);
        // The output is salt, then encrypt's IV and ciphertext: 100 data bytes give 16 + 12 + 116
        // = 144 bytes.
        out.writeBytes(encrypt(data, deriveKey(password, salt)));
        return out.toByteArray();
    }

    public byte[] decryptWithPassword(byte[] data, String password) {
        byte[] salt = new byte[SALT_LENGTH];
        // The first 16 bytes are the salt and the rest, still beginning with the IV, goes to
        // decrypt unchanged, mirroring encryptWithPassword.
        System.arraycopy(data, 0, salt, 0, SALT_LENGTH);
        byte[] rest = new byte[data.length - SALT_LENGTH];
        System.arraycopy(data, SALT_LENGTH, rest, 0, rest.length);
        return decrypt(rest, deriveKey(password, salt));
    }

    private SecretKey deriveKey(String password, byte[] salt) {
        try {
            SecretKeyFactory factory = SecretKeyFactory.getInstance(CryptoConstant.PBKDF2_HMAC_SHA256.getValue());
            // The requested key length is 256 bits, so every password yields an AES-256 key
            // whatever its length.
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, PBKDF2_ITERATIONS,
                    AESBitSize.AES_256.getBitsize());
            // The derived bytes are rewrapped so the cipher receives a key labelled AES rather
            // than the factory's PBKDF2 key type.
            return getKeyFromBytesForAES(factory.generateSecret(spec).getEncoded());
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private byte[] randomBytes(int length) {
        byte[] bytes = new byte[length];
        random.nextBytes(bytes);
        return bytes;
    }
}
