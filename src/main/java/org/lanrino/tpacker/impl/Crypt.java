package org.lanrino.tpacker.impl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.MGF1ParameterSpec;
import java.util.List;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;
import javax.crypto.spec.SecretKeySpec;

import org.lanrino.packer.shared.crypto.CryptographySupportShared;
import org.lanrino.packer.shared.error.Errors;
import org.lanrino.packer.shared.error.crypto.CryptoErrorId;
import org.lanrino.packer.shared.error.crypto.CryptoException;
import org.lanrino.tpacker.core.impl.crypto.EncryptionTypeChecker;

/**
 * Klasse, die die eingaben an file oder zip-file ent/verschlüsselt
 *
 *
 */
class Crypt {

    /**
     * AES encryption
     */
    private static final String CRYPT_METHOD = "AES";

    private static final String CRYPT_DETAILS = "AES/ECB/PKCS5Padding";
    private static final String ALGORITHM = "MD5";
    private static final Charset DEFAULT_PASSWORD_ENCODING_CHARSET = StandardCharsets.UTF_8;
    private static final String PASSWORD_ENCRYPTION_CHARS = "[a-zA-Z0-9.,:;=+*#_!$%?@(){}|'^~]";
    private static final int PASSWORD_ENCRYPTION_LENGTH = 1;
    private static final Pattern PASSWORD_ENCRYPTION_PATTERN = Pattern.compile(
            String.format("%s{%s,}", PASSWORD_ENCRYPTION_CHARS, PASSWORD_ENCRYPTION_LENGTH));
    /**
     * RSA-OAEP mit SHA-256 (auch fuer MGF1) verpackt den AES-Sitzungsschluessel.
     */
    private static final String HYBRID_KEY_CRYPT_DETAILS = "RSA/ECB/OAEPPadding";
    private static final OAEPParameterSpec HYBRID_KEY_OAEP = new OAEPParameterSpec("SHA-256", "MGF1",
            MGF1ParameterSpec.SHA256, PSource.PSpecified.DEFAULT);

    /**
     * @param password verschlüsselung
     * @param mode encrpyt/decrypt
     * @param charset encodingsset - wenn der kommandozeilen parameter
     * "characterset_pw_decrypt" nicht angegeben ist, wird der passeordencoding
     * verwendet
     * @return der initialisierte Cipher
     * @throws NoSuchAlgorithmException Algorithmus fehler
     * @throws NoSuchPaddingException Padding-fehler
     * @throws InvalidKeyException Keyfehler
     */
    private Cipher getCipher(final String password, final int mode, final Charset charset)
            throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException {
        final MessageDigest messageDigest = MessageDigest.getInstance(ALGORITHM);
        final byte bPassword[] = messageDigest.digest(password.getBytes(charset));
        final Key key = new SecretKeySpec(bPassword, CRYPT_METHOD);
        final Cipher cipher = Cipher.getInstance(CRYPT_DETAILS);
        cipher.init(mode, key);
        return cipher;
    }

    /**
     * @param fileBeans daten
     * @param password verschlüsselung/Entschlüsselungspasswort
     * @param mode ecrpyt oder decrypt von Cipher
     * @param charset Zeichensatz des Passworts
     */
    private void crypt(final List<FileBean> fileBeans, final String password, final int mode, final Charset charset) {
        Cipher cipher;
        try {
            cipher = getCipher(password, mode, charset);
            for (final FileBean fileBean : fileBeans) {
                final InputStream cipherInStream = new CipherInputStream(fileBean.getFile(), cipher);
                fileBean.setFile(cipherInStream);
            }
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException e) {
            throw Errors.DecryptionPasswordIsInvalid.createInstance();
        }
    }

    /**
     * @param fileBeans Daten
     * @param password Verschlüsselungpasswort
     * @param charsetOptional Optional, der zu verwendende Zeichensatz
     */
    void decrypt(final List<FileBean> fileBeans, final String password, Charset charsetOptional) {
        final Charset charset = charsetOptional == null
                ? DEFAULT_PASSWORD_ENCODING_CHARSET
                : charsetOptional;
        for (final FileBean fileBean : fileBeans) {
            fileBean.setName(fileBean.getName().replace(".aes", ""));
        }
        crypt(fileBeans, password, Cipher.DECRYPT_MODE, charset);
    }

    /**
     * @param fileBeans Daten
     * @param password Verschlüsselungspasswort
     */
    void encrypt(final List<FileBean> fileBeans, final String password) {
        if (password == null || !PASSWORD_ENCRYPTION_PATTERN.matcher(password).matches()) {
            throw Errors.EncryptionPasswordIsInsufficient.createInstance(PASSWORD_ENCRYPTION_CHARS, PASSWORD_ENCRYPTION_LENGTH);
        }
        crypt(fileBeans, password, Cipher.ENCRYPT_MODE, DEFAULT_PASSWORD_ENCODING_CHARSET);
    }

    /**
     * Hybridverschluesselung: ein zufaelliger AES-256-Sitzungsschluessel verschluesselt die Daten
     * (AES/GCM), der oeffentliche Schluessel den Sitzungsschluessel. Aufbau der Datei:
     * {@link EncryptionTypeChecker#HYBRID_HEADER}, Laenge des verschluesselten Sitzungsschluessels
     * (2 Byte), verschluesselter Sitzungsschluessel, IV und Chiffrat.
     *
     * @param fileBeans Daten
     * @param publicKey oeffentlicher Schluessel
     * @throws IOException Fehler beim Lesen
     */
    void hybridEncrypt(final List<FileBean> fileBeans, final PublicKey publicKey) throws IOException {
        final CryptographySupportShared cryptoSupport = new CryptographySupportShared();
        for (final FileBean fileBean : fileBeans) {
            final byte[] data = readAll(fileBean);
            final SecretKey sessionKey = cryptoSupport.createRandomAESSessionKey256Bit();
            final ByteArrayOutputStream result = new ByteArrayOutputStream();
            final DataOutputStream out = new DataOutputStream(result);
            try {
                final byte[] wrappedKey = getHybridKeyCipher(Cipher.ENCRYPT_MODE, publicKey).doFinal(sessionKey.getEncoded());
                out.writeBytes(EncryptionTypeChecker.HYBRID_HEADER);
                out.writeShort(wrappedKey.length);
                out.write(wrappedKey);
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
            out.write(cryptoSupport.encrypt(data, sessionKey));
            fileBean.setFile(new ByteArrayInputStream(result.toByteArray()));
        }
    }

    /**
     * @param fileBeans hybrid verschluesselte Daten
     * @param privateKey privater Schluessel
     * @throws IOException Fehler beim Lesen
     * @throws CryptoException {@link CryptoErrorId#WRONG_FILE_TYPE}, wenn eine Datei nicht hybrid
     * verschluesselt ist, {@link CryptoErrorId#INVALID_PRIVATE_KEY_ERROR}, wenn der Schluessel
     * nicht passt
     */
    void hybridDecrypt(final List<FileBean> fileBeans, final PrivateKey privateKey) throws IOException, CryptoException {
        final CryptographySupportShared cryptoSupport = new CryptographySupportShared();
        for (final FileBean fileBean : fileBeans) {
            fileBean.setName(fileBean.getName().replace(".aes", ""));
            final byte[] data = readAll(fileBean);
            if (!EncryptionTypeChecker.isHybridEncrypted(data)) {
                throw new CryptoException(CryptoErrorId.WRONG_FILE_TYPE);
            }
            final DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            in.skipNBytes(EncryptionTypeChecker.HYBRID_HEADER.length());
            final byte[] wrappedKey = new byte[in.readUnsignedShort()];
            in.readFully(wrappedKey);
            try {
                final byte[] sessionKey = getHybridKeyCipher(Cipher.DECRYPT_MODE, privateKey).doFinal(wrappedKey);
                final byte[] plain = cryptoSupport.decrypt(in.readAllBytes(), cryptoSupport.getKeyFromBytesForAES(sessionKey));
                fileBean.setFile(new ByteArrayInputStream(plain));
            } catch (GeneralSecurityException | UncheckedIOException | IllegalStateException e) {
                throw new CryptoException(CryptoErrorId.INVALID_PRIVATE_KEY_ERROR);
            }
        }
    }

    private Cipher getHybridKeyCipher(final int mode, final Key key) throws GeneralSecurityException {
        final Cipher cipher = Cipher.getInstance(HYBRID_KEY_CRYPT_DETAILS);
        cipher.init(mode, key, HYBRID_KEY_OAEP);
        return cipher;
    }

    /**
     * Liest die Daten ganz und schliesst den Datenstrom.
     */
    private byte[] readAll(final FileBean fileBean) throws IOException {
        try (InputStream in = fileBean.getFile()) {
            return in.readAllBytes();
        }
    }

}
