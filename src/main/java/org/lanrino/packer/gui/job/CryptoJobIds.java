package org.lanrino.packer.gui.job;

/**
 * Gemeinsame Konstanten der Crypto-Jobs.
 */
public final class CryptoJobIds {
    /**
     * Extra weight added when a job also copies its result to a target path. It is package-private
     * and shared by both job types.
     */
    static final int WEIGHT_FOR_OPTIONAL_FILE_STORAGE = 1;

    private CryptoJobIds() {
    }
}
