package org.lanrino.packer.shared.crypto;

/**
 * Enumeration reduziert die moeglichen Crypto-Parameter.
 */
public enum CryptoConstant {
	/**
	 * Each value is a standard Java Cryptography Architecture name passed to algorithm lookups;
	 * changing a string changes which algorithm is requested.
	 */
	PKCS12("PKCS12"),
	RSA("RSA"),
	/** das moderne SignaturVerfahren. */
	SHA256_WITH_RSA("SHA256withRSA"),
	/** das symetrische Verschluesselungsverfahren. */
	AES("AES"),
	/** Schluesselableitungsfunktion mit Hash und Salt. */
	PBKDF2_HMAC_SHA256("PBKDF2WithHmacSHA256"),
	/** Algorithmusbezeichnung fuer die AES-GCM Verschluesselung aus der Java-Api. */
	AES_PADDING_GCM("AES/GCM/NoPadding");

	/**
	 * Crypto Parameter.
	 */
	private final String value;

	CryptoConstant(final String value) {
		this.value = value;
	}

	public String getValue() {
		return this.value;
	}
}
