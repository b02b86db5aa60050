/*
 * Turns RSA keys read from streams into Java key objects, and hands out fresh symmetric keys and
 * key pairs from its two generators. Each read method first collects the whole stream into bytes.
 * getKeyBytes then takes the content of the first PEM block, or decodes the input as bare Base64
 * if there is no PEM block. Public keys are parsed as X.509 encodings and private keys as PKCS#8
 * encodings.
 */
package org.lanrino.crypto.key.impl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Objects;

import org.apache.xml.security.exceptions.Base64DecodingException;
import org.apache.xml.security.utils.Base64;
import org.bouncycastle.util.io.pem.PemObject;
import org.bouncycastle.util.io.pem.PemReader;
import org.lanrino.crypto.key.interfaces.LANRINOKeyGenerator;
import org.lanrino.crypto.key.interfaces.LANRINOKeyPairGenerator;
import org.lanrino.crypto.key.interfaces.KeyGetter;

/**
 * Ein {@link KeyGetter} erstellt neue Schlüssel oder liest Schlüssel aus einem {@link InputStream} aus und gibt diese zurück.
 */
public class KeyGetterImpl implements KeyGetter {

    /**
     * Both generators are built once per instance and reused for every call; creating them runs
     * inside the constructor, so a failure surfaces there.
     */
    private final LANRINOKeyGenerator keyGenerator = new LANRINOKeyGeneratorImpl();
    private final LANRINOKeyPairGenerator keyPairGenerator = new LANRINOKeyPairGeneratorImpl();

    public KeyGetterImpl() throws NoSuchAlgorithmException {
    }

    // ---------------------------------------------------------------------------------------------------------------------------------------
    // KeyGetter: Einlesen Key von InputStreams

    /**
     * @see LANRINOKeyGenerator
     */
    @Override
    public Key newSymmetricKey() {
        return keyGenerator.generateKey();
    }

    /**
     * @see LANRINOKeyPairGenerator
     */
    @Override
    public KeyPair newAsymmetricKey() {
        return keyPairGenerator.generateKey();
    }

    @Override
    public KeyPair readRSAKeyPair(InputStream inPublicKey, InputStream inPrivateKey) throws IOException, InvalidKeySpecException, NoSuchAlgorithmException, Base64DecodingException {
        // The public key is read first, so if it fails the private key stream is never consumed.
        PublicKey publicKey = readRSAPublicKey(inPublicKey);
        PrivateKey privateKey = readRSAPrivateKey(inPrivateKey);
        return new KeyPair(publicKey, privateKey);
    }

    @Override
    public PublicKey readRSAPublicKey(InputStream in) throws IOException, Base64DecodingException, NoSuchAlgorithmException, InvalidKeySpecException {
        byte[] publicKeyBytes = getKeyBytes(in);
        // Expects the DER SubjectPublicKeyInfo structure that a PEM "PUBLIC KEY" block carries.
        X509EncodedKeySpec keySpecX509 = new X509EncodedKeySpec(publicKeyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        return keyFactory.generatePublic(keySpecX509);
    }

    @Override
    public PrivateKey readRSAPrivateKey(InputStream in) throws IOException, Base64DecodingException, NoSuchAlgorithmException, InvalidKeySpecException {
        byte[] privateKeyBytes = getKeyBytes(in);
        // Only PKCS#8 DER is accepted here; bytes in any other structure make generatePrivate
        // throw InvalidKeySpecException.
        PKCS8EncodedKeySpec keySpecPKCS = new PKCS8EncodedKeySpec(privateKeyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        return keyFactory.generatePrivate(keySpecPKCS);
    }

    private byte[] getKeyBytes(InputStream in) throws IOException, Base64DecodingException {
        byte[] keyBytes = readInputStreamToByteArray(in);
        // The bytes become a String in the platform default charset, which is harmless for ASCII
        // PEM or Base64 text.
        try (PemReader pemReader = new PemReader(new StringReader(new String(keyBytes)))) {
            PemObject pemObject = pemReader.readPemObject();
            // readPemObject returns null when no BEGIN line is found, so the untouched input bytes
            // are then treated as raw Base64.
            if (Objects.nonNull(pemObject)) {
                return pemObject.getContent();
            } else {
                return base64ToByteArray(keyBytes);
            }
        }
    }

    private byte[] base64ToByteArray(byte[] base64EncodedBytes) throws Base64DecodingException {
        return Base64.decode(base64EncodedBytes);
    }

    /**
     * Reads to end of stream without closing it, so the caller still owns the stream.
     */
    private byte[] readInputStreamToByteArray(InputStream inputStream) throws IOException {
        final int DEFAULT_BUFFER_SIZE = 1024 * 8;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
        int read;
        // The loop ends only when read returns -1; a read of 0 bytes just repeats.
        while ((read = inputStream.read(buffer, 0, DEFAULT_BUFFER_SIZE)) >= 0) {
            baos.write(buffer, 0, read);
        }
        return baos.toByteArray();
    }

}
