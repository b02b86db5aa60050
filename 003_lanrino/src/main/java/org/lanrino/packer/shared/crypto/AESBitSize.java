/*
 * Names the two AES key lengths, 128 and 256 bits, each carrying its size in bits for getBitsize.
 */
package org.lanrino.packer.shared.crypto;

public enum AESBitSize {

    AES_128(128),
    AES_256(256);

    private final int bitsize;

    AESBitSize(int bitsize) {
        this.bitsize = bitsize;
    }

    public int getBitsize() {
        return bitsize;
    }

}
