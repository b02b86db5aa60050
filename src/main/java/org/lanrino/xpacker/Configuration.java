package org.lanrino.xpacker;

import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.List;

/**
 * Settings for one XPacker run. The is* flags choose the operation, and the other getters supply
 * its inputs. Keys come either from files in getKeyNames or from getPublicKey or getPrivateKey.
 * With key objects set, Api passes an empty key name list.
 */
public interface Configuration {
    /**
     * @return true, when a message has to be encrypted, otherwise false
     */
    boolean isEncrypt();

    /**
     * @return true, when a message has to be decrypted, otherwise false
     */
    boolean isDecrypt();

    /**
     * @return true, when a key has to be created, otherwise false
     */
    boolean isGenKey();

    /**
     * @return true, wenn der Modulus des parametrisierten Schlüssels angezeigt werden soll, otherwise false
     */
    boolean isGetModulus();

    /**
     * @return true, when it has to be checked whether a key has been used to encrypt the tag's content, otherwise false
     */
    boolean isCheckKey();

    /**
     * @return true, when compression is used; true by default
     */
    default boolean isCompress() {
        // Compression is on unless an implementation overrides this method.
        return true;
    }

    /**
     * @return a list of tags. The content of the tags has to be encrypted or decrypted
     */
    List<String> getTags();

    /**
     * @return the name of the xml input file
     */
    String getXmlInFileName();

    /**
     * @return the name of the xml output file
     */
    String getXmlOutFilename();

    /**
     * @return the name of the tag holding the encrypted key
     */
    String getEncryptedKeyTag();

    /**
     * @return list of key names (file names), used for encryption, decryption, to get the public modulus or to compare keys
     */
    List<String> getKeyNames();

    /**
     * @return a private key
     * the private keys are used to decrypt the symmetric content key
     */
    PrivateKey getPrivateKey();

    /**
     * @return a public key
     * the public keys are used to encrypt the symmetric content key
     */
    PublicKey getPublicKey();

    /**
     * @return a user defined id of the public key
     */
    String getPublicKeyId();

}
