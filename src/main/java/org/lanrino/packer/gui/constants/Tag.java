/*
 * Lists the four key kinds that profiles and jobs use. Each has a tag string, a relative weight,
 * and the two GPackerConstants preference keys that remember the last key file chosen for
 * encryption and for decryption. Declaration order is the order of Tag.values(), which
 * P_INDIVIDUELL uses as its tag list.
 */
package org.lanrino.packer.gui.constants;

/**
 * Enum für Schlüssel bzw. Prüfsummen (tags, MACs).
 */
public enum Tag {
    PATIENT("patient", 2,
            GPackerConstants.PREFS_KEY_LAST_KEY_FILE_SELECTION_ENCRYPTION_PATIENT,
            GPackerConstants.PREFS_KEY_LAST_KEY_FILE_SELECTION_DECRYPTION_PATIENT
    ),
    QS_DATA("qs_data", 6,
            GPackerConstants.PREFS_KEY_LAST_KEY_FILE_SELECTION_ENCRYPTION_QS_DATA,
            GPackerConstants.PREFS_KEY_LAST_KEY_FILE_SELECTION_DECRYPTION_QS_DATA
    ),
    PATIENT_TX("patient_tx", 2,
            GPackerConstants.PREFS_KEY_LAST_KEY_FILE_SELECTION_ENCRYPTION_PATIENT_TX,
            GPackerConstants.PREFS_KEY_LAST_KEY_FILE_SELECTION_DECRYPTION_PATIENT_TX
    ),
    CARE_PROVIDER("care_provider", 1,
            GPackerConstants.PREFS_KEY_LAST_KEY_FILE_SELECTION_ENCRYPTION_CARE_PROVIDER,
            GPackerConstants.PREFS_KEY_LAST_KEY_FILE_SELECTION_DECRYPTION_CARE_PROVIDER
    )
    ;

    public final String tagValue;
    /**
     * Relative workload; CryptoJob.calculateWeight adds 1 when a target file is written, so
     * QS_DATA with a target gives 6 + 1 = 7 and CARE_PROVIDER without one gives 1.
     */
    public final int weight;
    public final String prefKeyLastSelectionEncryption;
    public final String prefKeyLastSelectionDecryption;

    Tag(final String tagValue,
        final int weight,
        final String prefKeyLastSelectionEncryption,
        final String prefKeyLastSelectionDecryption
    ) {
        this.tagValue = tagValue;
        this.weight = weight;
        this.prefKeyLastSelectionEncryption = prefKeyLastSelectionEncryption;
        this.prefKeyLastSelectionDecryption = prefKeyLastSelectionDecryption;
    }

}
