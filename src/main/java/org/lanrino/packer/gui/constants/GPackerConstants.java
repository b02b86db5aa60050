/*
 * Holds the shared constants for the packer GUI: file extensions, preference node and key names,
 * German display labels, component name identifiers, status messages, file-type predicates and
 * output file-name patterns. The extension strings feed both the predicates here and
 * InputFiletype.determineFiletype, so changing one changes how both classify files. The file-name
 * patterns are built once at class load with String.format from the extension and placeholder
 * constants. The class only holds static final fields and cannot be instantiated.
 */
package org.lanrino.packer.gui.constants;

import java.io.File;
import java.util.function.Predicate;

public class GPackerConstants {
	
	
	/**
	 * Certificate archives (".cer.zip.aes") also end with this suffix, so a plain suffix test on
	 * it matches them too; code that must tell them apart has to test
	 * FILE_EXTENSION_CERTIFICATE_ZIP_AES_FILE first.
	 */
	public static final String FILE_EXTENSION_TRANSPORT_ENCY_FILE = ".zip.aes";
	public static final String FILE_EXTENSION_XML_FILE = ".xml";
	public static final String FILE_EXTENSION_CERTIFICATE_FILE = ".cer";
	/**
	 * Its ".cer" part is not at the end of the name, so a name like "x.cer.zip.aes" does not end
	 * with ".cer" and fails P_IS_CER.
	 */
	public static final String FILE_EXTENSION_CERTIFICATE_ZIP_AES_FILE = ".cer.zip.aes";
	

	
	/**
	 * Names of the two preference root nodes, one for private and one for public key entries.
	 */
	public static final String PREFS_PRIVATE_KEY_ROOT_NODE_NAME = "privateKeys";
	public static final String PREFS_PUBLIC_KEY_ROOT_NODE_NAME = "publicKeys";
	
	
	/**
	 * Preference keys that store the last selection for each encryption and decryption key slot,
	 * the last folders and the last registration numbers per mode; each key's value is its
	 * camelCase name.
	 */
	public static final String PREFS_KEY_LAST_KEY_FILE_SELECTION_ENCRYPTION_CARE_PROVIDER = "lastKeyFileSelectionEncryptionCareProvider";
	public static final String PREFS_KEY_LAST_KEY_FILE_SELECTION_ENCRYPTION_QS_DATA = "lastKeyFileSelectionEncryptionQsData";
	public static final String PREFS_KEY_LAST_KEY_FILE_SELECTION_ENCRYPTION_PATIENT = "lastKeyFileSelectionEncryptionPatient";
	public static final String PREFS_KEY_LAST_KEY_FILE_SELECTION_ENCRYPTION_PATIENT_TX = "lastKeyFileSelectionEncryptionPatientTx";
	public static final String PREFS_KEY_LAST_KEY_FILE_SELECTION_DECRYPTION_CARE_PROVIDER = "lastKeyFileSelectionDecryptionCareProvider";
	public static final String PREFS_KEY_LAST_KEY_FILE_SELECTION_DECRYPTION_QS_DATA = "lastKeyFileSelectionDecryptionQsData";
	public static final String PREFS_KEY_LAST_KEY_FILE_SELECTION_DECRYPTION_PATIENT = "lastKeyFileSelectionDecryptionPatient";
	public static final String PREFS_KEY_LAST_KEY_FILE_SELECTION_DECRYPTION_PATIENT_TX = "lastKeyFileSelectionDecryptionPatientTx";
	public static final String PREFS_KEY_LAST_INPUT_FOLDER_SELECTION = "lastInputFolderSelection";
	public static final String PREFS_KEY_LAST_ACTUAL_KEYFILE_SELECTION = "lastActualKeyfileSelection";
	public static final String PREFS_KEY_LAST_OUTPUT_FOLDER_SELECTION = "lastOutputFolderSelection";
	public static final String PREFS_KEY_LAST_REG_NO_PMODE = "lastRegNoPMode";
	public static final String PREFS_KEY_LAST_REG_NO_KMODE = "lastRegNoKMode";
	
	
	
	/**
	 * German display strings for field labels and the folder button.
	 */
	public static final String LABEL_INPUT_FILE = "Eingabedatei";
	public static final String LABEL_OUTPUT_FOLDER = "Ausgabeordner";
	public static final String LABEL_KEYFILE = "Schlüsseldatei";
	public static final String LABEL_AKTION = "Aktion";
	public static final String LABEL_PROFIL_ROLLE = "Profil/Rolle";
	public static final String LABEL_REG_NO = "Registriernummer";
	public static final String LABEL_PASSWORT = "Passwort";
	public static final String BUTTON_LABEL_OPEN_FOLDER = "Ordner öffnen";
	
	
	
	/**
	 * Tab container identifier followed by the German or short titles of its three tabs.
	 */
	public static final String N_TABBED_PANE = "N_TABBED_PANE";
	public static final String N_TABBED_PANE_TAB_PMODE_NAME = "P-Mode";
	public static final String N_TABBED_PANE_TAB_KMODE_NAME = "K-Mode";
	public static final String N_TABBED_PANE_TABE_KEYS_NAME = "Schlüssel";

	/**
	 * Component name identifiers; most values equal their constant names.
	 */
	public static final String N_RADIO_BTN_PUBLIC = "N_RADIO_BTN_PUBLIC";
	public static final String N_COMBO_ACTION = "N_COMBO_ACTION";
	public static final String N_COMBO_ROLE = "N_COMBO_ROLE";
	public static final String N_COMBO_SELECT_KEYFILE_TYPE = "N_COMBO_SELECT_KEYFILE_TYPE";
	public static final String N_COMBO_SELECT_ADDED_KEYS = "N_COMBO_SELECT_ADDED_KEYS";
	public static final String N_COMBO_SELECT_ACTION_KMODE = "N_COMBO_SELECT_ACTION_KMODE";
	public static final String N_COMBO_SELECT_KEY_KMODE = "N_COMBO_SELECT_KEY_KMODE";
	public static final String N_COMBO_SELECT_KEY_FOR_QSDATA = "N_COMBO_SELECT_KEY_FOR_QSDATA";
	public static final String N_COMBO_SELECT_KEY_FOR_CARE_PRV = "N_COMBO_SELECT_KEY_FOR_CARE_PRV";
	public static final String N_COMBO_SELECT_KEY_FOR_PATIENT = "N_COMBO_SELECT_KEY_FOR_PATIENT";
	public static final String N_COMBO_SELECT_KEY_FOR_PATIENT_TX = "N_COMBO_SELECT_KEY_FOR_PATIENT_TX";
	public static final String N_INPUT_TEXT_TX_ENC_PASSWORD = "N_INPUT_TEXT_TX_ENC_PASSWORD";
	public static final String N_INPUT_TEXT_REG_NO = "N_INPUT_TEXT_REG_NO";
	public static final String N_INPUT_TEXT_KEYNAME = "N_INPUT_TEXT_KEYNAME";
	public static final String N_BTN_EXIT = "N_BTN_EXIT";
	public static final String N_BTN_EXECUTE = "N_BTN_EXECUTE";
	public static final String N_BTN_CLEAR_PREFS = "N_BTN_CLEAR_PREFS";
	public static final String N_BTN_OPEN_FILE_CHOOSER_INPUT_FILE = "N_BTN_OPEN_FILE_CHOOSER_INPUT_FILE";
	public static final String N_BTN_OPEN_FILE_CHOOSER_INPUT_FILE_KMODE = "N_BTN_OPEN_FILE_CHOOSER_INPUT_FILE_KMODE";
	public static final String N_BTN_OPEN_FILE_CHOOSER_OUTPUT_DIR = "N_BTN_OPEN_FILE_CHOOSER_OUTPUT_DIR";
	public static final String N_BTN_OPEN_FILE_CHOOSER_OUTPUT_DIR_KMODE = "N_BTN_OPEN_FILE_CHOOSER_OUTPUT_DIR_KMODE";
	/**
	 * In these four, the value says KEY where the constant name says TAG, so anything that looks a
	 * component up by its string must use the KEY spelling.
	 */
	public static final String N_BTN_OPEN_FILE_CHOOSER_TAG_CARE_PROVIDER = "N_BTN_OPEN_FILE_CHOOSER_KEY_CARE_PROVIDER";
	public static final String N_BTN_OPEN_FILE_CHOOSER_TAG_QS_DATA = "N_BTN_OPEN_FILE_CHOOSER_KEY_QS_DATA";
	public static final String N_BTN_OPEN_FILE_CHOOSER_TAG_PATIENT = "N_BTN_OPEN_FILE_CHOOSER_KEY_PATIENT";
	public static final String N_BTN_OPEN_FILE_CHOOSER_TAG_PATIENT_TX = "N_BTN_OPEN_FILE_CHOOSER_KEY_PATIENT_TX";
	public static final String N_BTN_OPEN_FILE_CHOOSER_SELECT_ACTUAL_KEYFILE = "N_BTN_OPEN_FILE_CHOOSER_SELECT_ACTUAL_KEYFILE";
	public static final String N_BTN_NEW_KEY = "N_BTN_NEW_KEY";
	public static final String N_BTN_ADD_KEY = "N_BTN_ADD_KEY";
	public static final String N_FILE_CHOOSER_INPUT_FILE = "N_FILE_CHOOSER_INPUT_FILE";
	public static final String N_FILE_CHOOSER_INPUT_FILE_K_MODE = "N_FILE_CHOOSER_INPUT_FILE_K_MODE";
	public static final String N_FILE_CHOOSER_OUTPUT_DIR = "N_FILE_CHOOSER_OUTPUT_DIR";
	public static final String N_FILE_CHOOSER_OUTPUT_DIR_K_MODE = "N_FILE_CHOOSER_OUTPUT_DIR_K_MODE";
	public static final String N_FILE_CHOOSER_ACTUAL_KEYFILE = "N_FILE_CHOOSER_ACTUAL_KEYFILE";
	public static final String N_FILE_CHOOSER_TAG_CARE_PROVIDER = "N_FILE_CHOOSER_TAG_CARE_PROVIDER";
	public static final String N_FILE_CHOOSER_TAG_QS_DATA = "N_FILE_CHOOSER_TAG_QS_DATA";
	public static final String N_FILE_CHOOSER_TAG_PATIENT = "N_FILE_CHOOSER_TAG_PATIENT";
	public static final String N_FILE_CHOOSER_TAG_PATIENT_TX = "N_FILE_CHOOSER_TAG_PATIENT_TX";
	public static final String N_CHECKBOX_TAG_CARE_PROVIDER = "N_CHECKBOX_TAG_CARE_PROVIDER";
	public static final String N_CHECKBOX_TAG_QS_DATA = "N_CHECKBOX_TAG_QS_DATA";
	public static final String N_CHECKBOX_TAG_PATIENT = "N_CHECKBOX_TAG_PATIENT";
	public static final String N_CHECKBOX_TAG_PATIENT_TX = "N_CHECKBOX_TAG_PATIENT_TX";
	public static final String N_CHECKBOX_ENABLE_TX_ENCRYPITION = "N_CHECKBOX_ENABLE_TX_ENCRYPITION";
	

	
	/**
	 * German success and abort messages shown after an execution.
	 */
	public static final String MSG_EXECUTION_SUCCESS = "Ausführung erfolgreich abgeschlossen.";
	public static final String MSG_EXECUTION_FAILURE = "Ausführung wurde abgebrochen.";
	
	
	
	
//  Filter definitions
	///////////////////////////////////	
	public static final Predicate<File> P_IS_XML_FILE = i -> {
		// The null check runs first, so a null File returns false rather than throwing;
		// lower-casing the name makes "DATA.XML" match as well as "data.xml".
		return i != null && i.getName().toLowerCase().endsWith(FILE_EXTENSION_XML_FILE);
	};	
	public static final Predicate<File> P_IS_ZIP_AES = i -> {
		// Because ".cer.zip.aes" ends in ".zip.aes", this predicate is also true for certificate
		// archives.
		return i != null && i.getName().toLowerCase().endsWith(FILE_EXTENSION_TRANSPORT_ENCY_FILE);
	};	
	
	public static final Predicate<File> P_IS_CER = i -> {
		// True for "key.cer" or "KEY.CER" but false for "key.cer.zip.aes", which does not end with
		// ".cer".
		return i != null && i.getName().toLowerCase().endsWith(FILE_EXTENSION_CERTIFICATE_FILE);
	};
	
	public static final Predicate<File> P_IS_CER_ZIP_AES = i -> {
		return i != null && i.getName().toLowerCase().endsWith(FILE_EXTENSION_CERTIFICATE_ZIP_AES_FILE);
	};

	/**
	 * Placeholder tokens in angle brackets, embedded verbatim in the patterns below.
	 */
	public static final String FILE_NAME_VAR_TX_REGNO = "<Registriernummer>";
	public static final String FILE_NAME_VAR_TX_TIMESTAMP = "<Zeitstempel>";
	public static final String FILE_NAME_CERTIFICATE_PART = "Zertifikat";
	
	/**
	 * Formats to "T-<Registriernummer>-<Zeitstempel>.zip.aes", with the registration-number and
	 * timestamp tokens left in place.
	 */
	public static final String FILE_NAME_PATTERN_ZIP_AES=String.format("T-%s-%s%s", FILE_NAME_VAR_TX_REGNO, FILE_NAME_VAR_TX_TIMESTAMP, FILE_EXTENSION_TRANSPORT_ENCY_FILE);
	/**
	 * Formats to "T-Zertifikat-<Zeitstempel>.cer.zip.aes", so it has the fixed word in place of a
	 * registration number.
	 */
	public static final String FILE_NAME_PATTERN_CERT_ZIP_AES=String.format("T-%s-%s%s", FILE_NAME_CERTIFICATE_PART, FILE_NAME_VAR_TX_TIMESTAMP, FILE_EXTENSION_CERTIFICATE_ZIP_AES_FILE);
	/**
	 * Formats to "T-<Zeitstempel>.zip.aes"; the next pattern formats to exactly the same string.
	 */
	public static final String FILE_NAME_PATTERN_KMODE_ZIP_AES=String.format("T-%s%s", FILE_NAME_VAR_TX_TIMESTAMP, FILE_EXTENSION_TRANSPORT_ENCY_FILE);
	public static final String FILE_NAME_PATTERN_PMODE_NO_REG_NO_ZIP_AES=String.format("T-%s%s", FILE_NAME_VAR_TX_TIMESTAMP, FILE_EXTENSION_TRANSPORT_ENCY_FILE);
	
	
	
	
	
	
	
	/**
	 * The private constructor stops instantiation, so the fields are only reachable statically.
	 */
	private GPackerConstants() {};
	

	
}
