/*
 * Collects the string constants the GUI layer shares: preference keys that remember the last
 * chosen key files, folders and registration number, field and button labels, node IDs for UI
 * controls, and result messages. The two file extensions feed both the file predicates and the
 * transport file name template, where String.format("T-%s-%s%s", ...) yields
 * "T-<Registriernummer>-<Zeitstempel>.zip.aes". Both predicates reject null and match by
 * case-sensitive suffix, so "a.xml" passes P_IS_XML_FILE while "a.XML" does not, and "a.zip.aes"
 * passes P_IS_ZIP_AES while "a.aes" does not. Tag refers to the eight per-tag key file preference
 * keys, one for encryption and one for decryption per Tag constant.
 */
package org.lanrino.packer.gui.constants;

import java.io.File;
import java.util.function.Predicate;

/**
 * Konstanten, die aktuell nur im Rahmen der grafischen Anwendungsschicht
 * Verwendung finden.
 */
public class GPackerConstants {

    /**
     * Dateiendung für den Input einer Entschlüsselung.
     */
    public static final String FILE_EXTENSION_TRANSPORT_ENCY_FILE = ".zip.aes";
    /**
     * Dateiendung für den Output einer Entschlüsselung.
     */
    public static final String FILE_EXTENSION_XML_FILE = ".xml";

    /**
     * Konstanten für das Speichern der zuletzt gewählten Pfade für individuelle Files. Scope: Applikation.
     */
    public static final String
            PREFS_KEY_LAST_KEY_FILE_SELECTION_ENCRYPTION_CARE_PROVIDER =
            "lastKeyFileSelectionEncryptionCareProvider",
            PREFS_KEY_LAST_KEY_FILE_SELECTION_ENCRYPTION_QS_DATA = "lastKeyFileSelectionEncryptionQsData",
            PREFS_KEY_LAST_KEY_FILE_SELECTION_ENCRYPTION_PATIENT = "lastKeyFileSelectionEncryptionPatient",
            PREFS_KEY_LAST_KEY_FILE_SELECTION_ENCRYPTION_PATIENT_TX =
                    "lastKeyFileSelectionEncryptionPatientTx",
            PREFS_KEY_LAST_KEY_FILE_SELECTION_DECRYPTION_CARE_PROVIDER =
                    "lastKeyFileSelectionDecryptionCareProvider",
            PREFS_KEY_LAST_KEY_FILE_SELECTION_DECRYPTION_QS_DATA = "lastKeyFileSelectionDecryptionQsData",
            PREFS_KEY_LAST_KEY_FILE_SELECTION_DECRYPTION_PATIENT = "lastKeyFileSelectionDecryptionPatient",
            PREFS_KEY_LAST_KEY_FILE_SELECTION_DECRYPTION_PATIENT_TX =
                    "lastKeyFileSelectionDecryptionPatientTx",
            PREFS_KEY_LAST_INPUT_FOLDER_SELECTION = "lastInputFolderSelection",
            PREFS_KEY_LAST_OUTPUT_FOLDER_SELECTION = "lastOutputFolderSelection",
            PREFS_KEY_LAST_REG_NO = "lastRegNo";

    /**
     * Beschriftungen für Eingabefeldern.
     */
    public static final String LABEL_INPUT_FILE = "Eingabedatei",
                               LABEL_OUTPUT_FOLDER = "Ausgabeordner",
                               LABEL_AKTION = "Aktion",
                               LABEL_PROFIL_ROLLE = "Profil/Rolle",
                               LABEL_REG_NO = "Registriernummer",
                               LABEL_PASSWORT = "Passwort";
    /**
     * Caption for the folder-opening button, declared apart from the input field labels above.
     */
    public static final String BUTTON_LABEL_OPEN_FOLDER = "Ordner öffnen";

    /**
     * Node IDs of the UI controls.
     */
    public static final String N_COMBO_ACTION = "N_COMBO_ACTION",
                               N_COMBO_ROLE = "N_COMBO_ROLE",
    N_INPUT_TEXT_TX_ENC_PASSWORD = "N_INPUT_TEXT_TX_ENC_PASSWORD",
            N_INPUT_TEXT_REG_NO = "N_INPUT_TEXT_REG_NO",
                        N_BTN_EXIT = "N_BTN_EXIT",
    N_BTN_EXECUTE = "N_BTN_EXECUTE",
            N_BTN_CLEAR_PREFS = "N_BTN_CLEAR_PREFS",
                               N_BTN_OPEN_FILE_CHOOSER_INPUT_FILE =
                                       "N_BTN_OPEN_FILE_CHOOSER_INPUT_FILE",
                               N_BTN_OPEN_FILE_CHOOSER_OUTPUT_DIR =
                                       "N_BTN_OPEN_FILE_CHOOSER_OUTPUT_DIR",
                               N_BTN_OPEN_FILE_CHOOSER_TAG_CARE_PROVIDER =
                                       "N_BTN_OPEN_FILE_CHOOSER_KEY_CARE_PROVIDER",
                               N_BTN_OPEN_FILE_CHOOSER_TAG_QS_DATA = "N_BTN_OPEN_FILE_CHOOSER_KEY_QS_DATA",
                               N_BTN_OPEN_FILE_CHOOSER_TAG_PATIENT = "N_BTN_OPEN_FILE_CHOOSER_KEY_PATIENT",
                               N_BTN_OPEN_FILE_CHOOSER_TAG_PATIENT_TX =
                                       "N_BTN_OPEN_FILE_CHOOSER_KEY_PATIENT_TX";
    /**
     * IDs of the two general file choosers, named to match the N_BTN_OPEN_FILE_CHOOSER_INPUT_FILE
     * and N_BTN_OPEN_FILE_CHOOSER_OUTPUT_DIR buttons; each value equals its constant name.
     */
    public static final String N_FILE_CHOOSER_INPUT_FILE = "N_FILE_CHOOSER_INPUT_FILE",
                        N_FILE_CHOOSER_OUTPUT_DIR = "N_FILE_CHOOSER_OUTPUT_DIR";
    /**
     * One chooser ID per Tag constant; unlike the matching button IDs above, whose values say KEY
     * where their names say TAG, these values equal their constant names, so controls should be
     * looked up through the constants and not by retyped strings.
     */
    public static final String N_FILE_CHOOSER_TAG_CARE_PROVIDER = "N_FILE_CHOOSER_TAG_CARE_PROVIDER",
            N_FILE_CHOOSER_TAG_QS_DATA = "N_FILE_CHOOSER_TAG_QS_DATA",
                        N_FILE_CHOOSER_TAG_PATIENT = "N_FILE_CHOOSER_TAG_PATIENT",
                        N_FILE_CHOOSER_TAG_PATIENT_TX = "N_FILE_CHOOSER_TAG_PATIENT_TX";
    /**
     * Checkbox IDs, again one per Tag constant and each equal to its constant name.
     */
    public static final String N_CHECKBOX_TAG_CARE_PROVIDER = "N_CHECKBOX_TAG_CARE_PROVIDER",
                        N_CHECKBOX_TAG_QS_DATA = "N_CHECKBOX_TAG_QS_DATA",
                        N_CHECKBOX_TAG_PATIENT = "N_CHECKBOX_TAG_PATIENT",
                        N_CHECKBOX_TAG_PATIENT_TX = "N_CHECKBOX_TAG_PATIENT_TX";
    /**
     * Standalone checkbox ID outside the per-tag groups; its value repeats the constant name
     * exactly, spelling included.
     */
    public static final String N_CHECKBOX_ENABLE_TX_ENCRYPITION = "N_CHECKBOX_ENABLE_TX_ENCRYPITION";

    /**
     * Messages for the execution result notification.
     */
    public static final String MSG_EXECUTION_SUCCESS = "Ausführung erfolgreich abgeschlossen.",
            MSG_EXECUTION_FAILURE = "Ausführung wurde abgebrochen.";

    /**
     * Predicate for filtering down a {@link File} array to all XML {@link File}s.
     */
    public static final Predicate<File> P_IS_XML_FILE = file -> file != null &&
                                                                file.getName().endsWith(FILE_EXTENSION_XML_FILE);
    /**
     * Predicate for filtering down a {@link File} array to all "*.zip.aes" {@link File}s.
     */
    public static final Predicate<File> P_IS_ZIP_AES = file -> file != null &&
                                                               file.getName().endsWith(FILE_EXTENSION_TRANSPORT_ENCY_FILE);
    /**
     * Formatierte String templates für Teile des QS-Dateiformats.
     */
    public static final String FILE_NAME_VAR_TX_REGNO = "<Registriernummer>",
                               FILE_NAME_VAR_TX_TIMESTAMP = "<Zeitstempel>";
    /**
     * Formatierter String Template für QS-Dateiformat.
     */
    public static final String FILE_NAME_PATTERN_ZIP_AES =
            String.format("T-%s-%s%s",
                          FILE_NAME_VAR_TX_REGNO,
                          FILE_NAME_VAR_TX_TIMESTAMP,
                          FILE_EXTENSION_TRANSPORT_ENCY_FILE);

    /**
     * Private so the class is never instantiated; every member here is static.
     */
    private GPackerConstants() {
    }

}
