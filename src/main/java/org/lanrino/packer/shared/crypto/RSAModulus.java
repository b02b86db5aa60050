package org.lanrino.packer.shared.crypto;

import java.security.interfaces.RSAPublicKey;
import java.util.Base64;
import java.util.Objects;

import org.lanrino.packer.shared.util.NumberByteArray;

/**
 * Wraps only the modulus of an RSA public key. Equality and hash code ignore the public exponent,
 * so keys sharing a modulus compare equal.
 */
public class RSAModulus {
	private final NumberByteArray numberByteArray;

	public RSAModulus(RSAPublicKey publicKey) {
		// A null key fails immediately with a NullPointerException carrying this message.
		Objects.requireNonNull(publicKey, "RSAModulus kann nicht mit 'null' initialisiert werden.");
		this.numberByteArray = new NumberByteArray(publicKey.getModulus());
	}

	/**
	 * Gibt ein vorzeichenloses Byte-Array aus dem Modulus zurueck, welches das
	 * gleichen dezimalen Modulu wie der RSA-Public-Key besitzt.
	 *
	 * @return Unsigned Modulus als Base64-String
	 */
	public String getUnsignedModulusBase64Encoded() {
		return Base64
				.getEncoder()
				.encodeToString(numberByteArray.toUnsignedByteArray());
	}

	/**
	 * Gibt ein signiertes Byte-Array des Modulus zurueck, das das gleiche
	 * dezimale Modulu wie der Public-Key besitzt. Es wird auch die Signatur
	 * des Modulus angegeben.
	 *
	 * @return Signed Modulus als Base64-String
	 */
	public String getSignedModulusBase64Encoded() {
		return Base64
				.getEncoder()
				.encodeToString(numberByteArray.toSignedByteArray());
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		RSAModulus other = (RSAModulus) obj;
		return Objects.equals(numberByteArray, other.numberByteArray);
	}

	@Override
	public int hashCode() {
		return numberByteArray.hashCode();
	}

}
