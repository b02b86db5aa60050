/*
 * Holds the form state of the packer window (chosen action and profile, input file, output folder,
 * one key file and one selection flag per tag, registration number, encryption password and
 * option, console text) and reports every change. Each setter first saves the old value, then
 * stores the new one, then fires a property change through the shared PropertyChangeSupport under
 * the matching PROP_ name. Listeners registered through addPropertyChangeListener are notified
 * synchronously on the thread that called the setter. Getters only read fields and fire nothing.
 */
package org.lanrino.packer.gui;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;

import org.lanrino.packer.gui.comp.ObservableModel;
import org.lanrino.packer.gui.constants.Action;
import org.lanrino.packer.gui.constants.Profile;

public class GPackerModel implements ObservableModel {

	/**
	 * Each constant is the property name sent with events from exactly one setter, and listeners
	 * tell changes apart by comparing the event's property name with it.
	 */
	@SuppressWarnings("WeakerAccess")
	public static final String PROP_ACTION = "action";
	@SuppressWarnings("WeakerAccess")
	public static final String PROP_PROFILE = "profile";
	@SuppressWarnings("WeakerAccess")
	public static final String PROP_INPUT_FILE = "inputFile";
	@SuppressWarnings("WeakerAccess")
	public static final String PROP_INPUT_FILE_SELECTED_LAST = "inputFileSelectedLast";
	@SuppressWarnings("WeakerAccess")
	public static final String PROP_OUTPUT_FOLDER = "outputFolder";
	@SuppressWarnings("WeakerAccess")
	public static final String PROP_KEY_FILE_TAG_CARE_PROVIDER = "keyFileTagCareProvider";
	@SuppressWarnings("WeakerAccess")
	public static final String PROP_KEY_FILE_TAG_QS_DATA = "keyFileTagQsData";
	@SuppressWarnings("WeakerAccess")
	public static final String PROP_KEY_FILE_TAG_PATIENT = "keyFileTagPatient";
	@SuppressWarnings("WeakerAccess")
	public static final String PROP_KEY_FILE_TAG_PATIENT_TX = "keyFileTagPatientTx";
	@SuppressWarnings("WeakerAccess")
	public static final String PROP_REGISTRATION_NUMBER = "registrationNumber";
	@SuppressWarnings("WeakerAccess")
	public static final String PROP_TX_ENCRYPTION_PASSWORD = "txEncryptionPassword";
	@SuppressWarnings("WeakerAccess")
	public static final String PROP_SELECTED_OPTION_TX_ENCRYPTION = "selectedOptionTxEncryption";
	@SuppressWarnings("WeakerAccess")
	public static final String PROP_SELECTED_TAG_CARE_PROVIDER = "selectedTagCareProvider";
	@SuppressWarnings("WeakerAccess")
	public static final String PROP_SELECTED_TAG_QS_DATA = "selectedTagQsData";
	@SuppressWarnings("WeakerAccess")
	public static final String PROP_SELECTED_TAG_PATIENT = "selectedTagPatient";
	@SuppressWarnings("WeakerAccess")
	public static final String PROP_SELECTED_TAG_PATIENT_TX = "selectedTagPatientTx";
	@SuppressWarnings("WeakerAccess")
	public static final String PROP_CONSOLE_TEXT = "consoleText";

	/**
	 * Created in the instance initializer with this model as the source bean, so getSource() on
	 * every fired event returns this model, and the one listener list serves all properties.
	 */
	private final PropertyChangeSupport pcs;
	{
		pcs = new PropertyChangeSupport(this);
	}

	/**
	 * No constructor assigns these fields, so object fields start as null and flags as false until
	 * a setter runs; null there means nothing has been chosen yet.
	 */
	private Action action;
	private Profile profile;
	private File inputFile;
	private File inputFileSelectedLast;
	private File outputFolder;
	private File keyFileTagCareProvider;
	private File keyFileTagQsData;
	private File keyFileTagPatient;
	private File keyFileTagPatientTx;
	private String registrationNumber;
	private String txEncryptionPassword;
	private String consoleText;
	private boolean selectedOptionTxEncryption;
	private boolean selectedTagCareProvider;
	private boolean selectedTagQsData;
	private boolean selectedTagPatient;
	private boolean selectedTagPatientTx;

	/**
	 * Registers for every property at once. PropertyChangeSupport ignores a null listener, and
	 * adding the same listener twice makes it receive each event twice.
	 */
	@Override
	public void addPropertyChangeListener(PropertyChangeListener pcl) {
		pcs.addPropertyChangeListener(pcl);
	}

	@Override
	public void removePropertyChangeListener(PropertyChangeListener pcl) {
		pcs.removePropertyChangeListener(pcl);
	}

	/**
	 * The field is updated before the event fires, so a listener that calls getAction() sees the
	 * new value. If old and new are equal and non-null, PropertyChangeSupport fires nothing; going
	 * from null to null does fire.
	 */
	public void setAction(Action input) {
		final Action oldValue = action;
		action = input;
		pcs.firePropertyChange(PROP_ACTION, oldValue, input);
	}

	public void setProfile(Profile input) {
		final Profile oldValue = profile;
		profile = input;
		pcs.firePropertyChange(PROP_PROFILE, oldValue, input);
	}

	public void setInputFile(File input) {
		final File oldValue = inputFile;
		inputFile = input;
		pcs.firePropertyChange(PROP_INPUT_FILE, oldValue, input);
	}

	/**
	 * Same save, store and fire order as the other setters, only with this. qualifying the field.
	 */
	public void setInputFileSelectedLast(File inputFileSelectedLast) {
		File oldValue = this.inputFileSelectedLast;
		this.inputFileSelectedLast = inputFileSelectedLast;
		pcs.firePropertyChange(PROP_INPUT_FILE_SELECTED_LAST, oldValue, inputFileSelectedLast);
	}

	public void setRegistrationNumber(String input) {
		final String oldValue = registrationNumber;
		registrationNumber = input;
		pcs.firePropertyChange(PROP_REGISTRATION_NUMBER, oldValue, input);
	}

	/**
	 * Stored and announced like every other string, so listeners receive the old and new password
	 * in the event.
	 */
	public void setTxEncryptionPassword(String input) {
		final String oldValue = txEncryptionPassword;
		txEncryptionPassword = input;
		pcs.firePropertyChange(PROP_TX_ENCRYPTION_PASSWORD, oldValue, input);
	}


	/**
	 * Uses the boolean overload of firePropertyChange, which fires only when the value actually
	 * flips: calling setSelectedOptionTxEncryption(true) twice in a row sends a single event.
	 */
	public void setSelectedOptionTxEncryption(boolean input) {
		final boolean oldValue = selectedOptionTxEncryption;
		selectedOptionTxEncryption = input;
		pcs.firePropertyChange(PROP_SELECTED_OPTION_TX_ENCRYPTION, oldValue, input);
	}

	/**
	 * The four tag flags below are independent of one another and of their key files: setting a
	 * flag does not clear or check the matching key File.
	 */
	public void setSelectedTagCareProvider(boolean input) {
		final boolean oldValue = selectedTagCareProvider;
		selectedTagCareProvider = input;
		pcs.firePropertyChange(PROP_SELECTED_TAG_CARE_PROVIDER, oldValue, input);
	}

	public void setSelectedTagQsData(boolean input) {
		final boolean oldValue = selectedTagQsData;
		selectedTagQsData = input;
		pcs.firePropertyChange(PROP_SELECTED_TAG_QS_DATA, oldValue, input);
	}

	public void setSelectedTagPatient(boolean input) {
		final boolean oldValue = selectedTagPatient;
		selectedTagPatient = input;
		pcs.firePropertyChange(PROP_SELECTED_TAG_PATIENT, oldValue, input);
	}

	public void setSelectedTagPatientTx(boolean input) {
		final boolean oldValue = selectedTagPatientTx;
		selectedTagPatientTx = input;
		pcs.firePropertyChange(PROP_SELECTED_TAG_PATIENT_TX, oldValue, input);
	}

	public void setOutputFolder(File input) {
		final File oldValue = outputFolder;
		outputFolder = input;
		pcs.firePropertyChange(PROP_OUTPUT_FOLDER, oldValue, input);
	}

	/**
	 * Key files are kept per tag, and a set key file stays in place when its tag flag is turned
	 * off.
	 */
	public void setKeyFileTagCareProvider(File input) {
		final File oldValue = keyFileTagCareProvider;
		keyFileTagCareProvider = input;
		pcs.firePropertyChange(PROP_KEY_FILE_TAG_CARE_PROVIDER, oldValue, input);
	}

	public void setKeyFileTagQsData(File input) {
		final File oldValue = keyFileTagQsData;
		keyFileTagQsData = input;
		pcs.firePropertyChange(PROP_KEY_FILE_TAG_QS_DATA, oldValue, input);
	}

	public void setKeyFileTagPatient(File input) {
		final File oldValue = keyFileTagPatient;
		keyFileTagPatient = input;
		pcs.firePropertyChange(PROP_KEY_FILE_TAG_PATIENT, oldValue, input);
	}

	public void setKeyFileTagPatientTx(File input) {
		final File oldValue = keyFileTagPatientTx;
		keyFileTagPatientTx = input;
		pcs.firePropertyChange(PROP_KEY_FILE_TAG_PATIENT_TX, oldValue, input);
	}

	/**
	 * Replaces the whole text. To append, a caller has to combine getConsoleText() with the new
	 * part, and the event then carries the full old and new strings.
	 */
	public void setConsoleText(String input) {
		final String oldValue = consoleText;
		consoleText = input;
		pcs.firePropertyChange(PROP_CONSOLE_TEXT, oldValue, input);
	}


	/**
	 * Getters return the stored reference as is, and null where the setter was never called.
	 */
	public Action getAction() {
		return action;
	}

	public Profile getProfile() {
		return profile;
	}

	public File getInputFile() {
		return inputFile;
	}

	public File getInputFileSelectedLast() {
		return inputFileSelectedLast;
	}

	public String getRegistrationNumber() {
		return registrationNumber;
	}

	public boolean isSelectedOptionTxEncryption() {
		return selectedOptionTxEncryption;
	}

	public boolean isSelectedTagCareProvider() {
		return selectedTagCareProvider;
	}

	public boolean isSelectedTagQsData() {
		return selectedTagQsData;
	}

	public boolean isSelectedTagPatient() {
		return selectedTagPatient;
	}

	public boolean isSelectedTagPatientTx() {
		return selectedTagPatientTx;
	}

	public String getTxEncryptionPassword() {
		return txEncryptionPassword;
	}

	public File getOutputFolder() {
		return outputFolder;
	}

	public File getKeyFileTagCareProvider() {
		return keyFileTagCareProvider;
	}

	public File getKeyFileTagQsData() {
		return keyFileTagQsData;
	}

	public File getKeyFileTagPatient() {
		return keyFileTagPatient;
	}

	public File getKeyFileTagPatientTx() {
		return keyFileTagPatientTx;
	}

	public String getConsoleText() {
		return consoleText;
	}

}
