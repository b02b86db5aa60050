package org.lanrino.tpacker.impl;

import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import org.lanrino.packer.shared.error.Errors;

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

}
