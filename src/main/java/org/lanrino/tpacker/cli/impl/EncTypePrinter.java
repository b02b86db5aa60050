package org.lanrino.tpacker.cli.impl;

import java.util.List;

import org.lanrino.tpacker.core.impl.crypto.EncryptionTypeChecker;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Prints out a table with the encryptiontypes of a file.
 */
public class EncTypePrinter {
    List<EncryptionTypeChecker.EncTypeContainer> encTypeContainer;
    /**
     * Table rows go to the logger named SYSTEM_OUT, not directly to standard output.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger("SYSTEM_OUT");
    /**
     * 32 kept characters plus the "..." prefix give 35, exactly the width of the first table
     * column.
     */
    private static final int MAX_PATH_LENGTH = 32;
    private static final String TABLE_BOUNDARY = "+-----------------------------------------------------------+";

    public EncTypePrinter(List<EncryptionTypeChecker.EncTypeContainer> encTypeContainer) {
        this.encTypeContainer = encTypeContainer;

    }

    /**
     * Prints out a table with the encryptiontypes of a file.
     * Call {@link org.lanrino.tpacker.core.impl.crypto.EncryptionTypeChecker#fillEncTypeContainer()} first
     */
    public void printOutEncryptionTypes() {
        LOGGER.info(TABLE_BOUNDARY);
        LOGGER.info("| Datei                              | Verschluesselungsart |");
        LOGGER.info(TABLE_BOUNDARY);
        // An empty list prints only the header and the closing boundary.
        for (EncryptionTypeChecker.EncTypeContainer encTypeCont : encTypeContainer) {
            // Column widths 35 and 21 match the header row; %-Ns pads shorter values but never
            // cuts longer ones, so a longer type name widens its row.
            LOGGER.info(String.format("| %-35s| %-21s|", this.getShortenedFilePath(encTypeCont), encTypeCont.type.toString()));
        }
        LOGGER.info(TABLE_BOUNDARY);
    }

    /**
     * Returns a shortened path.
     * If the given path is longer than 32 signs, the last 32 chars are taken
     * and '...' is added as prefix.
     * Else the path is unchanged.
     *
     * @param encContainer The {@link org.lanrino.tpacker.core.impl.crypto.EncryptionTypeChecker.EncTypeContainer}
     * @return The shortened path
     */
    private String getShortenedFilePath(EncryptionTypeChecker.EncTypeContainer encContainer) {
        int length = encContainer.fileContainer.getName().length();
        String result = encContainer.fileContainer.getName();
        if (length > MAX_PATH_LENGTH) {
            // Keeps the tail of the name: a 40-character name gives "..." plus characters 8 to 39,
            // 35 characters in all.
            String shortenedFilePath = encContainer.fileContainer.getName().substring(length - MAX_PATH_LENGTH);
            result = "..." + shortenedFilePath;
        }
        return result;
    }
}
