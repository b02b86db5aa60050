package org.lanrino.xpacker.impl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.interfaces.RSAPublicKey;
import java.util.List;

import org.lanrino.crypto.key.impl.KeyUsageVerifierImpl;
import org.lanrino.crypto.key.interfaces.KeyUsageVerifier;
import org.lanrino.packer.shared.crypto.CryptographySupportShared;
import org.lanrino.packer.shared.error.Errors;
import org.lanrino.packer.shared.error.crypto.CryptoException;
import org.lanrino.xpacker.error.LanrinoError;

/**
 * Reads an RSA public key from a PEM file and exposes its modulus as text.
 */
public class KeyModulusGetter {

	private RSAPublicKey rsaPublicKey;

	/**
	 * Requires exactly one name, taken as a file path. A null or empty list and a list with more
	 * than one name raise different errors.
	 */
	public KeyModulusGetter(List<String> keynames) throws LanrinoError, CryptoException {
		if (keynames == null || keynames.isEmpty()) {
			// if we do not have one key name we are not allowed to run
			throw Errors.ExactlyOneKeyNeeded.createInstance();
		} else if (keynames.size() > 1) {
			// if we do not have one and only key, we are not allowed to run
			throw Errors.OnlyOneKeyAllowed.createInstance();
		}
		initialize(new File(keynames.get(0)));
	}

	public KeyModulusGetter(File keyFile) throws CryptoException {
		initialize(keyFile);
	}

	/**
	 * A new verifier is created on every call.
	 */
	public String getModulus() {
		KeyUsageVerifier keyUsageVerifier = new KeyUsageVerifierImpl();
		return keyUsageVerifier.getModulus(rsaPublicKey);
	}

	public void printOutModulus() {
		System.out.println(getModulus());
	}

	private void initialize(File keyFile) throws CryptoException {
		if (keyFile == null) {
			throw Errors.PublicKeyFileIsNotSpecifiedException.createInstance();
		}
		try (FileInputStream fis = new FileInputStream(keyFile)) {
			CryptographySupportShared cryptoShared = new CryptographySupportShared();
			// A PEM key that is not RSA fails this cast with ClassCastException, which neither
			// catch clause below handles.
			rsaPublicKey = (RSAPublicKey) cryptoShared.readPublicKeyFromPem(fis);
		} catch (FileNotFoundException e) {
			throw Errors.KeyFileNotFound.createInstance();
		} catch (IOException e) {
			// can be thrown by auto closing in try-with
			throw Errors.InputFileIOException.createInstance();
		}
	}
}
