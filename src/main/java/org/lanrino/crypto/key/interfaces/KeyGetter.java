/*
 * Declares how keys are obtained: making new symmetric keys and asymmetric key pairs, and loading
 * RSA keys from input streams. Reading can fail on I/O, Base64 decoding, key-spec or algorithm
 * errors.
 */
package org.lanrino.crypto.key.interfaces;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;

import org.apache.xml.security.exceptions.Base64DecodingException;

public interface KeyGetter {
	public Key newSymmetricKey();
	public KeyPair newAsymmetricKey();
	/**
	 * The pair is built from two separate streams, one holding the public half and one holding the
	 * private half.
	 */
	public KeyPair readRSAKeyPair(InputStream publicKeyXml, InputStream privateKeyXml)
			throws IOException, Base64DecodingException, InvalidKeySpecException, NoSuchAlgorithmException;
	public PublicKey readRSAPublicKey(InputStream publicKeyPem)
			throws IOException, Base64DecodingException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException;
	public PrivateKey readRSAPrivateKey(InputStream privateKeyPem)
			throws IOException, Base64DecodingException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException;
}
