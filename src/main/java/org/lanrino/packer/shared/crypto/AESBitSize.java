package org.lanrino.packer.shared.crypto;

/**
 * Enum mit bisher fuer das Projekt verwendeten bitSize-Laengen.
 */
public enum AESBitSize {
	/**
	 * Key lengths are in bits; divide by eight for bytes, so AES_256 means a 32-byte key.
	 */
	AES_128(128),
	AES_256(256);

	/** Bit-Groesse des Enum-Eintrags. */
	private final int bitsize;

	/**
	 * Konstruktor des Enums {@link AESBitSize}.
	 * 
	 * @param bitsize Bit-Groesse des Enum-Eintrags.
	 */
	private AESBitSize(final int bitsize) {
		this.bitsize = bitsize;
	}

	public int getBitsize() {
		return bitsize;
	}
}
