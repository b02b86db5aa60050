/*
 * Offers static entry points for encrypting and decrypting chosen tags of an XML file, generating
 * keys, reading a public key's modulus and checking whether a key was used for a tag. Each encrypt
 * and decrypt overload funnels into one private method. That method turns the File arguments into
 * absolute paths and wraps an optional key file in a one-element list. It then builds a
 * Configuration with the matching stat and hands it to a fresh XPacker. Callers supply either a
 * key file or a key object, and the other is passed as null. When no encrypted key tag is given,
 * "encryption" is used.
 */
package org.lanrino.xpacker;

import java.io.File;
import java.security.InvalidKeyException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.xml.security.exceptions.Base64DecodingException;
import org.apache.xml.security.exceptions.XMLSecurityException;
import org.lanrino.packer.shared.error.crypto.CryptoException;
import org.lanrino.xpacker.config.ConfigurationImpl;
import org.lanrino.xpacker.impl.KeyModulusGetter;
import org.lanrino.xpacker.impl.XPacker;
import org.lanrino.xpacker.impl.keyverifier.KeyChecker;
import org.xml.sax.SAXException;

public class Api {

    /**
     * Default name of the tag holding the encrypted key, used by every overload that takes no
     * encryptedKeyTag argument.
     */
    private static final String ENCRYPTION = "encryption";

    /**
     * Private constructor, so the class is used only through its static methods.
     */
    private Api() {
        // empty
    }

    /**
     * Encrypts with the key read from a key file; publicKey and publicKeyId are passed as null.
     */
    public static void encrypt(File xmlInFileName, File xmlOutFileName, File keyfileName, List<String> tags, String encryptedKeyTag) throws InvalidKeyException, Base64DecodingException, Exception {
        encrypt(xmlInFileName, xmlOutFileName, keyfileName, null, null, tags, encryptedKeyTag);
    }

    public static void encrypt(File xmlInFileName, File xmlOutFileName, File keyfileName, List<String> tags) throws InvalidKeyException, Base64DecodingException, Exception {
        encrypt(xmlInFileName, xmlOutFileName, keyfileName, null, null, tags, ENCRYPTION);
    }

    /**
     * Encrypts with an in-memory public key and a caller-chosen id; the key file list ends up
     * empty.
     */
    public static void encrypt(File xmlInFileName, File xmlOutFileName, PublicKey publicKey, String publicKeyId, List<String> tags) throws InvalidKeyException, Base64DecodingException, Exception {
        encrypt(xmlInFileName, xmlOutFileName, null, publicKey, publicKeyId, tags, ENCRYPTION);
    }

    public static void encrypt(File xmlInFileName, File xmlOutFileName, PublicKey publicKey, String publicKeyId, List<String> tags, String encryptedKeyTag) throws InvalidKeyException, Base64DecodingException, Exception {
        encrypt(xmlInFileName, xmlOutFileName, null, publicKey, publicKeyId, tags, encryptedKeyTag);
    }

    private static void encrypt(File xmlInFileName, File xmlOutFileName, File keyfileName, PublicKey publicKey, String publicKeyId, List<String> tags, String encryptedKeyTag) throws InvalidKeyException, Base64DecodingException, Exception {
        // A null key file yields an empty list; otherwise the list holds exactly one entry, the
        // file's absolute path.
        List<String> keyFilenames = keyfileName != null ? Arrays.asList(keyfileName.getAbsolutePath()) : Collections.emptyList();
        // xmlInFileName and xmlOutFileName must not be null, because getAbsolutePath is called on
        // them.
        final Configuration configuration = new ConfigurationImpl.ConfigurationBuilder()
                .xmlInFileName(xmlInFileName.getAbsolutePath())
                .xmlOutFileName(xmlOutFileName.getAbsolutePath())
                .keyNames(keyFilenames)
                .publicKey(publicKey)
                .publicKeyId(publicKeyId)
                .tag(tags)
                .encryptedKeyTag(encryptedKeyTag)
                .stat(ConfigurationImpl.Stat.ENCRYPT)
                .build();
        // Each call creates its own XPacker instance and runs it with this configuration.
        new XPacker().running(configuration);
    }

    public static void decrypt(File xmlInFileName, File xmlOutFileName, File keyfileName, List<String> tags, String encryptedKeyTag) throws InvalidKeyException, Base64DecodingException, Exception {
        decrypt(xmlInFileName, xmlOutFileName, keyfileName, null, tags, encryptedKeyTag);
    }

    public static void decrypt(File xmlInFileName, File xmlOutFileName, File keyfileName, List<String> tags) throws InvalidKeyException, Base64DecodingException, Exception {
        decrypt(xmlInFileName, xmlOutFileName, keyfileName, null, tags, ENCRYPTION);
    }

    /**
     * Decrypts with an in-memory private key; the key file list ends up empty.
     */
    public static void decrypt(File xmlInFileName, File xmlOutFileName, PrivateKey privateKey, List<String> tags) throws InvalidKeyException, Base64DecodingException, Exception {
        decrypt(xmlInFileName, xmlOutFileName, null, privateKey, tags, ENCRYPTION);
    }

    public static void decrypt(File xmlInFileName, File xmlOutFileName, PrivateKey privateKey, List<String> tags, String encryptedKeyTag) throws InvalidKeyException, Base64DecodingException, Exception {
        decrypt(xmlInFileName, xmlOutFileName, null, privateKey, tags, encryptedKeyTag);
    }

    private static void decrypt(File xmlInFileName, File xmlOutFileName, File keyfileName, PrivateKey privateKey, List<String> tags, String encryptedKeyTag) throws InvalidKeyException, Base64DecodingException, Exception {
        // As in encrypt, the input and output files must be non-null because getAbsolutePath is
        // called on them; only the key file may be null.
        List<String> keyFilenames = keyfileName != null ? Arrays.asList(keyfileName.getAbsolutePath()) : Collections.emptyList();
        final Configuration configuration = new ConfigurationImpl.ConfigurationBuilder()
                .xmlInFileName(xmlInFileName.getAbsolutePath())
                .xmlOutFileName(xmlOutFileName.getAbsolutePath())
                .keyNames(keyFilenames)
                .tag(tags)
                .encryptedKeyTag(encryptedKeyTag)
                .stat(ConfigurationImpl.Stat.DECRYPT)
                .privateKey(privateKey)
                .build();
        new XPacker().running(configuration);
    }

    /**
     * The key file must be non-null; XML file names, tags and the encrypted key tag are all set to
     * null, and the stat selects key generation.
     */
    public static void keygen(File keyFilename) throws InvalidKeyException, Base64DecodingException, Exception {
        List<String> keyFilenames = Arrays.asList(keyFilename.getAbsolutePath());
        final Configuration configuration = new ConfigurationImpl.ConfigurationBuilder()
                .xmlInFileName(null)
                .xmlOutFileName(null)
                .keyNames(keyFilenames)
                .tag(null)
                .encryptedKeyTag(null)
                .stat(ConfigurationImpl.Stat.GENKEY)
                .build();
        new XPacker().running(configuration);
    }

    /**
     * Reads the modulus through KeyModulusGetter directly instead of building a Configuration for
     * XPacker.
     */
    public static String getModulus(File publicKeyFile) throws CryptoException {
        KeyModulusGetter modulusGetter = new KeyModulusGetter(publicKeyFile);
        return modulusGetter.getModulus();
    }

    /**
     * Delegates to KeyChecker, which is built from the XML file, the public key file and the tag
     * name, and returns its boolean answer.
     */
    public static boolean keyHasBeenUsedForTagEncryption(File xmlFile, File publicKeyFile, String tag) throws CryptoException, XMLSecurityException, SAXException {
        KeyChecker keyChecker = new KeyChecker(xmlFile, publicKeyFile, tag);
        return keyChecker.keyHasBeenUsedForTagEncryption();
    }

}
