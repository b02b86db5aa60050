/*
 * Maps constants to the standard Java security names they stand for: a keystore type, a key
 * algorithm, a signature algorithm, a key derivation function and the AES GCM cipher
 * transformation, each returned as a string by getValue.
 */
package org.lanrino.packer.shared.crypto;

public enum CryptoConstant {

    PKCS12("PKCS12"),
    RSA("RSA"),
    SHA256_WITH_RSA("SHA256withRSA"),
    AES("AES"),
    PBKDF2_HMAC_SHA256("PBKDF2WithHmacSHA256"),
    // Transformation-Algorithm / mode / padding.
    AES_PADDING_GCM("AES/GCM/NoPadding");


    private final String value;

    CryptoConstant(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

}
