package org.lanrino.packer.gui;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;

import org.lanrino.packer.gui.comp.ObservableModel;
import org.lanrino.packer.gui.constants.Action;
import org.lanrino.packer.gui.constants.InputFiletype;
import org.lanrino.packer.gui.constants.KeyfileType;
import org.lanrino.packer.gui.constants.KeymanagementStatusState;
import org.lanrino.packer.gui.constants.KeystoreState;
import org.lanrino.packer.gui.constants.Keytype;
import org.lanrino.packer.gui.constants.KeyviewState;
import org.lanrino.packer.gui.constants.ProcessingMode;
import org.lanrino.packer.gui.constants.Profile;
import org.lanrino.packer.gui.keymanagement.KeyBoxEntry;
import org.lanrino.packer.gui.keymanagement.KeyContainer;
import org.lanrino.packer.gui.keymanagement.KeyList;
import org.lanrino.packer.gui.keymanagement.PrivateKeyContainer;
import org.lanrino.packer.gui.keymanagement.PublicKeyContainer;

/**
 * The GPackerModel follows the Observer pattern and fires PropertyChanges to its registered listeners.
 */
public class GPackerModel implements ObservableModel {

	// Property Names
	public static final String PROP_PROCESSING_MODE = "processingMode";
	/**
	 * Listeners match events by these string values, not by the constant names. Changing a value
	 * silently stops every listener that compares against the old literal. Two constants holding
	 * the same string cannot be told apart by a listener.
	 */
	public static final String PROP_PRIVATE_KEYSTORE_STATE = "privateKeystoreState";
	public static final String PROP_ACTION = "action";
	public static final String PROP_ACTION_K_MODE = "actionKMode";
	public static final String PROP_KEYFILE_TYPE = "keyfileType";
	public static final String PROP_PROFILE = "profile";
	/**
	 * This event name is "inputFile" with no mode suffix, unlike its K-mode counterpart
	 * "inputFileKMode".
	 */
	public static final String PROP_INPUT_FILE_P_MODE = "inputFile";
	public static final String PROP_INPUT_FILE_TYPE_P_MODE = "inputFileTypePMode";
	public static final String PROP_INPUT_FILE_TYPE_K_MODE = "inputFileTypeKMode";
	public static final String PROP_INPUT_FILE_SELECTED_LAST_P_MODE =  "inputFileSelectedLast";
	public static final String PROP_INPUT_FILE_SELECTED_LAST_GLOBAL =  "inputFileSelectedLastGlobal";
	public static final String PROP_OUTPUT_FOLDER_P_MODE = "outputFolder";
	public static final String PROP_OUTPUT_FOLDER_SELECTED_LAST_GLOBAL =  "outputFolderSelectedLastGlobal";
	public static final String PROP_INPUT_FILE_K_MODE = "inputFileKMode";
	public static final String PROP_KEYFILE_K_MODE = "keyfileKMode";
	public static final String PROP_ACTUAL_SELECTED_KEYFILE = "actualSelectedKeyfile";
	public static final String PROP_ACTUAL_SELECTED_KEYFILE_LAST = "actualSelectedKeyfileLast";
	public static final String PROP_KEYNAME = "keyName";
	public static final String PROP_PRIVATE_KEYS_SELECTED = "privateKeysSelected";
	public static final String PROP_PUBLIC_KEYS_SELECTED = "publicKeysSelected";
	public static final String PROP_PRIVATE_KEYLIST = "privateKeyList";
	public static final String PROP_PUBLIC_KEYLIST = "publicKeyList";
	public static final String PROP_SELECTED_KEYNAME = "selectedKeyname";
	public static final String PROP_NAME_OF_LAST_ADDED_KEY = "nameOfLastAddedKey";
	public static final String PROP_NAME_OF_LAST_DELETED_KEY = "nameOfLastDeletedKey";
	public static final String PROP_KEYMANAGEMENT_STATUS_STATE = "keyManagementStatusState";
	public static final String PROP_KEYVIEW_STATE = "keyViewState";
	public static final String PROP_SELECTED_KEYNAME_KMODE = "selectedKeynameKMode";
	public static final String PROP_INPUT_FILE_SELECTED_LAST_K_MODE = "inputFileSelectedLastKMode";
	public static final String PROP_OUTPUT_FOLDER_K_MODE = "outputFolderKMode";
	public static final String PROP_KEY_TAG_CARE_PROVIDER = "keyTagCareProvider";
	public static final String PROP_KEY_TAG_QS_DATA = "keyTagQsData";
	public static final String PROP_KEY_TAG_PATIENT = "keyTagPatient";
	public static final String PROP_KEY_TAG_PATIENT_TX = "keyTagPatientTx";
	public static final String PROP_REGISTRATION_NUMBER_PMODE = "registrationNumberPMode";
	public static final String PROP_TX_ENCRYPTION_PASSWORD = "txEncryptionPassword";
	public static final String PROP_PASSWORD_KEYSTORE = "keystorePassword";
	public static final String PROP_ALIAS_KEYENTRY = "aliasKeyentry";
	public static final String PROP_PASSWORD_KEYENTRY = "passwordKeyentry";
	public static final String PROP_PASSWORD_LOCK_KEYSTORE = "passwordLockKeystore";
	public static final String PROP_PASSWORD_LOCK_KEYSTORE_REPEAT = "passwordLockKeystoreRepeat";
	public static final String PROP_SELECTED_OPTION_TX_ENCRYPTION = "selectedOptionTxEncryption";
	public static final String PROP_SELECTED_TAG_CARE_PROVIDER = "selectedTagCareProvider";
	public static final String PROP_SELECTED_TAG_QS_DATA = "selectedTagQsData";
	public static final String PROP_SELECTED_TAG_PATIENT = "selectedTagPatient";
	public static final String PROP_SELECTED_TAG_PATIENT_TX = "selectedTagPatientTx";
	public static final String PROP_CONSOLE_TEXT = "consoleText";
	
	// support component to fire PropertyChanges
	private final PropertyChangeSupport pcs = new PropertyChangeSupport(this);
	
	// Properties
	private ProcessingMode processingMode;
	private KeystoreState privateKeystoreState;
	private Action action;
	private Action actionKMode;
	private KeyfileType keyfileType;
	private Profile profile;
	
	// Properties in pMode
	private File inputFilePMode; 
	private InputFiletype inputFileTypePMode;
	private InputFiletype inputFileTypeKMode;
	private File inputFileSelectedLastPMode;
	private File inputFileSelectedLastGlobal;
	private File outputFolderPMode;
	private File outputFolderSelectedLastGlobal;
	
	// Properties in kMode
	private File inputFileKMode; 
	private File keyfileKMode;
	private File actualSelectedKeyfile;
	private File actualSelectedKeyfileLast;
	private String keyName;
	/**
	 * Both flags start false. Until one of them is set, getKeyListSize, getSelectedKeytype and
	 * getSelectedKeylist return null.
	 */
	private boolean privateKeysSelected, publicKeysSelected;
	/**
	 * Both lists start empty rather than null, so the selection getters below can be called before
	 * any list is set. Passing null to a list setter makes getKeyListSize and getSelectedKey throw
	 * NullPointerException whenever that list is the one they pick.
	 */
	private KeyList<PrivateKeyContainer> privateKeylist = new KeyList<>();
	private KeyList<PublicKeyContainer> publicKeylist = new KeyList<>();
	private KeyBoxEntry selectedKeyname;
	private KeyBoxEntry selectedKeynameKMode;
	private String nameOfLastAddedKey;
	private String nameOfLastDeletedKey;
	private KeymanagementStatusState keymanagementStatusState;
	private KeyviewState keyviewState;
	private File inputFileSelectedLastKMode;
	private File outputFolderKMode;
	private KeyBoxEntry keyTagCareProvider;
	private KeyBoxEntry keyTagQsData;
	private KeyBoxEntry keyTagPatient;
	private KeyBoxEntry keyTagPatientTx;
	
	// Properties in pMode
	private String registrationNumberPMode;
	private String txEncryptionPassword;
	private String passwordKeystore;
	private String aliasKeyentry;
	private String passwordKeyentry;
	private String passwordLockKeystore;
	private String passwordLockKeystoreRepeat;
	private String consoleText;
	private boolean selectedOptionTxEncryption;
	private boolean selectedTagCareProvider;
	private boolean selectedTagQsData;
	private boolean selectedTagPatient;
	private boolean selectedTagPatientTx;
	
	/**
	 * Register a PropertyChangeListener with the model, which is informed whenever a watched property is changed.
	 * @param listener The PropertyChangeListener that is registered with the model.
	 */
	@Override
	public void addPropertyChangeListener(PropertyChangeListener listener) {
        // PropertyChangeSupport ignores a null listener and keeps duplicates, so a listener added
        // twice is called twice per change. A listener added here receives events for every
        // property of this model and has to filter by getPropertyName().
        pcs.addPropertyChangeListener(listener);
    }
	
	/**
	 * To stop getting PropertyChanges, an already registered PropertyChangeListener can be removed.
	 * @param listener The PropertyChangeListener-Object that is removed. 
	 */
	@Override
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		// This removes one registration of the listener, so a listener added twice stays
		// registered once. A null or unknown listener is ignored.
		pcs.removePropertyChangeListener(listener);
	}
	
	

	/**
	 * Sets the property processingMode.
	 * @param mode The new value of the property processingMode.
	 */
	public void setProcessingMode(ProcessingMode mode) {
		ProcessingMode oldValue = this.processingMode;
		// The field is assigned before the event is fired, so a listener that reads a getter
		// inside propertyChange already sees the new value. Every setter in this class keeps this
		// order.
		this.processingMode = mode;
		// Listeners run synchronously on the calling thread before the setter returns.
		// PropertyChangeSupport fires nothing when the old and new values are equal and non-null.
		// For an enum this means re-setting the current constant is silent, while setting null
		// when the value is already null still fires.
		pcs.firePropertyChange(GPackerModel.PROP_PROCESSING_MODE, oldValue, mode);
	}
	
	/**
	 * Sets the property privateKeystoreState.
	 * @param state The new value of the property privateKeystoreState.
	 */
	public void setPrivateKeystoreState(KeystoreState state) {
		KeystoreState oldValue = this.privateKeystoreState;
		this.privateKeystoreState = state;
		pcs.firePropertyChange(GPackerModel.PROP_PRIVATE_KEYSTORE_STATE, oldValue, state);
	}
	
	/**
	 * Sets the property action.
	 * @param input The new value of the property action.
	 */
	public void setAction(Action input) {
		Action oldValue = this.action;
		this.action = input;
		pcs.firePropertyChange(GPackerModel.PROP_ACTION, oldValue, input);
	}

	/**
	 * Sets the property actionKMode.
	 * @param input The new value of the property actionKMode.
	 */
	public void setActionKMode(Action input) {
		Action oldValue = this.actionKMode;
		this.actionKMode = input;
		pcs.firePropertyChange(GPackerModel.PROP_ACTION_K_MODE, oldValue, input);
	}
	
	/**
	 * Sets the property keyfileType.
	 * @param input The new value of the property keyfileType.
	 */
	public void setKeyfileType(KeyfileType input) {
		KeyfileType oldValue = this.keyfileType;
		this.keyfileType = input;
		pcs.firePropertyChange(GPackerModel.PROP_KEYFILE_TYPE, oldValue, input);
	}
	
	/**
	 * Sets the property profile.
	 * @param input The new value of the property profile.
	 */
	public void setProfile(Profile input) {
		Profile oldValue = this.profile;
		this.profile = input;
		pcs.firePropertyChange(GPackerModel.PROP_PROFILE, oldValue, input);
	}
	
	/**
	 * Sets the property inputFile.
	 * @param input The new value of the property inputFile.
	 */
	public void setInputFilePMode(File input) {
		File oldValue = this.inputFilePMode;
		this.inputFilePMode = input;
		// File.equals compares abstract pathnames, so choosing the same path again fires no event.
		// Two different pathnames for the same file on disk, such as a relative and an absolute
		// one, do fire.
		pcs.firePropertyChange(GPackerModel.PROP_INPUT_FILE_P_MODE, oldValue, input);
	}
	
	/**
	 * Sets the property inputFileTypePMode.
	 * @param inputFileType The new value of the property inputFileTypePMode.
	 */
	public void setInputFileTypePMode(InputFiletype inputFileType) {
		InputFiletype oldValue = this.inputFileTypePMode;
		this.inputFileTypePMode = inputFileType;
		pcs.firePropertyChange(GPackerModel.PROP_INPUT_FILE_TYPE_P_MODE, oldValue, inputFileType);
	}
	
	/**
	 * Sets the property inputFileTypeKMode.
	 * @param inputFileType The new value of the property inputFileTypeKMode.
	 */
	public void setInputFileTypeKMode(InputFiletype inputFileType) {
		InputFiletype oldValue = this.inputFileTypeKMode;
		this.inputFileTypeKMode = inputFileType;
		pcs.firePropertyChange(GPackerModel.PROP_INPUT_FILE_TYPE_K_MODE, oldValue, inputFileType);
	}
	
	/**
	 * Sets the property inputFile in KeyManagement mode.
	 * @param inputFileKMode The new value of the property inputFile in KeyManagement mode.
	 */
	public void setInputFileKMode(File inputFileKMode) {
		File oldValue = this.inputFileKMode;
		this.inputFileKMode = inputFileKMode;
		pcs.firePropertyChange(GPackerModel.PROP_INPUT_FILE_K_MODE, oldValue, inputFileKMode);
	}
	
	/**
	 * Sets the property inputFileSelectedLastKMode.
	 * @param inputFileSelectedLastKMode The new value of the property inputFileSelectedLastKMode.
	 */
	public void setInputFileSelectedLastKMode(File inputFileSelectedLastKMode) {
		File oldValue = this.inputFileSelectedLastKMode;
		this.inputFileSelectedLastKMode = inputFileSelectedLastKMode;
		pcs.firePropertyChange(GPackerModel.PROP_INPUT_FILE_SELECTED_LAST_K_MODE, oldValue, inputFileSelectedLastKMode);
	}
	
	/**
	 * Sets the property inputFileSelectedLastPMode.
	 * @param inputFileSelectedLastPMode The new value of the property inputFileSelectedLastPMode.
	 */
	public void setInputFileSelectedLastPMode(File inputFileSelectedLastPMode) {
		File oldValue = this.inputFileSelectedLastPMode;
		this.inputFileSelectedLastPMode = inputFileSelectedLastPMode;
		pcs.firePropertyChange(GPackerModel.PROP_INPUT_FILE_SELECTED_LAST_P_MODE, oldValue, inputFileSelectedLastPMode);
	}
	
	/**
	 * Sets the property inputFileSelectedLastGlobal.
	 * @param inputFileSelectedLastGlobal The new value of the property inputFileSelectedLastGlobal.
	 */
	public void setInputFileSelectedLastGlobal(File inputFileSelectedLastGlobal) {
		File oldValue = this.inputFileSelectedLastGlobal;
		this.inputFileSelectedLastGlobal = inputFileSelectedLastGlobal;
		pcs.firePropertyChange(GPackerModel.PROP_INPUT_FILE_SELECTED_LAST_GLOBAL, oldValue, inputFileSelectedLastGlobal);
	}
	
	/**
	 * Sets the property keyfileKMode.
	 * @param keyfileKMode The new value of the property keyfileKMode
	 */
	public void setKeyfileKMode(File keyfileKMode) {
		File oldValue = this.keyfileKMode;
		this.keyfileKMode = keyfileKMode;
		pcs.firePropertyChange(GPackerModel.PROP_KEYFILE_K_MODE, oldValue, keyfileKMode);
	}
	
	/**
	 * Sets the property actualSelectedKeyfile which contains the current selected keyfile.
	 * @param actualKeyfile The new value of the property actualSelectedKeyfile
	 */
	public void setActualSelectedKeyfile(File actualKeyfile) {
		File oldValue = this.actualSelectedKeyfile;
		this.actualSelectedKeyfile = actualKeyfile;
		pcs.firePropertyChange(GPackerModel.PROP_ACTUAL_SELECTED_KEYFILE, oldValue, actualKeyfile);
	}
	
	/**
	 * Sets the property actualSelectedKeyfileLast which contains the last selected keyfile.
	 * @param actualKeyfileLast The new value of the property actualSelectedKeyfileLast
	 */
	public void setActualSelectedKeyfileLast(File actualKeyfileLast) {
		File oldValue = this.actualSelectedKeyfileLast;
		this.actualSelectedKeyfileLast = actualKeyfileLast;
		pcs.firePropertyChange(GPackerModel.PROP_ACTUAL_SELECTED_KEYFILE_LAST, oldValue, actualKeyfileLast);
	}
	
	/**
	 * Sets the property keyName.
	 * @param keyName The new value of the property keyName.
	 */
	public void setKeyName(String keyName) {
		String oldValue = this.keyName;
		this.keyName = keyName;
		// Setting a string equal to the current one fires nothing. Setting null while the value is
		// already null still fires an event whose old and new values are both null.
		pcs.firePropertyChange(GPackerModel.PROP_KEYNAME, oldValue, keyName);
	}

	/**
	 * Sets the property privateKeysSelected.
	 * @param privateKeysSelected The new value of the property privateKeysSelected.
	 */
	public void setPrivateKeysSelected(boolean privateKeysSelected) {
		boolean oldValue = this.privateKeysSelected;
		this.privateKeysSelected = privateKeysSelected;
		// The boolean overload fires only when the value actually flips, so writing false over
		// false notifies no listener.
		pcs.firePropertyChange(GPackerModel.PROP_PRIVATE_KEYS_SELECTED, oldValue, privateKeysSelected);
	}
	
	/**
	 * Sets the property publicKeysSelected.
	 * @param publicKeysSelected The new value of the property publicKeysSelected.
	 */
	public void setPublicKeysSelected(boolean publicKeysSelected) {
		boolean oldValue = this.publicKeysSelected;
		this.publicKeysSelected = publicKeysSelected;
		pcs.firePropertyChange(GPackerModel.PROP_PUBLIC_KEYS_SELECTED, oldValue, publicKeysSelected);
	}
	
	/**
	 * Sets the property privateKeylist.
	 * @param privateKeylist The new list of privateKeyContainers.
	 */
	public void setPrivateKeylist(KeyList<PrivateKeyContainer> privateKeylist) {
		KeyList<PrivateKeyContainer> oldValue = this.privateKeylist;
		// Lists are compared with equals, and an instance always equals itself. Passing the same
		// list back after changing it in place therefore fires no event. This model reports only
		// replacement through this setter, never changes to a list's contents.
		this.privateKeylist = privateKeylist;
		pcs.firePropertyChange(GPackerModel.PROP_PRIVATE_KEYLIST, oldValue, privateKeylist);
	}
	
	/**
	 * Sets the property publicKeylist.
	 * @param publicKeylist The new list of publicKeyContainers.
	 */
	public void setPublicKeylist(KeyList<PublicKeyContainer> publicKeylist) {
		KeyList<PublicKeyContainer> oldValue = this.publicKeylist;
		this.publicKeylist = publicKeylist;
		pcs.firePropertyChange(GPackerModel.PROP_PUBLIC_KEYLIST, oldValue, publicKeylist);
    }
	
	/**
	 * Sets the property selectedKeyname.
	 * @param selectedKeyname The new value of the property selectedKeyname.
	 */
	public void setSelectedKeyname(KeyBoxEntry selectedKeyname) {
		KeyBoxEntry oldValue = this.selectedKeyname;
		this.selectedKeyname = selectedKeyname;
		pcs.firePropertyChange(GPackerModel.PROP_SELECTED_KEYNAME, oldValue, selectedKeyname);
	}
	
	/**
	 * Sets the property selectedKeynameKMode.
	 * @param selectedKeynameKMode The new value of the property selectedKeynameKMode.
	 */
	public void setSelectedKeynameKMode(KeyBoxEntry selectedKeynameKMode) {
		KeyBoxEntry oldValue = this.selectedKeynameKMode;
		this.selectedKeynameKMode = selectedKeynameKMode;
		pcs.firePropertyChange(GPackerModel.PROP_SELECTED_KEYNAME_KMODE, oldValue, selectedKeynameKMode);
	}
	
	/**
	 * Sets the property nameOfLastAddedKey.
	 * @param nameOfLastAddedKey The new value of the property nameOfLastAddedKey.
	 */
	public void setNameOfLastAddedKey(String nameOfLastAddedKey) {
		String oldValue = this.nameOfLastAddedKey;
		this.nameOfLastAddedKey = nameOfLastAddedKey;
		pcs.firePropertyChange(GPackerModel.PROP_NAME_OF_LAST_ADDED_KEY, oldValue, nameOfLastAddedKey);
	}
	
	/**
	 * Sets the property nameOfLastDeletedKey.
	 * @param nameOfLastDeletedKey The new value of the property nameOfLastDeletedKey.
	 */
	public void setNameOfLastDeletedKey(String nameOfLastDeletedKey) {
		String oldValue = this.nameOfLastDeletedKey;
		this.nameOfLastDeletedKey = nameOfLastDeletedKey;
		pcs.firePropertyChange(GPackerModel.PROP_NAME_OF_LAST_DELETED_KEY, oldValue, nameOfLastDeletedKey);
	}
	
	/**
	 * Sets the property keymanagementStatusState.
	 * @param userKeymanagementStatusState The new value of the property keymanagementStatusState.
	 */
	public void setKeymanagementStatusState(KeymanagementStatusState userKeymanagementStatusState) {
		KeymanagementStatusState oldValue = this.keymanagementStatusState;
		this.keymanagementStatusState = userKeymanagementStatusState;
		pcs.firePropertyChange(GPackerModel.PROP_KEYMANAGEMENT_STATUS_STATE, oldValue, userKeymanagementStatusState);
	}
	
	/**
	 * Sets the property keyviewState.
	 * @param keyviewState The new value of the property keyviewState.
	 */
	public void setKeyviewState(KeyviewState keyviewState) {
		KeyviewState oldValue = this.keyviewState;
		this.keyviewState = keyviewState;
		pcs.firePropertyChange(GPackerModel.PROP_KEYVIEW_STATE, oldValue, keyviewState);
	}
	
	/**
	 * Sets the property registrationNumber.
	 * @param input The new value of the property registrationNumber.
	 */
	public void setRegistrationNumberPMode(String input) {
		String oldValue = this.registrationNumberPMode;
		this.registrationNumberPMode = input;
		pcs.firePropertyChange(GPackerModel.PROP_REGISTRATION_NUMBER_PMODE, oldValue, input);
	}
	
	/**
	 * Sets the property txEncryptionPassword.
	 * @param input The new value of the property txEncryptionPassword.
	 */
	public void setTxEncryptionPassword(String input) {
		String oldValue = this.txEncryptionPassword;
		this.txEncryptionPassword = input;
		// Listeners receive the password string itself as the old and new value of the event.
		pcs.firePropertyChange(GPackerModel.PROP_TX_ENCRYPTION_PASSWORD, oldValue, input);
	}
	
	/**
	 * Sets the property passwordKeystore.
	 * @param passwordKeystore The new value of the property passwordKeystore.
	 */
	public void setPasswordKeystore(String passwordKeystore) {
		String oldValue = this.passwordKeystore;
		this.passwordKeystore = passwordKeystore;
		pcs.firePropertyChange(GPackerModel.PROP_PASSWORD_KEYSTORE, oldValue, passwordKeystore);
	}
	
	/**
	 * Sets the property aliasKeyentry.
	 * @param aliasKeyentry The new value of the property aliasKeyentry.
	 */
	public void setAliasKeyentry(String aliasKeyentry) {
		String oldValue = this.aliasKeyentry;
		this.aliasKeyentry = aliasKeyentry;
		pcs.firePropertyChange(GPackerModel.PROP_ALIAS_KEYENTRY, oldValue, aliasKeyentry);
	}
	
	/**
	 * Sets the property passwordKeyentry.
	 * @param passwordKeyentry The new value of the property passwordKeyentry.
	 */
	public void setPasswordKeyentry(String passwordKeyentry) {
		String oldValue = this.passwordKeyentry;
		this.passwordKeyentry = passwordKeyentry;
		pcs.firePropertyChange(GPackerModel.PROP_PASSWORD_KEYENTRY, oldValue, passwordKeyentry);
	}
	
	/**
	 * Sets the property passwordLockKeystore.
	 * @param passwordLockKeystore The new value of the property passwordLockKeystore.
	 */
	public void setPasswordLockKeystore(String passwordLockKeystore) {
		String oldValue = this.passwordLockKeystore;
		this.passwordLockKeystore = passwordLockKeystore;
		pcs.firePropertyChange(GPackerModel.PROP_PASSWORD_LOCK_KEYSTORE, oldValue, passwordLockKeystore);
	}
	
	/**
	 * Sets the property passwordLockKeystoreRepeat.
	 * @param passwordLockKeystoreRepeat The new value of the property passwordLockKeystoreRepeat.
	 */
	public void setPasswordLockKeystoreRepeat(String passwordLockKeystoreRepeat) {
		String oldValue = this.passwordLockKeystoreRepeat;
		this.passwordLockKeystoreRepeat = passwordLockKeystoreRepeat;
		pcs.firePropertyChange(GPackerModel.PROP_PASSWORD_LOCK_KEYSTORE_REPEAT, oldValue, passwordLockKeystoreRepeat);
	}
	
	/**
	 * Sets the property selectedOptionTxEncryption.
	 * @param input The new value of the property selectedOptionTxEncryption.
	 */
	public void setSelectedOptionTxEncryption(boolean input) {
		boolean oldValue = this.selectedOptionTxEncryption;
		this.selectedOptionTxEncryption = input;
		pcs.firePropertyChange(GPackerModel.PROP_SELECTED_OPTION_TX_ENCRYPTION, oldValue, input);
	}
	
	/**
	 * Sets the property selectedTagCareProvider.
	 * @param input The new value of the property selectedTagCareProvider.
	 */
	public void setSelectedTagCareProvider(boolean input) {
		boolean oldValue = this.selectedTagCareProvider;
		this.selectedTagCareProvider = input;
		pcs.firePropertyChange(GPackerModel.PROP_SELECTED_TAG_CARE_PROVIDER, oldValue, input);
	}
	
	/**
	 * Sets the property selectedTagQsData.
	 * @param input The new value of the property selectedTagQsData.
	 */
	public void setSelectedTagQsData(boolean input) {
		boolean oldValue = this.selectedTagQsData;
		this.selectedTagQsData = input;
		pcs.firePropertyChange(GPackerModel.PROP_SELECTED_TAG_QS_DATA, oldValue, input);
	}
	
	/**
	 * Sets the property selectedTagPatient.
	 * @param input The new value of the property selectedTagPatient.
	 */
	public void setSelectedTagPatient(boolean input) {
		boolean oldValue = this.selectedTagPatient;
		this.selectedTagPatient = input;
		pcs.firePropertyChange(GPackerModel.PROP_SELECTED_TAG_PATIENT, oldValue, input);
	}
	
	/**
	 * Sets the property selectedTagPatientTx.
	 * @param input The new value of the property selectedTagPatientTx.
	 */
	public void setSelectedTagPatientTx(boolean input) {
		boolean oldValue = this.selectedTagPatientTx;
		this.selectedTagPatientTx = input;
		pcs.firePropertyChange(GPackerModel.PROP_SELECTED_TAG_PATIENT_TX, oldValue, input);
	}

	/**
	 * Sets the property outputFolder.
	 * @param input The new value of the property outputFolder.
	 */
	public void setOutputFolderPMode(File input) {
		File oldValue = this.outputFolderPMode;
		this.outputFolderPMode = input;
		pcs.firePropertyChange(GPackerModel.PROP_OUTPUT_FOLDER_P_MODE, oldValue, input);
	}
	
	/**
	 * Sets the property outputFolderSelectedLastGlobal.
	 * @param input The new value of the property outputFolderSelectedLastGlobal.
	 */
	public void setOutputFolderSelectedLastGlobal(File input) {
		File oldValue = this.outputFolderSelectedLastGlobal;
		this.outputFolderSelectedLastGlobal = input;
		pcs.firePropertyChange(GPackerModel.PROP_OUTPUT_FOLDER_SELECTED_LAST_GLOBAL, oldValue, input);
	}
	
	/**
	 * Sets the property outputFolder in KeyManagement mode.
	 * @param outputFolderKMode The new value of the property outputFolder in KeyManagement mode.
	 */
	public void setOutputFolderKMode(File outputFolderKMode) {
		File oldValue = this.outputFolderKMode;
		this.outputFolderKMode = outputFolderKMode;
		pcs.firePropertyChange(GPackerModel.PROP_OUTPUT_FOLDER_K_MODE, oldValue, outputFolderKMode);
	}
	
	/**
	 * Set the property keyTagCareProvider.
	 * @param keyTagCareProvider The new value of the property keyTagCareProvider.
	 */
	public void setKeyTagCareProvider(KeyBoxEntry keyTagCareProvider) {
		KeyBoxEntry oldValue = this.keyTagCareProvider;
		this.keyTagCareProvider = keyTagCareProvider;
		pcs.firePropertyChange(GPackerModel.PROP_KEY_TAG_CARE_PROVIDER, oldValue, keyTagCareProvider);
	}
	
	/**
	 * Set the property keyTagQsData.
	 * @param keyTagQsData The new value of the property keyTagQsData.
	 */
	public void setKeyTagQsData(KeyBoxEntry keyTagQsData) {
		KeyBoxEntry oldValue = this.keyTagQsData;
		this.keyTagQsData = keyTagQsData;
		pcs.firePropertyChange(GPackerModel.PROP_KEY_TAG_QS_DATA, oldValue, keyTagQsData);
	}
	
	/**
	 * Set the property keyTagPatient.
	 * @param keyTagPatient The new value of the property keyTagPatient.
	 */
	public void setKeyTagPatient(KeyBoxEntry keyTagPatient) {
		KeyBoxEntry oldValue = this.keyTagPatient;
		this.keyTagPatient = keyTagPatient;
		pcs.firePropertyChange(GPackerModel.PROP_KEY_TAG_PATIENT, oldValue, keyTagPatient);
	}
	
	/**
	 * Set the property keyTagPatientTx.
	 * @param keyTagPatientTx The new value of the property keyTagPatientTx.
	 */
	public void setKeyTagPatientTx(KeyBoxEntry keyTagPatientTx) {
		KeyBoxEntry oldValue = this.keyTagPatientTx;
		this.keyTagPatientTx = keyTagPatientTx;
		pcs.firePropertyChange(GPackerModel.PROP_KEY_TAG_PATIENT_TX, oldValue, keyTagPatientTx);
	}
	
	/**
	 * Sets the property consoleText.
	 * @param input The new value of the property consoleText.
	 */
	public void setConsoleText(String input) {
		String oldValue = this.consoleText;
		this.consoleText = input;
		pcs.firePropertyChange(GPackerModel.PROP_CONSOLE_TEXT, oldValue, input);
	}

	/**
	 * Reads the property processingMode.
	 * @return The value of the property processingMode.
	 */
	public ProcessingMode getProcessingMode() {
		return processingMode;
	}
	
	/**
	 * Reads the property privateKeystoreState.
	 * @return The value of the property privateKeystoreState.
	 */
	public KeystoreState getPrivateKeystoreState() {
		return privateKeystoreState;
	}
	
	/**
	 * Reads the property action in pMode
	 * @return The value of the property action in pMode
	 */
	public Action getAction() {
		return action;
	}
	
	/**
	 * Reads the property action in kMode
	 * @return The value of the property action in kMode
	 */
	public Action getActionKMode() {
		return actionKMode;
	}
	
	/**
	 * Reads the property keyfileType.
	 * @return The value of the property keyfileType
	 */
	public KeyfileType getKeyfileType() {
		return keyfileType;
	}
	
	/**
	 * Reads the property profile.
	 * @return The value of the property profile
	 */
	public Profile getProfile() {
		return profile;
	}
	
	/**
	 * Reads the property inputFile.
	 * @return The value of the property inputFile.
	 */
	public File getInputFilePMode() {
		return inputFilePMode;
	}
	
	/**
	 * Reads the property inputFile in KeyManagement mode.
	 * @return The value of the property inputFile in KeyManagement mode.
	 */
	public File getInputFileKMode() {
		return inputFileKMode;
	}
	
	/**
	 * Reads the property inputFileTypePMode.
	 * @return The value of the property inputFileTypePMode.
	 */
	public InputFiletype getInputFileTypePMode() {
		return inputFileTypePMode;
	}
	
	/**
	 * Reads the property inputFileTypeKMode.
	 * @return The value of the property inputFileTypeKMode.
	 */
	public InputFiletype getInputFileTypeKMode() {
		return inputFileTypeKMode;
	}
	
	/**
	 * Reads the property inputFileSelectedLastPMode.
	 * @return The value of the property inputFileSelectedLastPMode.
	 */
	public File getInputFileSelectedLastPMode() {
		return inputFileSelectedLastPMode;
	}
	
	/**
	 * Reads the property inputFileSelectedLastGlobal.
	 * @return The value of the property inputFileSelectedLastGlobal.
	 */
	public File getInputFileSelectedLastGlobal() {
		return inputFileSelectedLastGlobal;
	}
	
	/**
	 * Reads the property inputFileSelectedLastKMode.
	 * @return The value of the property inputFileSelectedLastKMode. 
	 */
	public File getInputFileSelectedLastKMode() {
		return inputFileSelectedLastKMode;
	}
	
	/**
	 * Reads the property keyfileKMode.
	 * @return The value of the property keyfileKMode.
	 */
	public File getKeyfileKMode() {
		return keyfileKMode;
	}
	
	/**
	 * Reads the property actualSelectedKeyfile.
	 * @return The value of the property actualSelectedKeyfile.
	 */
	public File getActualSelectedKeyfile() {
		return actualSelectedKeyfile;
	}
	
	/**
	 * Read the property actualSelectedKeyfileLast.
	 * @return The value of the property actualSelectedKeyfileLast.
	 */
	public File getActualSelectedKeyfileLast() {
		return actualSelectedKeyfileLast;
	}

	/**
	 * Read the property keyName.
	 * @return The value of the property keyName
	 */
	public String getKeyName() {
		return keyName;
	}
	
	/**
	 * Read the property privateKeysSelected.
	 * @return The value of the property privateKeysSelected
	 */
	public boolean getPrivateKeysSelected() {
		return privateKeysSelected;
	}
	
	/**
	 * Read the property publicKeysSelected.
	 * @return The value of the property publicKeysSelected
	 */
	public boolean getPublicKeysSelected() {
		return publicKeysSelected;
	}
	
	/**
	 * Read the property privateKeylist.
	 * @return The value of the property privateKeylist
	 */
	public KeyList<PrivateKeyContainer> getPrivateKeylist() {
		return privateKeylist;
	}
	
	/**
	 * Read the property publicKeylist
	 * @return The value of the property publicKeylist
	 */
	public KeyList<PublicKeyContainer> getPublicKeylist() {
		return publicKeylist;
	}
	
	/**
	 * Read the property selectedKeyname.
	 * @return The value of the property selectedKeyname.
	 */
	public KeyBoxEntry getSelectedKeyname() {
		return selectedKeyname;
	}
	
	/**
	 * Reads the property selectedKeynameKMode.
	 * @return The value of the property selectedKeynameKMode.
	 */
	public KeyBoxEntry getSelectedKeynameKMode() {
		return selectedKeynameKMode;
	}
	
	/**
	 * Read the property nameOfLastAddedKey.
	 * @return The value of the property nameOfLastAddedKey.
	 */
	public String getNameOfLastAddedKey() {
		return nameOfLastAddedKey;
	}
	
	/**
	 * Read the property nameOfLastDeletedKey.
	 * @return The value of the property nameOfLastDeletedKey.
	 */
	public String getNameOfLastDeletedKey() {
		return nameOfLastDeletedKey;
	}
	
	/**
	 * Read the property keymanagementStatusState.
	 * @return The value of the property keymanagementStatusState.
	 */
	public KeymanagementStatusState getKeymanagementStatusState() {
		return keymanagementStatusState;
	}
	
	/**
	 * Read the property keyviewState.
	 * @return The value of the property keyviewState.
	 */
	public KeyviewState getKeyviewState() {
		return keyviewState;
	}
	
	/**
	 * Reads the property registrationNumber.
	 * @return The value of the property registrationNumber.
	 */
	public String getRegistrationNumberPMode() {
		return registrationNumberPMode;
	}
	
	/**
	 * Reads the property selectedOptionTxEncryption.
	 * @return The value of the property selectedOptionTxEncryption.
	 */
	public boolean isSelectedOptionTxEncryption() {
		return selectedOptionTxEncryption;
	}
	
	/**
	 * Reads the property selectedTagCareProvider.
	 * @return The value of the property selectedTagCareProvider.
	 */
	public boolean isSelectedTagCareProvider() {
		return selectedTagCareProvider;
	}
	
	/**
	 * Reads the property selectedTagQsData.
	 * @return The value of the property selectedTagQsData.
	 */
	public boolean isSelectedTagQsData() {
		return selectedTagQsData;
	}
	
	/**
	 * Reads the property selectedTagPatient.
	 * @return The value of the property selectedTagPatient.
	 */
	public boolean isSelectedTagPatient() {
		return selectedTagPatient;
	}
	
	/**
	 * Reads the property selectedTagPatientTx.
	 * @return The value of the property selectedTagPatientTx.
	 */
	public boolean isSelectedTagPatientTx() {
		return selectedTagPatientTx;
	}
	
	/**
	 * Reads the property txEncryptionPassword.
	 * @return The value of the property txEncryptionPassword.
	 */
	public String getTxEncryptionPassword() {
		return txEncryptionPassword;
	}
	
	/**
	 * Reads the property passwordKeystore.
	 * @return The value of the property passwordKeystore.
	 */
	public String getPasswordKeystore() {
		return passwordKeystore;
	}
	
	/**
	 * Reads the property aliasKeyentry.
	 * @return The value of the property aliasKeyentry.
	 */
	public String getAliasKeyentry() {
		return aliasKeyentry;
	}
	
	/**
	 * Reads the property passwordKeyentry.
	 * @return The value of the property passwordKeyentry.
	 */
	public String getPasswordKeyentry() {
		return passwordKeyentry;
	}
	
	/**
	 * Reads the property passwordLockKeystore.
	 * @return The value of the property passwordLockKeystore.
	 */
	public String getPasswordLockKeystore() {
		return passwordLockKeystore;
	}
	
	/**
	 * Reads the property passwordLockKeystoreRepeat.
	 * @return The value of the property passwordLockKeystoreRepeat.
	 */
	public String getPasswordLockKeystoreRepeat() {
		return passwordLockKeystoreRepeat;
	}
	
	/**
	 * Reads the property outputFolder.
	 * @return The value of the property outputFolder in p mode.
	 */
	public File getOutputFolderPMode() {
		return outputFolderPMode;
	}
	
	/**
	 * Reads the property outputFolderSelectedLastGlobal.
	 * @return The value of the property outputFolderSelectedLastGlobal.
	 */
	public File getOutputFolderSelectedLastGlobal() {
		return outputFolderSelectedLastGlobal;
	}
	
	/**
	 * Reads the property outputFolder in KeyManagement mode.
	 * @return The value of the property outputFolder in KeyManagement.
	 */
	public File getOutputFolderKMode() {
		return outputFolderKMode;
	}
	
	/**
	 * Reads the property keyTagCareProvider.
	 * @return The value of the property keyTagCareProvider.
	 */
	public KeyBoxEntry getKeyTagCareProvider() {
		return keyTagCareProvider;
	}
	
	/**
	 * Reads the property keyTagQsData.
	 * @return The value of the property keyTagQsData.
	 */
	public KeyBoxEntry getKeyTagQsData() {
		return keyTagQsData;
	}
	
	/**
	 * Reads the property keyTagPatient.
	 * @return The value of the property keyTagPatient.
	 */
	public KeyBoxEntry getKeyTagPatient() {
		return keyTagPatient;
	}
	
	/**
	 * Reads the property keyTagPatientTx.
	 * @return The value of the property keyTagPatientTx.
	 */
	public KeyBoxEntry getKeyTagPatientTx() {
		return keyTagPatientTx;
	}
	
	/**
	 * Reads the property consoleText.
	 * @return The value of the property consoleText.
	 */
	public String getConsoleText() {
		return consoleText;
	}
	
	/**
	 * Reads the size of the currently selected keylist
	 * @return size of selected keylist or null
	 */
	public Integer getKeyListSize() {
		// The private list wins when both flags are true. The result is boxed so that null can
		// mean that neither list is selected.
		if (privateKeysSelected) {
			return privateKeylist.size();
		}
		else if (publicKeysSelected) {
			return publicKeylist.size();
		}
		// A caller that unboxes this result into an int gets a NullPointerException when neither
		// flag is set.
		return null;
	}

	/**
	 * Returns the keytype of the currently selected keylist
	 * @return keytype or null
	 */
	public Keytype getSelectedKeytype() {
		// The precedence matches getKeyListSize: PRIVATE when both flags are set, null when
		// neither is.
		if (privateKeysSelected) {
			return Keytype.PRIVATE;
		}
		else if (publicKeysSelected) {
			return Keytype.PUBLIC;
		}
		return null;
	}
	
	/**
	 * Reads the current selected key from the selected keylist and returns the keycontainer
	 * @return keycontainer with selected keyname
	 */
	public KeyContainer getSelectedKey() {
		// This reads selectedKeyname, not selectedKeynameKMode.
		KeyBoxEntry keyBoxEntry = getSelectedKeyname();
		// With no selection the label is null, and that null is passed on to getKeyByName.
		String keyLabel = keyBoxEntry != null ? keyBoxEntry.getLabel() : null;
		// Unlike getSelectedKeylist, this falls back to the public list whenever
		// privateKeysSelected is false, even if publicKeysSelected is false too. The list is a raw
		// KeyList, so the result is typed only as KeyContainer.
		KeyList keyList = getPrivateKeysSelected() ? privateKeylist : publicKeylist;
		return keyList.getKeyByName(keyLabel);
	}

	/**
	 * Returns the currently selected keylist
	 * @return keylist or null
	 */
	public KeyList getSelectedKeylist() {
		// The private list is checked before the public one, and null is returned when neither is
		// selected. This is the same order as in getKeyListSize and getSelectedKeytype.
		if (privateKeysSelected) {
			return privateKeylist;
		}
		else if (publicKeysSelected) {
			return publicKeylist;
		}
		return null;
	}
	
	/**
	 * This replaces the private key list with a new empty one. The public list is left unchanged.
	 */
	public void resetPrivateKeys() {
		// The fresh list goes through the setter, so listeners of PROP_PRIVATE_KEYLIST get the
		// previous list as oldValue. Clearing the current list in place would report nothing.
		this.setPrivateKeylist(new KeyList<PrivateKeyContainer>());
	}
}
