/*
 * Builds and drives a three-tab Swing form for packing files: one tab processes input files with
 * tags and keys, one processes files with a single key, and one manages public and private keys.
 * The `init`, `bindStateAndData` and `bindActions` methods run in that order. They build the
 * widgets, then register property-change listeners on the shared `GPackerModel`, then attach
 * button handlers that call back into the model, the `PrivateKeystore` and the
 * `GPackerViewCallback`. Most widget state is not set directly by handlers. A handler writes a
 * model property, and the listeners keyed on that property name then enable, disable, fill or
 * relabel the widgets. The inner processor classes hand add, delete and keystore results back into
 * the same model-and-listener cycle.
 */
package org.lanrino.packer.gui;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;
import javax.swing.text.DefaultCaret;

import org.apache.commons.lang3.StringUtils;
import org.lanrino.packer.gui.comp.MessageMode;
import org.lanrino.packer.gui.comp.ModelReferences;
import org.lanrino.packer.gui.comp.ProgressIndicationFeedback;
import org.lanrino.packer.gui.comp.View;
import org.lanrino.packer.gui.constants.Action;
import org.lanrino.packer.gui.constants.GPackerConstants;
import org.lanrino.packer.gui.constants.InputFiletype;
import org.lanrino.packer.gui.constants.KeyfileType;
import org.lanrino.packer.gui.constants.KeymanagementStatusState;
import org.lanrino.packer.gui.constants.KeystoreState;
import org.lanrino.packer.gui.constants.Keytype;
import org.lanrino.packer.gui.constants.KeyviewState;
import org.lanrino.packer.gui.constants.Labeled;
import org.lanrino.packer.gui.constants.ProcessingMode;
import org.lanrino.packer.gui.constants.Profile;
import org.lanrino.packer.gui.constants.Tag;
import org.lanrino.packer.gui.exception.AbstractGPackerExceptionProcessor;
import org.lanrino.packer.gui.exception.GPackerPrivKeystoreDiscardPrivateKeysExceptionProcessor;
import org.lanrino.packer.gui.exception.GPackerPrivKeystoreLoadKeysExceptionProcessor;
import org.lanrino.packer.gui.exception.GPackerPrivKeystoreLockExceptionProcessor;
import org.lanrino.packer.gui.exception.GPackerPrivKeystoreResetExceptionProcessor;
import org.lanrino.packer.gui.exception.GPackerPrivKeystoreResetPasswordExceptionProcessor;
import org.lanrino.packer.gui.exception.GPackerPrivKeystoreUnlockExceptionProcessor;
import org.lanrino.packer.gui.keymanagement.KeyAddResult;
import org.lanrino.packer.gui.keymanagement.KeyBoxEntry;
import org.lanrino.packer.gui.keymanagement.KeyContainer;
import org.lanrino.packer.gui.keymanagement.KeyList;
import org.lanrino.packer.gui.keymanagement.keystore.PrivateKeystore;
import org.lanrino.packer.gui.keymanagement.keystore.output.DefaultResult;
import org.lanrino.packer.gui.keymanagement.keystore.output.KeylistOutput;
import org.lanrino.packer.gui.keymanagement.keystore.output.KeylistResult;
import org.lanrino.packer.gui.keymanagement.keystore.output.KeystoreOutput;
import org.lanrino.packer.gui.keymanagement.keystore.output.UnlockOutput;
import org.lanrino.packer.gui.keymanagement.keystore.output.UnlockResult;
import org.lanrino.packer.gui.swing.BiDirectionalCheckBoxBinder;
import org.lanrino.packer.gui.swing.BiDirectionalEnumComboboxBinder;
import org.lanrino.packer.gui.swing.BiDirectionalRadiobuttonBinder;
import org.lanrino.packer.gui.swing.BiDirectionalTextBinder;
import org.lanrino.packer.gui.swing.DefaultButtonListener;
import org.lanrino.packer.gui.swing.DefaultDisplayValueRetrieverFunction;
import org.lanrino.packer.gui.swing.DefaultFlexibleListCellRenderer;
import org.lanrino.packer.gui.swing.EnablementSwitcher;
import org.lanrino.packer.gui.swing.NeutralDisplayValueRetrieverFunction;
import org.lanrino.packer.gui.swing.customized.ImageFontIconCustom;
import org.lanrino.packer.gui.utils.FileUtils;
import org.lanrino.packer.gui.utils.KeyManagementStatusProducer;
import org.lanrino.packer.gui.utils.TypeConverter;

public class GPackerView implements View<GPackerView, GPackerViewCallback, GPackerModel> {
	
	/**
	 * Green is used for every status message except the one asking to unlock or discard private
	 * keys. Green, red and gray are also the three colors handed to the lock icon built in
	 * `createUIComponents`.
	 */
	public static final Color COLOR_FOR_LABEL_KEYMANAGEMENT_STATUS_GREEN = new Color(0, 173, 2);
	public static final Color COLOR_FOR_LABEL_KEYMANAGEMENT_STATUS_RED = new Color(232, 0, 0);
	public static final Color COLOR_FOR_LABEL_KEYMANAGEMENT_STATUS_GRAY = new Color(180, 180, 180);
	/**
	 * Passed as the size argument of the lock icon; the icon is laid out in a cell with a
	 * preferred width of 40.
	 */
	public static final int SIZE_LOCK = 30;
	
	/**
	 * The three headings for the tag and key area. The action listener swaps them: decrypt gets
	 * the private wording, encrypt gets the public wording, and a null action gets this unspecific
	 * one.
	 */
	public static final String HEADING_TAG_AND_KEY_FILE_SELECTION_UNSPECIFIC = "Elemente und Schlüssel"; 
	public static final String HEADING_TAG_AND_KEY_FILE_SELECTION_DECRYPT = "Elemente und private Schlüssel"; 
	public static final String HEADING_TAG_AND_KEY_FILE_SELECTION_ENCRYPT = "Elemente und öffentliche Schlüssel";
	
	/**
	 * Building the component tree here means every widget field is non-null right after
	 * construction, before `init` is called.
	 */
	public GPackerView() {
		$$$setupUI$$$();
	}
	
	/**
	 * Each purpose has its own chooser, so each keeps its own current directory and filter set.
	 * `initFileChoosers` configures the four input and output choosers. `fileChooserActualKeyfile`
	 * is left with its default filters.
	 */
	private final JFileChooser fileChooserInputFilePMode = new JFileChooser(); 
	private final JFileChooser fileChooserOutputFolderPMode = new JFileChooser();
	
	private final JFileChooser fileChooserInputFileKMode = new JFileChooser();
	private final JFileChooser fileChooserOutputFolderKMode = new JFileChooser();
	private final JFileChooser fileChooserActualKeyfile = new JFileChooser();
	
	/**
	 * Root panel returned by `getPane` and `$$$getRootComponent$$$`; it is also the parent of
	 * every popup dialog.
	 */
	private JPanel contentPane;
	private JTabbedPane tabbedPaneMode;
	private JComboBox<Action> comboBoxSelectAction;
	private JComboBox<Profile> comboBoxSelectProfile;
	/**
	 * The key combo boxes are raw-typed because their items are `KeyBoxEntry` objects preceded by
	 * a null entry, rebuilt at run time by `setUpComboBox`.
	 */
	private JComboBox comboBoxSelectKeyForQsData;
	private JComboBox comboBoxSelectKeyForCarePrv;
	private JComboBox comboBoxSelectKeyForPatient;
	private JComboBox comboBoxSelectKeyForPatientTx;
	private JButton btnSelectInput;
	private JButton btnOpenFolderInput;
	private JButton btnSelectOutput;
	private JButton btnOpenFolderOutput;
	private JCheckBox checkBoxSelectOptionTxEncryption;
	private JCheckBox checkBoxSelectTagQsData;
	private JCheckBox checkBoxSelectTagCareProvider;
	private JCheckBox checkBoxSelectTagPatient;
	private JCheckBox checkBoxSelectTagPatientTx;
	private JTextField inputTextRegistrationNumberPMode;
	private JTextField inputTextTxEncryptionPassword;
	private JLabel outputTextSelectedFileSelectionInput;
	private JLabel outputTextSelectedFileSelectionOutput;
	private JLabel labelInputFile;
	private JLabel labelAction;
	private JLabel labelProfile;
	private JLabel labelRegNo;
	private JLabel labelPassword;
	private JLabel labelFileNameToBeTxEncryptionPMode;
	private JLabel labelHeadingTagsAndKeyFiles;
	private JLabel labelOutputFolder;
	private ImageFontIconCustom imageIconCustomLock;
	private JButton btnLockUnlockPrivateKeys;
	private JButton btnResetPassword;
	private JButton btnDiscardKeys;
	private JPasswordField passwordFieldLockKeyStore;
	private JPasswordField passwordFieldLockKeystoreRepeat;
	private JButton btnExecute;
	private JButton btnExit;
	private JButton btnClearPreferences;
	private JButton btnClearConsole;
	private JTextArea textAreaOutputConsole;
	private JProgressBar progressBarExecutionProgress;
	private JComboBox<Action> comboBoxSelectActionKMode;
	private JComboBox comboBoxSelectKeyKMode;
	private JButton btnSelectInputKMode;
	private JButton btnOpenFolderInputKMode;
	private JButton btnSelectOutputKMode;
	private JButton btnOpenFolderOutputKMode;
	private JLabel labelFileNameLabelLabelKMode;
	private JLabel labelFileNameToBeTxEncryptionKMode;
	private JLabel outputTextSelectedFileSelectionInputKMode;
	private JLabel outputTextSelectedFileSelectionOutputKMode;
	private JComboBox<KeyBoxEntry> comboBoxSelectAddedKeys;
	private JComboBox comboBoxSelectKeyfileType;
	private JButton btnDeleteKeyFromList;
	private JButton btnNewKey;
	private JButton btnSelectActualKeyfile;
	private JButton btnOpenFolderActualKeyfile;
	private JButton btnAddKey;
	/**
	 * Created in `initRadioButtons`, so only one of the private and public radio buttons can be
	 * selected at a time.
	 */
	private ButtonGroup privateOrPublicSelectionGroup;
	private JRadioButton radioBtnPublic;
	private JRadioButton radioBtnPrivate;
	private JPasswordField passwordFieldKeystore;
	private JTextField inputTextAlias;
	private JPasswordField passwordFieldKeyentry;
	private JTextField inputTextKeyName;
	private JLabel labelKeymanagementStatus;
	private JLabel labelKeyfile;
	private JLabel outputTextSelectedFileActualKeyfile;
	/**
	 * Maps each tag to its key combo box. It is built in `initComboBoxes` and read by the
	 * tag-selection listeners and by `fillTagKeyComboBoxes`, so `init` must run before those
	 * listeners fire.
	 */
	private Map<Tag,JComboBox> comboBoxMapSelectKeyTag;
	/**
	 * Per tag, it holds the model property name, setter and getter for the tag's selection flag.
	 * It is filled by `declareTagReferences` at the start of `bindStateAndData`; until then it is
	 * empty, and the per-tag listener loop would register nothing.
	 */
	private final Map<Tag, ModelReferences<Boolean>> selectionModelReferencesByTag = new EnumMap<>(Tag.class);
	/**
	 * Per tag, the selection check box. It is used together with the model references above, so
	 * `propagateTagSelection` can write the model flag and enable the box for the same tag.
	 */
	private final Map<Tag, JCheckBox> widgetsByTagSelectionCheckboxes = new EnumMap<>(Tag.class);
	/**
	 * Must be set through `setPrivateKeystore` before `bindStateAndData`, which calls `isActive`
	 * and `getState` on it. Every lock, unlock, discard and reset action goes through it.
	 */
	PrivateKeystore privateKeystore;
	/**
	 * Its `printErrln` method is handed to each keystore exception processor as the sink for error
	 * output.
	 */
	GPackerConsolePrinter consolePrinter;	
	/**
	 * Inner-class instance created with the view. It reads `privateKeystore` through the outer
	 * view only when called, so setting the keystore later is enough.
	 */
	PrivateKeystoreComponents privateKeystoreComponents = new PrivateKeystoreComponents();
	
	@Override
	public JPanel getPane() {
		return this.contentPane;
	}

	/**
	 * Both setters return the view so they can be chained with `init` and the bind methods.
	 */
	public GPackerView setPrivateKeystore(PrivateKeystore privateKeystore) {
		this.privateKeystore = privateKeystore;
		return this;
	}
	public GPackerView setConsolePrinter(GPackerConsolePrinter consolePrinter) {
		this.consolePrinter = consolePrinter;
		return this;
	}
	
	/**
	 * Prepares widgets that do not depend on the model: rebuilds the component tree, then groups
	 * radio buttons, installs combo models and renderers, configures choosers, the progress bar
	 * and label texts, and assigns component names. The tag combo map created here is required by
	 * the listeners that `bindStateAndData` registers later.
	 */
	@Override
	public GPackerView init() {
		// Rebuilds the whole component tree, so every setup step below works on the widgets
		// created by this call.
		$$$setupUI$$$();
		
//		set heading tags and keyfiles selection label text
		this.labelHeadingTagsAndKeyFiles.setText(HEADING_TAG_AND_KEY_FILE_SELECTION_UNSPECIFIC);
		
//		To use the radiobuttons they need to be associated with one single ButtonGroup
		this.initRadioButtons();
		
//		set models and renderer
		this.initComboBoxes();
		
//		 create and configure filechoosers
		this.initFileChoosers();
		
//		 set progress bar preferences
		this.initProgressBar();
		
//		set label and button texts
		this.setLabelsToMatchValidationMessagesOrBeingFrequent();
		
//		name widgets so automated UI tests can find them
		nameWidgetsForClickRoboter();
		
		return this;
	}

	/**
	 * Connects the view to one model. It records tag references, writes the model defaults,
	 * registers all state listeners, and brings the keystore state and status label in line. It
	 * then adds inline listeners for transport encryption, profile, tag selection and registration
	 * number, and finally creates the two-way binders between widgets and model properties.
	 */
	@Override
	public GPackerView bindStateAndData(GPackerModel model) {
		
		// Must come first: the tag listener loop below and `enableDisableWidgetsByProfile` both
		// iterate over the two maps filled here.
		this.declareTagReferences(model);
		
//		model defaults
		this.setProcessingMode(model);
		// Private keys are the initial key type, matching the private radio button that starts
		// selected and the PRIVATE status label set further down.
		this.setKeyTypeSelected(model);
		
//		perform bindings to align functionality with view layer 
		this.bindStateChangeProcessingMode(model);		
		// The same display-and-enable rule is reused for five file properties: the P-Mode input
		// and output, the K-Mode input and output, and the key file in key management.
		this.bindBasicStateFileSelection(model, "inputFile", this.outputTextSelectedFileSelectionInput, this.btnOpenFolderInput);
		this.bindBasicStateFileSelection(model, "outputFolder", this.outputTextSelectedFileSelectionOutput, this.btnOpenFolderOutput);
		this.bindSpecificStateChangeInputFileSelection(model);
		this.bindStateChangeActionSelection(model);
		this.bindBasicStateFileSelection(model, "inputFileKMode", this.outputTextSelectedFileSelectionInputKMode, this.btnOpenFolderInputKMode);
		this.bindBasicStateFileSelection(model, "outputFolderKMode", this.outputTextSelectedFileSelectionOutputKMode, this.btnOpenFolderOutputKMode);
		this.bindSpecificStateChangeInputFileSelectionKMode(model);
		this.bindStateChangeActionSelectionKMode(model);
		this.bindBasicStateFileSelection(model, "actualSelectedKeyfile", this.outputTextSelectedFileActualKeyfile, this.btnOpenFolderActualKeyfile);
		this.bindStateChangeKeyList(model);
		this.bindStateChangeKeynameSelection(model);
		this.bindStateChangeKeyfileTypeSelection(model);
		this.bindStateChangeAddedKeylist(model);
		this.bindStateChangeKeyviewState(model);
		// Registered before the keystore state is written below, so the state change already
		// reaches this listener and sets the lock icon and the lock buttons.
		this.bindStateChangePrivateKeystoreState(model);
		
		// An inactive keystore is reported to the model as INACTIVE, which the keystore-state
		// listener answers by disabling every lock, reset and discard control.
		if (!this.privateKeystore.isActive()) {
			model.setPrivateKeystoreState(KeystoreState.INACTIVE);
		}
		// Copies the keystore's own state into the model, which fires the keystore-state listener
		// once more with that value.
		this.setPrivateKeystoreState(model);
		
		// Fills the status label for the private view. If the model state is now LOCKED, it shows
		// the red unlock-or-discard request; otherwise it shows the green default text.
		this.resetKeyManagementStatusLabel(model, Keytype.PRIVATE);
		
		// listen for View Events - e.g. user Interaction with changes of substates
		this.tabbedPaneMode.addChangeListener(e -> this.setProcessingMode(model));
		
		// Re-evaluates the transport-encryption widgets whenever the option or the action changes.
		// The tab listener just above keeps the processing mode in step with the selected tab.
		model.addPropertyChangeListener(e -> {
      if ("selectedOptionTxEncryption".equals(e.getPropertyName()) || "action".equals(e.getPropertyName())) {
      	
      	File inputFile = model.getInputFilePMode();
      	Profile profile = model.getProfile();
      	
      	// Null-safe: with no profile chosen yet, the structure-query profile counts as not
      	// selected.
      	boolean isDatenflussStrukturabfrage = profile != null ? Profile.P_DATENFLUSSPROTOKOLL_STRUKTURABFRAGEN.equals(profile) : false;
      	boolean isCertFile = GPackerConstants.P_IS_CER.test(inputFile);
      	boolean isCertEncedFile = GPackerConstants.P_IS_CER_ZIP_AES.test(inputFile);
      	boolean isTxEncryptionSelected = model.isSelectedOptionTxEncryption();
      	// The registration number is needed only when the option is on, the action is ENCRYPT, the
      	// input is neither kind of certificate file, and the profile is not the structure query.
      	// Example: an XML input with ENCRYPT and the option checked enables the field; checking
      	// the option for a certificate input keeps the field disabled.
      	boolean requiresRegNoInput = isTxEncryptionSelected && model.getAction() == Action.ENCRYPT && !isCertFile && !isCertEncedFile && !isDatenflussStrukturabfrage;
      	// The preview of the output file name is shown only while encrypting with transport
      	// encryption.
      	boolean showFileLabel = model.getAction() == Action.ENCRYPT && isTxEncryptionSelected;
      	this.inputTextTxEncryptionPassword.setEnabled(isTxEncryptionSelected);
        this.inputTextRegistrationNumberPMode.setEnabled(requiresRegNoInput);
        labelFileNameToBeTxEncryptionPMode.setVisible(showFileLabel);
      }
    });
		
		model.addPropertyChangeListener(e -> {
      if ("profile".equals(e.getPropertyName())) {
      	// The new profile may be null when the action listener clears it;
      	// `enableDisableWidgetsByProfile` then deselects and disables every tag.
      	Profile profile = (Profile)e.getNewValue();
      	this.enableDisableWidgetsByProfile(profile);
      	boolean profileIsKrebsregister = Profile.P_KREBSREGISTER.equals(profile);
      	boolean profileIsDatenflussprotokollStrukturabfrage = Profile.P_DATENFLUSSPROTOKOLL_STRUKTURABFRAGEN.equals(profile);
      	boolean profileIsZipAesFile = GPackerConstants.P_IS_ZIP_AES.test(model.getInputFilePMode());
      	// The transport option stays enabled only for a profile that is none of the cancer
      	// registry, certificate exchange or structure query profiles, and only while the action is
      	// not DECRYPT. Example: ENCRYPT with any other profile enables it; DECRYPT always disables
      	// it.
      	boolean txCheckboxShouldBeEnabled = !profileIsKrebsregister && !Profile.P_ZERTIFIKATSTAUSCH.equals(profile) && !profileIsDatenflussprotokollStrukturabfrage && !(model.getAction() == Action.DECRYPT); 
      	
      	this.checkBoxSelectOptionTxEncryption.setEnabled(txCheckboxShouldBeEnabled);
      	// The cancer registry profile forces the option off and clears the registration number and
      	// password in the model, so the bound fields empty as well.
      	if (profileIsKrebsregister) {
      		model.setSelectedOptionTxEncryption(false);
    			model.setRegistrationNumberPMode(null);
    			model.setTxEncryptionPassword(null);
      	}
      	else if (profileIsDatenflussprotokollStrukturabfrage) {
      		// For the structure-query profile, the option ends up switched on. The registration
      		// number is cleared and its field disabled, and only the password field stays usable.
      		model.setSelectedOptionTxEncryption(false);
					model.setSelectedOptionTxEncryption(true);
					model.setRegistrationNumberPMode(null);
					this.inputTextRegistrationNumberPMode.setEnabled(false);
					this.inputTextTxEncryptionPassword.setEnabled(true);
      	}
      }
    });
		
		// Registers one listener per tag. Each lambda captures its own property name and tag from
		// the current iteration, so a change of, for example, the patient selection flag touches
		// only the patient key combo box.
		for(Map.Entry<Tag,ModelReferences<Boolean>> tagSelectionRefs: this.selectionModelReferencesByTag.entrySet()) {
			String selectionPropertyName = tagSelectionRefs.getValue().modelProperty;
			Tag tag = tagSelectionRefs.getKey();
			model.addPropertyChangeListener(e -> {
	      if (selectionPropertyName.equals(e.getPropertyName())) {
	      	Boolean isSelected = (Boolean)e.getNewValue();
	      	// A selected tag enables its key combo box and a deselected one disables it. The box
	      	// is looked up in the map built during `init`.
	      	this.comboBoxMapSelectKeyTag.get(tag).setEnabled(isSelected);
	      }
	    });
		}
		
		// Keeps the file-name preview in step with the typed registration number.
		model.addPropertyChangeListener(e -> {
      if ("registrationNumberPMode".equals(e.getPropertyName())) {  
      	labelFileNameToBeTxEncryptionPMode.setText("Dateiname: " + this.produceFilenamePMode(model));
      }
    });
		
		
//		bind data and components both directions
		
		// bind pMode Action
		new BiDirectionalEnumComboboxBinder<>("action", model::setAction, model, comboBoxSelectAction);
		// bind pMode Profile
		new BiDirectionalEnumComboboxBinder<>("profile", model::setProfile, model, comboBoxSelectProfile);
		
		//pmode regNo
		new BiDirectionalTextBinder("registrationNumberPMode", model::setRegistrationNumberPMode, model, inputTextRegistrationNumberPMode);
		
		// bind pMode TxEncryption password
		new BiDirectionalTextBinder("txEncryptionPassword", model::setTxEncryptionPassword, model, inputTextTxEncryptionPassword);
		
		//transportverschlüsselungs button
		new BiDirectionalCheckBoxBinder("selectedOptionTxEncryption", model::setSelectedOptionTxEncryption, model, checkBoxSelectOptionTxEncryption);
		
		// bind tag checkboxes
		new BiDirectionalCheckBoxBinder("selectedTagCareProvider", model::setSelectedTagCareProvider, model, checkBoxSelectTagCareProvider);
		// Tag check box binders. Each is handed the same selection property name that the per-tag
		// listeners above watch, so the check box and the tag's key combo box follow one model
		// flag.
		new BiDirectionalCheckBoxBinder("selectedTagQsData", model::setSelectedTagQsData, model, checkBoxSelectTagQsData);
		new BiDirectionalCheckBoxBinder("selectedTagPatient", model::setSelectedTagPatient, model, checkBoxSelectTagPatient);
		new BiDirectionalCheckBoxBinder("selectedTagPatientTx", model::setSelectedTagPatientTx, model, checkBoxSelectTagPatientTx);

//		 bind tag comboboxes 
		new BiDirectionalEnumComboboxBinder<>("keyTagCareProvider", model::setKeyTagCareProvider, model, comboBoxSelectKeyForCarePrv);
		// The key combo boxes per tag are bound to their model key properties. Their items are
		// refilled by `fillTagKeyComboBoxes` whenever the action or a key list changes.
		new BiDirectionalEnumComboboxBinder<>("keyTagQsData", model::setKeyTagQsData, model, comboBoxSelectKeyForQsData);
		new BiDirectionalEnumComboboxBinder<>("keyTagPatient", model::setKeyTagPatient, model, comboBoxSelectKeyForPatient);
		new BiDirectionalEnumComboboxBinder<>("keyTagPatientTx", model::setKeyTagPatientTx, model, comboBoxSelectKeyForPatientTx);
		
//		k-Mode action
		new BiDirectionalEnumComboboxBinder<>("actionKMode", model::setActionKMode, model, comboBoxSelectActionKMode);
		
		//		k-Mode keyname
		new BiDirectionalEnumComboboxBinder<>("selectedKeynameKMode", model::setSelectedKeynameKMode, model, comboBoxSelectKeyKMode);

		// Each radio button is bound to its own flag. `setKeyTypeSelected` keeps the two flags
		// opposite at start, and the button group keeps the buttons exclusive on screen.
		new BiDirectionalRadiobuttonBinder("privateKeysSelected", model::setPrivateKeysSelected, model, this.radioBtnPrivate);
		new BiDirectionalRadiobuttonBinder("publicKeysSelected", model::setPublicKeysSelected, model, this.radioBtnPublic);
		
		//combo list added keys
	  new BiDirectionalEnumComboboxBinder<>("selectedKeyname", model::setSelectedKeyname, model, comboBoxSelectAddedKeys);
		
    //		key manage keyfile type
    new BiDirectionalEnumComboboxBinder<>("keyfileType", model::setKeyfileType, model, comboBoxSelectKeyfileType);
    
    // Binders for the key-management form. These model properties are the ones that
    // `loadKeydetails`, `clearKeydetails` and `resetKeyManagementfields` write to fill or empty
    // the fields.
    new BiDirectionalTextBinder("keyName", model::setKeyName, model, this.inputTextKeyName);

    new BiDirectionalTextBinder("keystorePassword", model::setPasswordKeystore, model, this.passwordFieldKeystore);
    
    new BiDirectionalTextBinder("aliasKeyentry", model::setAliasKeyentry, model, this.inputTextAlias);
    
    new BiDirectionalTextBinder("passwordKeyentry", model::setPasswordKeyentry, model, this.passwordFieldKeyentry);
		
    // Lock and repeat passwords are bound so that `checkIfLockingPasswordIsCorrect` can compare
    // them. `lockUnlockPrivateKeystore` later clears both through the model.
    new BiDirectionalTextBinder("passwordLockKeystore", model::setPasswordLockKeystore, model, this.passwordFieldLockKeyStore);
		
    new BiDirectionalTextBinder("passwordLockKeystoreRepeat", model::setPasswordLockKeystoreRepeat, model, this.passwordFieldLockKeystoreRepeat);
		
   // Console output is bound to the model property, so text written to the model appears in the
   // read-only area at the bottom.
   new BiDirectionalTextBinder("consoleText", model::setConsoleText,model, this.textAreaOutputConsole);
		
		// The key file label starts without a white background, which signals that no key file can
		// be chosen until a key file type is picked.
		this.setBackgroundToIndicateChoosability(false, this.outputTextSelectedFileActualKeyfile);

		return this;
	}
	
	/**
	 * Attaches click handlers. Each handler reads or writes the model, opens a chooser, or
	 * delegates to the callback, the keystore components or the view's own key-management methods.
	 */
	@Override
	public GPackerView bindActions(GPackerViewCallback viewCallBack, GPackerModel model) {
		
		// One variable is reused for every handler; each assignment creates a fresh
		// `DefaultButtonListener` before it is attached to exactly one button.
		DefaultButtonListener listener;
		
		// The chooser's start directory comes from the first non-null of three suppliers: the last
		// input file chosen anywhere, then the current P-Mode input, then the last P-Mode input.
		listener = new DefaultButtonListener(e -> 
					this.showFileChooser(this.fileChooserInputFilePMode, model::setInputFilePMode, model::getInputFileSelectedLastGlobal, model::getInputFilePMode, model::getInputFileSelectedLastPMode) 			
		);
		this.btnSelectInput.addActionListener(listener);
		
		// Output folders try the globally last chosen folder first, then the folder currently set
		// for this tab.
		listener = new DefaultButtonListener(e -> 
		this.showFileChooser(this.fileChooserOutputFolderPMode, model::setOutputFolderPMode, model::getOutputFolderSelectedLastGlobal, model::getOutputFolderPMode) 			
		);
		this.btnSelectOutput.addActionListener(listener);
		
		// The folder-opening buttons pass the currently selected file or folder to the callback.
		// They are only enabled while that model value is non-null, as set by
		// `bindBasicStateFileSelection`.
		listener = new DefaultButtonListener(e -> viewCallBack.openReferringDirectory(model.getInputFilePMode()));
		this.btnOpenFolderInput.addActionListener(listener);
		
		listener = new DefaultButtonListener(e -> viewCallBack.openReferringDirectory(model.getOutputFolderPMode()));
		this.btnOpenFolderOutput.addActionListener(listener);
		
		listener = new DefaultButtonListener(e -> 
		this.showFileChooser(this.fileChooserInputFileKMode, model::setInputFileKMode, model::getInputFileSelectedLastGlobal, model::getInputFileKMode, model::getInputFileSelectedLastKMode) 			
		);
		this.btnSelectInputKMode.addActionListener(listener);
		
		listener = new DefaultButtonListener(e -> 
		this.showFileChooser(this.fileChooserOutputFolderKMode, model::setOutputFolderKMode, model::getOutputFolderSelectedLastGlobal, model::getOutputFolderKMode) 			
		);
		this.btnSelectOutputKMode.addActionListener(listener);
		
		listener = new DefaultButtonListener(e -> viewCallBack.openReferringDirectory(model.getInputFileKMode()));
		this.btnOpenFolderInputKMode.addActionListener(listener);
		
		listener = new DefaultButtonListener(e -> viewCallBack.openReferringDirectory(model.getOutputFolderKMode()));
		this.btnOpenFolderOutputKMode.addActionListener(listener);
		
		// The key file chooser starts from the current key file, falling back to the last key
		// file.
		listener = new DefaultButtonListener(event -> {
			this.showFileChooser(this.fileChooserActualKeyfile, model::setActualSelectedKeyfile, model::getActualSelectedKeyfile, model::getActualSelectedKeyfileLast);
		});
		this.btnSelectActualKeyfile.addActionListener(listener);
		
		listener = new DefaultButtonListener(e -> viewCallBack.openReferringDirectory(model.getActualSelectedKeyfile()));
		this.btnOpenFolderActualKeyfile.addActionListener(listener);
		
		// Switching the key type rebuilds the key list combo box, the key file type choices and
		// the status text for the chosen type.
		listener = new DefaultButtonListener(event -> this.switchToPrivateKeys(model));
		this.radioBtnPrivate.addActionListener(listener);
		
		listener = new DefaultButtonListener(event -> this.switchToPublicKeys(model));
		this.radioBtnPublic.addActionListener(listener);
		
		// A new `AddKeyViewProcessor` is handed over on every click. The callback can use it to
		// validate input, report duplicates, refresh widgets and attempt keystore recovery.
		listener = new DefaultButtonListener(event -> {
			viewCallBack.addKey(this.new AddKeyViewProcessor());
		});
		this.btnAddKey.addActionListener(listener);
		
		listener = new DefaultButtonListener(event -> {
			viewCallBack.deleteKey(this.new DeleteKeyViewProcessor());
		});
		this.btnDeleteKeyFromList.addActionListener(listener);
		
		// Starts entry of a new key; see `newKey`.
		listener = new DefaultButtonListener(event -> this.newKey(model));
		this.btnNewKey.addActionListener(listener);
		
		// Goes through the safe variant, which ignores the click while the keystore reports itself
		// inactive.
		listener = new DefaultButtonListener(event -> {
			this.privateKeystoreComponents.lockUnlockPrivateKeystoreSafe(model);
		});
		this.btnLockUnlockPrivateKeys.addActionListener(listener);
		
		listener = new DefaultButtonListener(event -> this.discardPrivateKeys(model));
		this.btnDiscardKeys.addActionListener(listener);
		
		listener = new DefaultButtonListener(event -> this.resetPassword(model));
		this.btnResetPassword.addActionListener(listener);
		
		// Exit, clear preferences and execute are all delegated to the callback; only clearing the
		// console is handled here.
		listener = new DefaultButtonListener(event -> viewCallBack.doShutDown());
		this.btnExit.addActionListener(listener);
		
		listener = new DefaultButtonListener(event -> this.textAreaOutputConsole.setText(null));
		this.btnClearConsole.addActionListener(listener);
		
		listener = new DefaultButtonListener(event -> viewCallBack.clearPreferences());
		this.btnClearPreferences.addActionListener(listener);
		
		listener = new DefaultButtonListener(event -> {
			// Disables every P-Mode input and the global buttons for the duration of the run. The
			// switcher is handed to the completion consumer so that it can restore the earlier
			// enabled states.
			EnablementSwitcher enablementSwitcher = new EnablementSwitcher(this.comboBoxSelectAction, this.comboBoxSelectProfile, this.btnSelectInput, this.btnSelectOutput, this.btnExecute, this.btnExit, this.btnClearPreferences, this.checkBoxSelectOptionTxEncryption, this.checkBoxSelectTagCareProvider, this.checkBoxSelectTagQsData, this.checkBoxSelectTagPatient, this.checkBoxSelectTagPatientTx, this.inputTextRegistrationNumberPMode, this.inputTextTxEncryptionPassword, this.btnClearConsole, this.btnOpenFolderInput, this.btnOpenFolderOutput);
		  enablementSwitcher.setDisabled();
			// Passes a progress feedback object and a consumer that calls `returnToPreviousState`
			// when the callback invokes it.
			viewCallBack.doExecute(new ProgressIndicationFeedback() {
				
				@Override
				public void defineInitialProgressMax(int maximum) {
					// Every progress update is queued with `SwingUtilities.invokeLater`, so it
					// runs on the event dispatch thread whichever thread reports progress. This
					// call resets the bar to zero out of the given maximum.
					SwingUtilities.invokeLater(() -> {
						GPackerView.this.progressBarExecutionProgress.setMinimum(0);
						GPackerView.this.progressBarExecutionProgress.setMaximum(maximum);
						GPackerView.this.progressBarExecutionProgress.setValue(0);
					});
				}
				
				@Override
				public void burnDownProgress(int latestProgress) {
					SwingUtilities.invokeLater(() -> {
						// Progress is added to the current value. Example: with a value of 3 and a
						// maximum of 10, reporting 2 moves the bar to 5, which the string painter
						// shows as 50%.
						int newTotalProgress = GPackerView.this.progressBarExecutionProgress.getValue() + latestProgress;
						GPackerView.this.progressBarExecutionProgress.setValue(newTotalProgress);
					});
				}
				
				@Override
				public void increaseMax(int amountToIncrease) {
					// Extends the maximum without touching the value. Example: a maximum of 10
					// increased by 5 becomes 15, and a value of 5 then shows about 33%.
					SwingUtilities.invokeLater(() -> 
						GPackerView.this.progressBarExecutionProgress.setMaximum(GPackerView.this.progressBarExecutionProgress.getMaximum()
								+ amountToIncrease)
					);
				}
			}, o -> enablementSwitcher.returnToPreviousState());	

		});
		this.btnExecute.addActionListener(listener);
		
		return this;
	}

	
	/**
	 * Maps the tab index to the mode in the order the tabs are added during setup: 0 is P-Mode, 1
	 * is K-Mode, 2 is key management. Any other index, such as -1 with no tab selected, leaves the
	 * model unchanged.
	 */
	void setProcessingMode(GPackerModel model) {
		if (0 == this.tabbedPaneMode.getSelectedIndex()) {
			model.setProcessingMode(ProcessingMode.PMODE);
		} else if (1 == this.tabbedPaneMode.getSelectedIndex()) {
			model.setProcessingMode(ProcessingMode.KMODE);
		} else if (2 == this.tabbedPaneMode.getSelectedIndex()) {
			model.setProcessingMode(ProcessingMode.KEYMANAGEMENT);
		}
	}

	
	/**
	 * Copies the keystore object's state into the model; the keystore-state listener then updates
	 * the lock widgets.
	 */
	void setPrivateKeystoreState(GPackerModel model) {
		model.setPrivateKeystoreState(this.privateKeystore.getState());
	}


	/**
	 * Sets both flags explicitly so that exactly one key type is selected from the start.
	 */
	void setKeyTypeSelected(GPackerModel model) {
		model.setPrivateKeysSelected(true);
		model.setPublicKeysSelected(false);
	}
	
	/**
	 * Walks over every tag value and decides its selection and enablement from the profile. The
	 * result for each tag is pushed through `propagateTagSelection`, so the model flag, the check
	 * box and, through the tag listener, the key combo box change together.
	 */
	private void enableDisableWidgetsByProfile(Profile profile) {
		
		for(Tag tag: Tag.values()) {
			boolean setSelected;
			boolean enableSelection;
			// No profile: every tag is deselected and locked.
			if (profile == null) {
				setSelected = false;
				enableSelection = false;
			} else if (profile.isFixedImmutableProfile()) {
				// fixed immutable profile: selection is given by the profile and cannot be changed
				if (profile.getTags().contains(tag)) {
					// select selection widget and disable tag selection
					setSelected = true;
					enableSelection = false;
				} else {
					// deselect selection widget and disable tag selection
					setSelected = false;
					enableSelection = false;
				}
			} else if(profile.getTags().contains(tag)) {
				// enable widgets for profile/role and deselect all tags
				setSelected = false;
				// For an editable profile, its own tags become selectable but start unchecked, so
				// the user picks them. Tags outside the profile stay unchecked and disabled.
				enableSelection = true;
			} else {
				// tag not part of profile/role: deselect and disable
				setSelected = false;
				enableSelection = false;
			}
			this.propagateTagSelection(tag, setSelected, enableSelection, this.widgetsByTagSelectionCheckboxes, this.selectionModelReferencesByTag);
		}
	}

	/**
	 * Writes the selection through the model setter rather than the check box, so bound widgets
	 * and the per-tag key combo listener follow the model value. It then sets only whether the
	 * user may change the box.
	 */
	private void propagateTagSelection(Tag tag, boolean setSelected, boolean enableSelection, Map<Tag, JCheckBox> tagCheckBoxesByTag, Map<Tag, ModelReferences<Boolean>> tagSelectionModelByTag ) {
		Consumer<Boolean> modelSetter = tagSelectionModelByTag.get(tag).setter;
		JCheckBox jCheckBox = tagCheckBoxesByTag.get(tag);
		modelSetter.accept(setSelected);
		jCheckBox.setEnabled(enableSelection);
		
	}

	/**
	 * Sets whether the transport option may be toggled and presets its value from the action,
	 * input file type and profile.
	 */
	private void deriveAndSetTxChoosabilityFromModel(GPackerModel model, Action selectedAction) {
    // TX option is preset for encrypted transport files to decrypt, certificates and the Datenflussprotokoll profile
    File selectedInputFile = model.getInputFilePMode();
    Profile profile = model.getProfile();
    
    boolean isProfileDatenflussProtokoll = Profile.P_DATENFLUSSPROTOKOLL_STRUKTURABFRAGEN.equals(profile);
    boolean selectedFileNotNull = selectedInputFile != null;
    boolean isZipAesTransportFileAsInputSelected = selectedFileNotNull?GPackerConstants.P_IS_ZIP_AES.test(selectedInputFile):false;
    boolean isXmlFileAsInputSelected = selectedFileNotNull?GPackerConstants.P_IS_XML_FILE.test(selectedInputFile):false;
    boolean isCertFileAsInputSelected = selectedFileNotNull?GPackerConstants.P_IS_CER.test(selectedInputFile):false;
    boolean isCertFileEncedAsInputSelected = selectedFileNotNull?GPackerConstants.P_IS_CER_ZIP_AES.test(selectedInputFile):false;
    boolean isEncryption = Action.ENCRYPT == selectedAction;
    boolean isDecryption = Action.DECRYPT == selectedAction;
    // The user may toggle the option only when encrypting an XML input. For every other
    // combination the box is disabled and only the preset below applies.
    this.checkBoxSelectOptionTxEncryption.setEnabled(isEncryption && isXmlFileAsInputSelected);
    // `&&` binds tighter than `||`, so only the transport-file case depends on DECRYPT. Example:
    // any certificate input, or the structure-query profile, presets the option to true whatever
    // the action; an encrypted transport file does so only with DECRYPT; an XML file with ENCRYPT
    // presets false.
    if (isDecryption && isZipAesTransportFileAsInputSelected || isCertFileAsInputSelected || isCertFileEncedAsInputSelected || isProfileDatenflussProtokoll) { 		
      // The model write is queued for a later event-dispatch cycle instead of running inside the
      // current listener, so it lands after the listeners handling this change have finished.
      SwingUtilities.invokeLater(() -> model.setSelectedOptionTxEncryption(true));
      
    } else {
    	SwingUtilities.invokeLater(() -> model.setSelectedOptionTxEncryption(false));
    }
	}
	
	/**
	 * Picks the default status text for the key type. Public keys always get the green default.
	 * Private keys get the red unlock-or-discard request while the model reports LOCKED, and the
	 * green default otherwise. A null type leaves the label unchanged.
	 */
	void resetKeyManagementStatusLabel(GPackerModel model, Keytype type) {
		
		if(Keytype.PUBLIC.equals(type)) {
			processKeyManagementStatus(model, KeymanagementStatusState.PUBLIC_DEFAULT);
		} else if(Keytype.PRIVATE.equals(type)) {
			
			if (KeystoreState.LOCKED.equals(model.getPrivateKeystoreState())) {
				processKeyManagementStatus(model, KeymanagementStatusState.PRIVATE_TO_BE_UNLOCKED_OR_DISCARDED);
			} else {
				processKeyManagementStatus(model, KeymanagementStatusState.PRIVATE_DEFAULT);
			}
			
		} 
		
	}
	
	/**
	 * Clears the selection and the key detail fields through the model; the bound widgets empty as
	 * a result. The key file type and key name are left untouched.
	 */
	void resetKeyManagementfields(GPackerModel model) {
		model.setSelectedKeyname(null);
		model.setActualSelectedKeyfile(null);
		model.setPasswordKeystore(null);
		model.setAliasKeyentry(null);
		model.setPasswordKeyentry(null);
	}
	
	/**
	 * Toggles the keystore password and alias fields together, since both are meaningful only for
	 * a keystore-type key file.
	 */
	private void enableKeystoreComponents(GPackerModel model, boolean enablingState) {
		this.passwordFieldKeystore.setEnabled(enablingState);
		this.inputTextAlias.setEnabled(enablingState);
		
	}
	
	/**
	 * Refills the added-keys box from the list of the selected key type and enables it only if
	 * that list has entries. Example: with private selected and two private keys, the box holds
	 * null plus two names and is enabled; with an empty list it holds only null and is disabled.
	 */
	void updateAddedKeyComboBox(GPackerModel model, String keyNameToBeSelected) {
		boolean actualKeylistSizeGreaterZero = model.getPrivateKeysSelected() && model.getPrivateKeylist().size() > 0 || model.getPublicKeysSelected() && model.getPublicKeylist().size() > 0;
		List<KeyBoxEntry> listKeyNames = model.getPrivateKeysSelected() ? TypeConverter.makeKeyBoxEntries(model.getPrivateKeylist().getNames()) : TypeConverter.makeKeyBoxEntries(model.getPublicKeylist().getNames());
		setUpComboBox(this.comboBoxSelectAddedKeys, listKeyNames);
		if(keyNameToBeSelected != null) {
			// Selecting through the model fires the key-name listener, which loads that key's
			// details and switches the view to KEY_SELECTED.
			model.setSelectedKeyname(new KeyBoxEntry(keyNameToBeSelected));
		}
		this.comboBoxSelectAddedKeys.setEnabled(actualKeylistSizeGreaterZero);
		
	}

	/**
	 * Refreshes every key chooser outside key management: the K-Mode key box from the K-Mode
	 * action and the four tag key boxes from the P-Mode action.
	 */
	void updateKeyComboBoxes(GPackerModel model) {
		this.fillKeyComboBox(this.comboBoxSelectKeyKMode, model.getActionKMode(), model);
		this.fillTagKeyComboBoxes(model);
	}

	/**
	 * Each tag combo box is refilled from the key list matching the P-Mode action.
	 */
	private void fillTagKeyComboBoxes(GPackerModel model) {
		this.comboBoxMapSelectKeyTag.entrySet().stream().forEach(entry -> this.fillKeyComboBox(entry.getValue(),model.getAction(), model));
	}

	/**
	 * Copies the stored details of the selected key into the model properties bound to the detail
	 * widgets. When no key is selected, nothing changes.
	 */
	private void loadKeydetails(GPackerModel model) {
		
		KeyContainer keyContainer = model.getSelectedKey();
		
		if ( keyContainer != null) {

			model.setKeyfileType(keyContainer.getKeyFileType());
			model.setActualSelectedKeyfile(keyContainer.getKeyfile());
			model.setPasswordKeystore(keyContainer.getKeystorePassword());
			model.setAliasKeyentry(keyContainer.getKeyentryAlias());
			model.setPasswordKeyentry(keyContainer.getKeyentryPassword());
			
		}
	}
	
	/**
	 * Unlike `resetKeyManagementfields`, this also clears the key file type, which fires the type
	 * listener and disables the key file controls.
	 */
	private void clearKeydetails(GPackerModel model) {
		model.setKeyfileType(null);
		model.setActualSelectedKeyfile(null);
		model.setPasswordKeystore(null);
		model.setAliasKeyentry(null);
		model.setPasswordKeyentry(null);
	}
	
	/**
	 * Only disables the detail widgets; their contents stay as they are.
	 */
	private void disableKeydetails() {
		this.comboBoxSelectKeyfileType.setEnabled(false);
		this.outputTextSelectedFileActualKeyfile.setEnabled(false);
		this.passwordFieldKeystore.setEnabled(false);
		this.inputTextAlias.setEnabled(false);
		this.passwordFieldKeyentry.setEnabled(false);
	}
	
	/**
	 * Disables every control used to enter a new key, and removes the white background from the
	 * key file label as the sign that no file can be picked.
	 */
	private void disableKeymanagementParts() {
		this.btnSelectActualKeyfile.setEnabled(false);
		this.btnOpenFolderActualKeyfile.setEnabled(false);
		this.btnAddKey.setEnabled(false);
		this.inputTextKeyName.setEnabled(false);
		this.setBackgroundToIndicateChoosability(false, this.outputTextSelectedFileActualKeyfile);
		
		this.disableKeydetails();
	}
	/**
	 * Used when private keys are locked: the New button is disabled as well, so no private key can
	 * be entered.
	 */
	private void disableKeymanagementElementsWhenLocked() {
		this.btnNewKey.setEnabled(false);
		this.disableKeymanagementParts();
	}
	
	/**
	 * A loaded key is read-only: entry controls are disabled, while New stays usable and the key
	 * file's folder can still be opened.
	 */
	private void setEnablingStateOfKeymanagementElementsWhenKeySelected() {
		
		this.btnNewKey.setEnabled(true);
		this.disableKeymanagementParts();
		this.btnOpenFolderActualKeyfile.setEnabled(true);
		
	}
	
	/**
	 * Re-enables starting a key, choosing its file type and adding it once private keys are
	 * unlocked.
	 */
	private void enableKeymanagementElementsWhenUnlocked() {
		this.btnNewKey.setEnabled(true);
		this.comboBoxSelectKeyfileType.setEnabled(true);
		this.btnAddKey.setEnabled(true);
	}
	
	/**
	 * DECRYPT offers private key names; any other action, including null, offers public key names.
	 * Example: with ENCRYPT selected and public keys named a and b, the box holds null, a and b.
	 */
	private void fillKeyComboBox(JComboBox comboBox, Action action, GPackerModel model) {
		List<String> keyBoxItems = Action.DECRYPT.equals(action) ? model.getPrivateKeylist().getNames(): model.getPublicKeylist().getNames();
		List<KeyBoxEntry> keyBoxEntries = TypeConverter.makeKeyBoxEntries(keyBoxItems);
		setUpComboBox(comboBox,keyBoxEntries);
	}

	/**
	 * Returns true only for a non-blank lock password equal to its repetition, and shows an error
	 * popup for each failure. Example: "abc" and "abd" fail as a mismatch; a blank password fails
	 * before the repetition is compared.
	 */
	private boolean checkIfLockingPasswordIsCorrect(GPackerModel model) {
		if(model.getPasswordLockKeystore() != null && !model.getPasswordLockKeystore().isBlank()) {
			if(!model.getPasswordLockKeystore().equals(model.getPasswordLockKeystoreRepeat())) {
				this.showMsgPopup("Passwort und Passwortwiederholung stimmen nicht überein.", MessageMode.ERROR);
				return false;
			}
			return true;
		}
		this.showMsgPopup("Passwort zum sperren der privaten Schlüssel darf nicht leer sein.", MessageMode.ERROR);
		return false;
	}
	
	/**
	 * Shows the selected file's path in the label and enables the folder button only while a file
	 * is set. Example: a null value clears the label text and disables the button.
	 */
	private void bindBasicStateFileSelection(GPackerModel model, String propFileSelection, JLabel pathDisplayField, JButton openFolderButton) {
		
		model.addPropertyChangeListener(e -> {
			if(propFileSelection.equals(e.getPropertyName())) {
				File newValue = (File)e.getNewValue();
				String stringToBeDisplayed = newValue != null ? newValue.getPath() : null;
				pathDisplayField.setText(stringToBeDisplayed);
				boolean isAValueSelected = newValue != null;
				openFolderButton.setEnabled(isAValueSelected);
			}
		});
	}
	

	/**
	 * Execute is disabled on the key-management tab and enabled on the other two.
	 */
	private void bindStateChangeProcessingMode(GPackerModel model) {
    model.addPropertyChangeListener(e -> {
			if("processingMode".equals(e.getPropertyName())) {
				ProcessingMode processingMode = (ProcessingMode)e.getNewValue();
				this.btnExecute.setEnabled(!ProcessingMode.KEYMANAGEMENT.equals(processingMode));
			}
		});
	}
	
	/**
	 * When the P-Mode input file changes, this records its type, locks or frees the action choice,
	 * refreshes the certificate profile handling and the file-name preview, and enables output
	 * selection once an input exists.
	 */
	private void bindSpecificStateChangeInputFileSelection(GPackerModel model) {
		
		model.addPropertyChangeListener(e -> {
			if("inputFile".equals(e.getPropertyName())) {
				File newValue = (File)e.getNewValue();
				boolean isAValueSelected = newValue != null;
				// With no file, a null name is passed; the resulting type then drives the else
				// branch below.
				InputFiletype inputFileType = InputFiletype.determineFiletype(newValue != null ? newValue.getName() : null);
				
//				the following if-else structure is used for comprehension's sake instead of directly determining the state via simple boolean expressions or ternary operator.
				model.setInputFileTypePMode(inputFileType);
				
				boolean isActionSelectionToBeEnabled;
				Action actionToBeSet;
				
				// Encrypted transport files and encrypted certificates can only be decrypted, and
				// plain certificates can only be encrypted, so the action box is disabled for
				// them. Any other file leaves the action free but clears it.
				if(InputFiletype.ZIP_AES.equals(inputFileType) || InputFiletype.CER_ZIP_AES.equals(inputFileType)) {
					isActionSelectionToBeEnabled = false;
					actionToBeSet = Action.DECRYPT;
				} else if(InputFiletype.CERTIFICATE.equals(inputFileType)) {
					isActionSelectionToBeEnabled = false;
					actionToBeSet = Action.ENCRYPT;
				} else {
					isActionSelectionToBeEnabled = isAValueSelected;
					actionToBeSet = null;
				}
				
				//				set selectability of certificate associated profile
				this.setProfileForCertificate(model, actionToBeSet);
				
				// set File label
				this.updateFileLabel(model);
				
				// The matching `setAction` is queued for a later event-dispatch cycle, so the
				// action listener runs only after the input file type has been stored and the
				// certificate profile step has run.
				this.comboBoxSelectAction.setEnabled(isActionSelectionToBeEnabled);
				
				//				enqueue the GUI-update and model.setAction-call on the Event Dispatch Thread (EDT) for handling during its next cycle
				SwingUtilities.invokeLater(() -> model.setAction(actionToBeSet));

				// Output selection becomes possible, and its label turns white, only once an input
				// file exists.
				this.setBackgroundToIndicateChoosability(isAValueSelected, this.outputTextSelectedFileSelectionOutput);
				this.btnSelectOutput.setEnabled(isAValueSelected);
			}
		});
	}

	/**
	 * On each action change, this clears the profile and rebuilds the profile list for the action,
	 * sets the heading, re-derives the transport option, reapplies the certificate profile rule
	 * and refills the tag key boxes.
	 */
	private void bindStateChangeActionSelection(GPackerModel model) {
		
		model.addPropertyChangeListener(e -> {
			if("action".equals(e.getPropertyName())) {
				Action action = (Action)e.getNewValue();
				// The profile is cleared before the list is rebuilt, so a profile that does not
				// belong to the new action cannot stay selected.
				model.setProfile(null);
				this.comboBoxSelectProfile.setEnabled(action != null);
				// The list always starts with a null entry so that "no profile" can be selected,
				// followed by the profiles that `Profile.valuesByAction` returns for the action.
				this.comboBoxSelectProfile.removeAllItems();
				this.comboBoxSelectProfile.addItem(null);
				for(Profile profile: Profile.valuesByAction(action))
				{
					this.comboBoxSelectProfile.addItem(profile);
				}
				
				FileFilter fileFilter = null;
				String headingTagAndKeyFileSelection = HEADING_TAG_AND_KEY_FILE_SELECTION_UNSPECIFIC;
				
				// The heading follows the action. Encrypting also enables the transport option
				// box, though `deriveAndSetTxChoosabilityFromModel` right after sets its final
				// enabled state.
				if(Action.DECRYPT == action) {
					
					headingTagAndKeyFileSelection = HEADING_TAG_AND_KEY_FILE_SELECTION_DECRYPT;
					fileFilter = FileChooserFilters.KEY_FILE_PRIVATE;
					
				} else if(Action.ENCRYPT == action) {

					headingTagAndKeyFileSelection = HEADING_TAG_AND_KEY_FILE_SELECTION_ENCRYPT;
					fileFilter = FileChooserFilters.KEY_FILE_PUBLIC;
					this.checkBoxSelectOptionTxEncryption.setEnabled(true);
					
				}				
				this.labelHeadingTagsAndKeyFiles.setText(headingTagAndKeyFileSelection);

				// Runs before `setProfileForCertificate`, which calls the same derivation again
				// once it has possibly forced the certificate profile.
				this.deriveAndSetTxChoosabilityFromModel(model, action);
				this.setProfileForCertificate(model, action);
				
				this.fillTagKeyComboBoxes(model);
			}
		});
	}
	
	/**
	 * Ensures the certificate-exchange profile appears at most once, and only for certificate
	 * inputs, where it is forced and locked. For other inputs, the profile box is enabled only
	 * when an action exists and the profile is cleared.
	 */
	private void setProfileForCertificate(GPackerModel model, Action action) {
		
		InputFiletype fileType = model.getInputFileTypePMode();
		
		// Removing first keeps the entry from being added twice when this runs for both the file
		// change and the action change.
		this.comboBoxSelectProfile.removeItem(Profile.P_ZERTIFIKATSTAUSCH);
		
		// Both plain and encrypted certificates force the certificate profile and disable the
		// registration number, since that number is not part of a certificate's file name.
		if(fileType != null && (InputFiletype.CERTIFICATE.equals(fileType) || InputFiletype.CER_ZIP_AES.equals(fileType))) {
			
			this.comboBoxSelectProfile.addItem(Profile.P_ZERTIFIKATSTAUSCH);
			
			model.setProfile(Profile.P_ZERTIFIKATSTAUSCH);
			this.comboBoxSelectProfile.setEnabled(false);
			model.setRegistrationNumberPMode(null);
			this.inputTextRegistrationNumberPMode.setEnabled(false);
			
		} else {
			// For non-certificate inputs, the profile can be chosen once an action is set; the
			// selection itself is reset to null.
			this.comboBoxSelectProfile.setEnabled(model.getAction() != null);
			model.setProfile(null);
		}
		
		this.deriveAndSetTxChoosabilityFromModel(model, action);
		
	}
	
	/**
	 * Refreshes the text of the file-name preview, then shows the preview only while encrypting
	 * with the transport option on.
	 */
	private void updateFileLabel(GPackerModel model) {
		labelFileNameToBeTxEncryptionPMode.setText("Dateiname: " + this.produceFilenamePMode(model));
		
		InputFiletype inputFileType = model.getInputFileTypePMode();
		boolean showFileLabel = Action.ENCRYPT == model.getAction() && model.isSelectedOptionTxEncryption();
		labelFileNameToBeTxEncryptionPMode.setVisible(showFileLabel);
		
	}

	/**
	 * The K-Mode counterpart of the P-Mode input handling. It has no profiles or tags; the file
	 * type decides the action and the output-name preview.
	 */
	private void bindSpecificStateChangeInputFileSelectionKMode(GPackerModel model) {
		
		model.addPropertyChangeListener(e -> {
			if("inputFileKMode".equals(e.getPropertyName())) {
				
				File newValue = (File)e.getNewValue();
				InputFiletype fileType = InputFiletype.determineFiletype(newValue != null ? newValue.getName() : null);
				model.setInputFileTypeKMode(fileType);
				
				// The preview text is recomputed for the new file type even while the label is
				// hidden.
				this.labelFileNameToBeTxEncryptionKMode.setText(this.composeNameForEncryptedFile(model.getInputFileTypeKMode()));
				boolean isAValueSelected = newValue != null;
				// Here the file type is detected with the shared file predicates. Encrypted
				// transport files lock the action to DECRYPT and certificate files lock it to
				// ENCRYPT.
				boolean isAZipAesTransportFile = isAValueSelected && GPackerConstants.P_IS_ZIP_AES.test(newValue);
				boolean isACertFile = isAValueSelected && GPackerConstants.P_IS_CER.test(newValue);
				
//				the following if-else structure is used for comprehension's sake instead of directly determining the state via simple boolean expressions or ternary operator.
				boolean isActionSelectionToBeEnabled;
				Action actionToBeSet;
				if(isAZipAesTransportFile) {
					isActionSelectionToBeEnabled = false;
					actionToBeSet = Action.DECRYPT;
				} else if(isACertFile) {
					isActionSelectionToBeEnabled = false;
					actionToBeSet = Action.ENCRYPT;
				} else {
					isActionSelectionToBeEnabled = isAValueSelected;
					actionToBeSet = null;
				}
				
				// The action choice is open only for other files that are actually selected, and
				// the chosen action is then cleared through the queued model write.
				this.comboBoxSelectActionKMode.setEnabled(isActionSelectionToBeEnabled);
				
//				enqueue the GUI-update and model.setActionKMode-call on the Event Dispatch Thread (EDT) for handling during its next cycle
				SwingUtilities.invokeLater(() -> model.setActionKMode(actionToBeSet));

				this.setBackgroundToIndicateChoosability(isAValueSelected, this.outputTextSelectedFileSelectionOutputKMode);
				this.btnSelectOutputKMode.setEnabled(isAValueSelected);

			}
		});
	}
	
	/**
	 * Refills the K-Mode key box from the list matching the action, then shows or hides the key
	 * box and the output-name preview.
	 */
	private void bindStateChangeActionSelectionKMode(GPackerModel model) {
		
		model.addPropertyChangeListener(e -> {
			if("actionKMode".equals(e.getPropertyName())) {
				Action action = (Action)e.getNewValue();
//				put entries in Keynames-ComboBox
				this.fillKeyComboBox(this.comboBoxSelectKeyKMode, model.getActionKMode(), model);
				
				// Without an action, the key box is disabled and the preview is hidden. DECRYPT
				// enables the key box without a preview. ENCRYPT also shows the preview with the
				// name pattern for the current input type.
				if (action == null){
					this.comboBoxSelectKeyKMode.setEnabled(false);
					labelFileNameToBeTxEncryptionKMode.setVisible(false);
					this.labelFileNameLabelLabelKMode.setVisible(false);
				} else if(action.equals(Action.DECRYPT)) {
					this.comboBoxSelectKeyKMode.setEnabled(true);
					labelFileNameToBeTxEncryptionKMode.setVisible(false);
					this.labelFileNameLabelLabelKMode.setVisible(false);
				} else {
					this.comboBoxSelectKeyKMode.setEnabled(true);
					
					labelFileNameToBeTxEncryptionKMode.setVisible(true);
					this.labelFileNameLabelLabelKMode.setVisible(true);
					
					this.labelFileNameToBeTxEncryptionKMode.setText(this.composeNameForEncryptedFile(model.getInputFileTypeKMode()));
				}
				
			}
		});
	}
	
	/**
	 * A null type and a plain certificate both yield the certificate pattern; every other type
	 * yields the K-Mode pattern.
	 */
	private String composeNameForEncryptedFile(InputFiletype inputFileType) {
		if (inputFileType == null || inputFileType.equals(InputFiletype.CERTIFICATE)) {
			return GPackerConstants.FILE_NAME_PATTERN_CERT_ZIP_AES;
		}
		return GPackerConstants.FILE_NAME_PATTERN_KMODE_ZIP_AES;
	}

	/**
	 * Enables the added-keys box only when a key list property changed and the list of the
	 * selected type is not empty; other property events are ignored.
	 */
	private void bindStateChangeKeyList(GPackerModel model) {
		model.addPropertyChangeListener(e -> {
			
			boolean keysChanged = "privateKeyList".equals(e.getPropertyName()) || "publicKeyList".equals(e.getPropertyName());
			
			// Evaluated on every model event but applied only inside the key-list branch.
			boolean actualKeylistSizeGreaterZero = model.getPrivateKeysSelected() && model.getPrivateKeylist().size() > 0 || model.getPublicKeysSelected() && model.getPublicKeylist().size() > 0;
			
			if(keysChanged) {
				this.comboBoxSelectAddedKeys.setEnabled(actualKeylistSizeGreaterZero);
			}
		});
	
	}
	
	/**
	 * Selecting a key loads its details into the model and switches the view to KEY_SELECTED.
	 * Clearing the selection disables Delete and empties the details.
	 */
	private void bindStateChangeKeynameSelection(GPackerModel model) {
		
		model.addPropertyChangeListener(e -> {
			if("selectedKeyname".equals(e.getPropertyName())) {
				
				KeyBoxEntry selectedKeyBoxEntry = (KeyBoxEntry) e.getNewValue();
				
				// The delete button is usable only while a stored key is selected.
				if (selectedKeyBoxEntry != null) {
					
					this.btnDeleteKeyFromList.setEnabled(true);
					this.loadKeydetails(model);
					model.setKeyviewState(KeyviewState.KEY_SELECTED);
					
				} else {
					
					this.btnDeleteKeyFromList.setEnabled(false);
					this.clearKeydetails(model);
					
				}
			}
		});
	
	}
		
	/**
	 * Adapts the key entry controls to the chosen key file type. For a loaded key, in KEY_SELECTED
	 * state, only the label text changes, and its stored values are not overwritten.
	 */
	private void bindStateChangeKeyfileTypeSelection(GPackerModel model) {
		
		model.addPropertyChangeListener(e -> {
			
			if ("keyfileType".equals(e.getPropertyName())) {
			KeyfileType keyfileType = (KeyfileType) e.getNewValue();
			
				// With no type chosen, no file can be selected or added, and the key password and
				// key name are disabled.
				if (keyfileType == null) {
						
					this.setBackgroundToIndicateChoosability(false, this.outputTextSelectedFileActualKeyfile);
					this.passwordFieldKeyentry.setEnabled(false);
					this.inputTextKeyName.setEnabled(false);
					this.btnSelectActualKeyfile.setEnabled(false);
					this.btnAddKey.setEnabled(false);
					
				} else if (keyfileType.equals(KeyfileType.KEYFILE)) {
					
					this.labelKeyfile.setText("Schlüsseldatei");
					// For a plain key file in a new key, the keystore fields are emptied and the
					// key password is disabled, while name entry, file choice and Add are enabled.
					if(!KeyviewState.KEY_SELECTED.equals(model.getKeyviewState())) {
						this.passwordFieldKeystore.setText(null);
						this.inputTextAlias.setText(null);
						this.passwordFieldKeyentry.setText(null);
						this.passwordFieldKeyentry.setEnabled(false);
						this.inputTextKeyName.setEnabled(true);
						this.btnSelectActualKeyfile.setEnabled(true);
						this.btnAddKey.setEnabled(true);
						this.setBackgroundToIndicateChoosability(true, this.outputTextSelectedFileActualKeyfile);
					}
					
				} else if (keyfileType.equals(KeyfileType.KEYSTORE)) {
					
					this.labelKeyfile.setText("Schlüsselcontainer");
					if(!KeyviewState.KEY_SELECTED.equals(model.getKeyviewState())) {
						// For a keystore, the key entry password is enabled only while private
						// keys are managed; public keystore entries are entered without one.
						this.passwordFieldKeyentry.setEnabled(Keytype.PRIVATE.equals(model.getSelectedKeytype()));
						this.inputTextKeyName.setEnabled(true);
						this.btnSelectActualKeyfile.setEnabled(true);
						this.btnAddKey.setEnabled(true);
						this.setBackgroundToIndicateChoosability(true, this.outputTextSelectedFileActualKeyfile);
					}
				}
				
			// Keystore password and alias are enabled only for the keystore type, and again only
			// while no stored key is displayed.
			boolean keystoreIsSelected = KeyfileType.KEYSTORE.equals(keyfileType);
			if(!KeyviewState.KEY_SELECTED.equals(model.getKeyviewState())) {
				this.enableKeystoreComponents(model, keystoreIsSelected);
			}
			
			}
		});
	
	 }
	private void bindStateChangeAddedKeylist(GPackerModel model) {
		
		model.addPropertyChangeListener(e -> {
			
			if ("privateKeyList".equals(e.getPropertyName())) {
				
			}
		});
		
	}
	
	/**
	 * Reacts to the key view state. Note that the property name watched here is spelled
	 * "keyViewState" and must match the name the model fires exactly, or the listener never runs.
	 */
	private void bindStateChangeKeyviewState(GPackerModel model) {
		
		model.addPropertyChangeListener(e -> {
			
			if ("keyViewState".equals(e.getPropertyName())) {
			KeyviewState newState = (KeyviewState) e.getNewValue();
			
				// Showing a stored key locks the entry controls and clears the key name field, so
				// a later New starts from an empty name.
				if (KeyviewState.KEY_SELECTED.equals(newState)) {
					this.setEnablingStateOfKeymanagementElementsWhenKeySelected();
					
//					clear the view to make it ready for input of a new key.
					model.setKeyName(null);
				} else if(KeyviewState.NEW_KEY_KEYTYPE_SELECTED.equals(newState)) {
					
				} else if(KeyviewState.NEW_KEY_KEYTYPE_UNSELECTED.equals(newState)) {
					
					// A new key without a type yet: only the file type box is enabled.
					this.comboBoxSelectKeyfileType.setEnabled(true);
					
				} else if(KeyviewState.DEFAULT.equals(newState)){
					
					
					// The default state drops any details, disables the type box and allows
					// starting a new key.
					this.clearKeydetails(model);
					this.comboBoxSelectKeyfileType.setEnabled(false);
					this.btnNewKey.setEnabled(true);
				}
			}
		});
		
	}
	


	/**
	 * Turns the model's keystore state into icon, button text and enablement. Unlocked without a
	 * password lets a password be entered for locking. Unlocked with a password offers a reset.
	 * Locked asks for the unlock password and offers discarding. Inactive disables every keystore
	 * control.
	 */
	private void bindStateChangePrivateKeystoreState(GPackerModel model) {
		
		model.addPropertyChangeListener(e -> {
			if("privateKeystoreState".equals(e.getPropertyName())) {
				KeystoreState newValue = (KeystoreState)e.getNewValue();
				KeystoreState oldValue = (KeystoreState)e.getOldValue();
				// The lock icon switches to the new state before any other widget changes.
				this.imageIconCustomLock.switchTo(newValue);
				if (KeystoreState.UNLOCKED_PASSWORD_UNSET.equals(newValue)) {
					this.btnLockUnlockPrivateKeys.setText("Private Schlüssel sperren");
					this.passwordFieldLockKeyStore.setEnabled(true);
					this.passwordFieldLockKeystoreRepeat.setEnabled(true);
					this.btnResetPassword.setEnabled(false);
					this.btnDiscardKeys.setEnabled(false);
					// Returning from a set password to none re-enables key entry. Coming from
					// LOCKED goes through `discardPrivateKeys`, which enables New itself for the
					// private view.
					if (KeystoreState.UNLOCKED_PASSWORD_SET.equals(oldValue)) {
						this.enableKeymanagementElementsWhenUnlocked();
					}
					this.resetKeyManagementStatusLabel(model, model.getSelectedKeytype());
				} else if (KeystoreState.UNLOCKED_PASSWORD_SET.equals(newValue)) {
					this.btnLockUnlockPrivateKeys.setText("Private Schlüssel sperren");
					this.passwordFieldLockKeyStore.setEnabled(false);
					this.passwordFieldLockKeystoreRepeat.setEnabled(false);
					this.btnResetPassword.setEnabled(true);
					this.btnDiscardKeys.setEnabled(false);
					this.resetKeyManagementStatusLabel(model, model.getSelectedKeytype());
					this.enableKeymanagementElementsWhenUnlocked();
				} else if (KeystoreState.LOCKED.equals(newValue)) {
					this.btnLockUnlockPrivateKeys.setText("Private Schlüssel entsperren");
					this.passwordFieldLockKeyStore.setEnabled(true);
					this.passwordFieldLockKeystoreRepeat.setEnabled(false);
					this.btnResetPassword.setEnabled(false);
					this.btnDiscardKeys.setEnabled(true);
					this.resetKeyManagementStatusLabel(model, model.getSelectedKeytype());
					
					if (Keytype.PRIVATE.equals(model.getSelectedKeytype())){
						
						this.disableKeymanagementElementsWhenLocked();
					}
					
				} else if (KeystoreState.INACTIVE.equals(newValue)) {
					// Inactive keystore: all lock, reset and discard controls are disabled, but
					// New stays usable so public keys can still be managed.
					this.btnLockUnlockPrivateKeys.setEnabled(false);
					this.passwordFieldLockKeyStore.setEnabled(false);
					this.passwordFieldLockKeystoreRepeat.setEnabled(false);
					this.btnResetPassword.setEnabled(false);
					this.btnDiscardKeys.setEnabled(false);
					this.btnNewKey.setEnabled(true);
					this.resetKeyManagementStatusLabel(model, model.getSelectedKeytype());
				}
				}
		});
	}
	
	/**
	 * The private view offers both key file types. Fields, type and status are reset. When the
	 * keystore is locked, key entry is blocked; otherwise a new key can be started.
	 */
	void switchToPrivateKeys(GPackerModel model) {
		this.updateAddedKeyComboBox(model, null);
		// `removeAllItems` also drops the leading null entry, so after a switch the type box holds
		// only the real types.
		this.comboBoxSelectKeyfileType.removeAllItems();
		this.comboBoxSelectKeyfileType.addItem(KeyfileType.KEYFILE);
		this.comboBoxSelectKeyfileType.addItem(KeyfileType.KEYSTORE);
		this.resetKeyManagementfields(model);
		this.resetKeyManagementStatusLabel(model, Keytype.PRIVATE);
		model.setKeyfileType(null);
		this.comboBoxSelectKeyfileType.setEnabled(false);
		if (KeystoreState.LOCKED.equals(model.getPrivateKeystoreState())) {
			this.disableKeymanagementElementsWhenLocked();
		} else {
			this.btnNewKey.setEnabled(true);
		}
	}
	
	/**
	 * The public view offers only plain key files. New is always allowed, since the keystore lock
	 * does not apply to public keys.
	 */
	void switchToPublicKeys(GPackerModel model) {
		this.updateAddedKeyComboBox(model, null);
		this.comboBoxSelectKeyfileType.removeAllItems();
		this.comboBoxSelectKeyfileType.addItem(KeyfileType.KEYFILE);
		this.resetKeyManagementfields(model);
		this.resetKeyManagementStatusLabel(model, Keytype.PUBLIC);
		model.setKeyfileType(null);
		this.comboBoxSelectKeyfileType.setEnabled(false);
		this.btnNewKey.setEnabled(true);
	}
	
	/**
	 * Prepares the form for a new key. Type and name are cleared first so the type listener
	 * disables the file controls, and the view state enables the type box. For public keys the
	 * only possible type, KEYFILE, is then set, which fires the type listener and enables name
	 * entry, file choice and Add.
	 */
	void newKey(GPackerModel model) {
		model.setKeyfileType(null);
		model.setKeyName(null);
		model.setKeyviewState(KeyviewState.NEW_KEY_KEYTYPE_UNSELECTED);
		
		this.comboBoxSelectKeyfileType.setEnabled(true);
	  this.resetKeyManagementfields(model);
	  if (model.getPublicKeysSelected()) {
			model.setKeyfileType(KeyfileType.KEYFILE);
		}
	}
	
	/**
	 * Handed to the callback for each Add click. Its methods validate input against the model,
	 * report a duplicate, refresh widgets after success and delegate keystore recovery, all with
	 * popups owned by the enclosing view.
	 */
	public class AddKeyViewProcessor {
		
		/**
		 * Returns true only when the input can be added: the name is non-blank and at most 100
		 * characters, uses only letters, digits, underscore or hyphen, and is not yet used in the
		 * selected list; a key file is chosen; and a keystore entry has a non-blank alias. The
		 * first failing check shows its popup and returns false.
		 */
		public boolean checkIfKeynameIsInvalidOrAlreadyAssignedOrKeyfileNotSpecified(GPackerModel model, String name) {
			KeyList keyList = model.getSelectedKeylist();
			
			if (name != null && !name.isBlank()) {
				// Example: a 101-character name fails here before its characters are checked.
				if (name.length() > 100) {
					
					GPackerView.this.showMsgPopup("Der Schlüsselname darf nicht mehr als 100 Zeichen besitzen.", MessageMode.ERROR);
					return false;
				}
				else if (!name.matches("[A-Za-z0-9_\\-]*")) {
					
					// Reached when the name contains any other character; "my key" fails on the
					// space, while "my_key-2" passes.
					GPackerView.this.showMsgPopup("Der Schlüsselname darf nur aus den Zeichen 'A-Z','a-z','0-9','_' und '-' bestehen.", MessageMode.ERROR);
					return false;

				}
				else if (keyList.getKeyByName(name) != null) {
					// Names must be unique in the list of the selected key type; the same name may
					// still exist in the other list.
					GPackerView.this.showMsgPopup("Unter dem Namen '" + name + "' ist bereits ein Schlüssel vorhanden.", MessageMode.ERROR);
					return false;
					
				}
				else if (model.getActualSelectedKeyfile() == null) {
					// A key file is required for both file types.
					GPackerView.this.showMsgPopup("Schlüsseldatei muss angegeben werden.", MessageMode.ERROR);
					return false;
				}
				else {
					String alias = model.getAliasKeyentry();
					// Only keystores need an alias, since a plain key file holds a single key.
					if (KeyfileType.KEYSTORE.equals(model.getKeyfileType()) && (alias == null || alias.isBlank())) {
						GPackerView.this.showMsgPopup("Schlüssel-alias muss angegeben werden.", MessageMode.ERROR);
						return false;
					}
				}
				
			} else {
				
				// Null, empty or whitespace-only names end here.
				GPackerView.this.showMsgPopup("Der Schlüsselname darf nicht leer sein.", MessageMode.ERROR);
				return false;
			}
			
			return true;
			
		}
		
		/**
		 * Blocks adding private keys while the stored ones are locked; any other state passes.
		 */
		public boolean checkIfPrivateKeystoreIsUnlocked(GPackerModel model) {
			if (KeystoreState.LOCKED.equals(model.getPrivateKeystoreState())) {
				
				GPackerView.this.showMsgPopup("Bevor Sie neue priv. Schlüssel hinzufügen können, müssen Sie die gespeicherten priv. Schlüssel entsperren oder verwerfen.", MessageMode.ERROR);
				return false;
			}
			else return true;
		}
		
		
		/**
		 * Only the DOUBLE_KEY result produces a message. It names the key that already has the
		 * same hash in the list of the given type, or an empty name if that lookup finds nothing.
		 */
		public void createMsgForAddingKey(GPackerModel model, KeyAddResult result, KeyContainer keyContainer, Keytype type) {
			if (KeyAddResult.DOUBLE_KEY.equals(result)) {
				KeyContainer presentKey = null;
				if (type == Keytype.PUBLIC) {
					presentKey = model.getPublicKeylist().getKeyByHash(keyContainer.getHash());
				} else {
					presentKey = model.getPrivateKeylist().getKeyByHash(keyContainer.getHash());
				}
				GPackerView.this.showMsgPopup("Unter dem Namen '" + (presentKey != null ? presentKey.getName() : "") + "' ist bereits der gleiche Schlüssel vorhanden.", MessageMode.ERROR);
			}
		}
		
		/**
		 * Runs only for an OK result. It refreshes the key boxes and selects the new key, records
		 * its name, then shows the "just added" status for the current key type.
		 */
		public void updateComponents(GPackerModel model, KeyAddResult keyAddResult, String nameOfNewKey) {
			if (KeyAddResult.OK.equals(keyAddResult)) {
				GPackerView.this.updateAddedKeyComboBox(model, nameOfNewKey);
				GPackerView.this.updateKeyComboBoxes(model);
				// Set after the selection so that the view stays read-only for the key just
				// stored.
				model.setKeyviewState(KeyviewState.KEY_SELECTED);
				model.setNameOfLastAddedKey(nameOfNewKey);
				
				if (Keytype.PUBLIC.equals(model.getSelectedKeytype())) {
					GPackerView.this.processKeyManagementStatus(model, KeymanagementStatusState.PUBLIC_JUST_ADDED);
				}
				if (Keytype.PRIVATE.equals(model.getSelectedKeytype())) {
					GPackerView.this.processKeyManagementStatus(model, KeymanagementStatusState.PRIVATE_JUST_ADDED);
				}
			}
		}
		
		/**
		 * Delegates to the keystore components, which reset the keystore and deactivate it if the
		 * reset fails.
		 */
		public boolean tryToRecover(GPackerModel model) {
			return GPackerView.this.privateKeystoreComponents.tryToRecover(model);
		}
	
	}
	
	/**
	 * Handed to the callback for delete. After a deletion, it refreshes every key box, shows the
	 * "just deleted" status and clears the details.
	 */
	public class DeleteKeyViewProcessor {
		
		public void updateComponents(GPackerModel model) {
			// The label is read before the selection is cleared, since clearing it through the
			// model would lose the name needed for the status message.
			String selectedKeyName = model.getSelectedKeyname()!= null ? model.getSelectedKeyname().getLabel() : null;
			model.setSelectedKeyname(null);
			GPackerView.this.updateKeyComboBoxes(model);
			GPackerView.this.updateAddedKeyComboBox(model, null);
			model.setNameOfLastDeletedKey(selectedKeyName);
			
			if (Keytype.PUBLIC.equals(model.getSelectedKeytype())) {
				GPackerView.this.processKeyManagementStatus(model, KeymanagementStatusState.PUBLIC_JUST_DELETED);
			}
			if (Keytype.PRIVATE.equals(model.getSelectedKeytype())) {
				GPackerView.this.processKeyManagementStatus(model, KeymanagementStatusState.PRIVATE_JUST_DELETED);
			}
			
			GPackerView.this.clearKeydetails(model);
			
		}
	}
	
	/**
	 * Groups the lock, unlock and recovery steps that work on the private keystore and mirror its
	 * results into the model state.
	 */
	public class PrivateKeystoreComponents {
		void initPrivateKeystoreComponents(){
			if (!GPackerView.this.privateKeystore.isActive()) {
			}
		}
		/**
		 * Clicks are ignored entirely while the keystore reports itself inactive, including the
		 * field clearing and list refresh done by `lockUnlockPrivateKeystore`.
		 */
		void lockUnlockPrivateKeystoreSafe(GPackerModel model){
			
			if (GPackerView.this.privateKeystore.isActive()) {
				
				this.lockUnlockPrivateKeystore(model);
				
			}
		}
		
		/**
		 * Locks an unlocked keystore or unlocks a locked one. Locking without a stored password
		 * first requires a valid password pair. Unlocking requires a non-blank password and, on
		 * success, loads the private keys. Error results are printed through the console and
		 * deactivate the keystore. Both password fields are cleared and the key boxes refreshed
		 * afterwards in every case.
		 */
		void lockUnlockPrivateKeystore(GPackerModel model){
			KeystoreState state = model.getPrivateKeystoreState();
			if (KeystoreState.UNLOCKED_PASSWORD_UNSET.equals(state) || KeystoreState.UNLOCKED_PASSWORD_SET.equals(state)) {
				boolean locked = false;
				KeystoreOutput privKeystoreOutput = null;
				// With no stored password, a new one from the form is checked and used. With a
				// stored password, the keystore locks with that.
				if (KeystoreState.UNLOCKED_PASSWORD_UNSET.equals(state)) {
					
					boolean passwordOk = GPackerView.this.checkIfLockingPasswordIsCorrect(model);
					if (passwordOk) {
						privKeystoreOutput = GPackerView.this.privateKeystore.lockKeystore(model.getPasswordLockKeystore());
					} 
				}
				else {
					privKeystoreOutput = GPackerView.this.privateKeystore.lockKeystore();
				}
				// The output stays null when the password check failed, in which case nothing is
				// locked.
				if (privKeystoreOutput != null) {
					if (DefaultResult.ERROR.equals(privKeystoreOutput.getResult())) {
						AbstractGPackerExceptionProcessor exceptionProcessor = new GPackerPrivKeystoreLockExceptionProcessor(privKeystoreOutput, GPackerView.this.consolePrinter::printErrln);
						exceptionProcessor.process();
						this.deactivatePrivateKeystore(model);
					}
					// Only a TRUE result counts as locked; ERROR has already deactivated the
					// keystore above.
					locked = DefaultResult.TRUE.equals(privKeystoreOutput.getResult());
				} 
				if (locked) {
					model.setPrivateKeystoreState(KeystoreState.LOCKED);
					// After locking, private keys are removed from the model, and the details are
					// cleared if the private view is showing, so no locked key stays visible.
					model.resetPrivateKeys();
					if (Keytype.PRIVATE.equals(model.getSelectedKeytype())) {
						GPackerView.this.clearKeydetails(model);
					}
					GPackerView.this.resetKeyManagementStatusLabel(model, model.getSelectedKeytype());
				}
				
			} else {
				if (KeystoreState.LOCKED.equals(state)){
					
					// A missing or blank password shows a popup without calling the keystore.
					if(model.getPasswordLockKeystore() != null && !model.getPasswordLockKeystore().isBlank()) { 
						
						UnlockOutput output = GPackerView.this.privateKeystore.unlockKeystore(model.getPasswordLockKeystore());
						// The result is checked for each outcome in turn: a wrong password only
						// shows a popup, OK loads the key list, and ERROR deactivates.
						if (UnlockResult.INVALID_PASSWORD.equals(output.getResult())) {
							GPackerView.this.showMsgPopup("Passwort zum Entsperren der privaten Schlüssel ist falsch.", MessageMode.ERROR);
						}
						if (UnlockResult.OK.equals(output.getResult())) {
							// The model becomes UNLOCKED_PASSWORD_SET only after the key list
							// loaded successfully; a load error deactivates the keystore.
							KeylistOutput keylistOutput = GPackerView.this.privateKeystore.loadKeyContainer();
							if (KeylistResult.SUCCESS.equals(keylistOutput.getResult())) {
								model.setPrivateKeylist(keylistOutput.getKeyList());
								model.setPrivateKeystoreState(KeystoreState.UNLOCKED_PASSWORD_SET);
							} else if (KeylistResult.ERROR.equals(keylistOutput.getResult())){
								AbstractGPackerExceptionProcessor exceptionProcessor = new GPackerPrivKeystoreLoadKeysExceptionProcessor(keylistOutput, GPackerView.this.consolePrinter::printErrln);
								exceptionProcessor.process();
								this.deactivatePrivateKeystore(model);
								
							}
						} 
						if (UnlockResult.ERROR.equals(output.getResult())){
							AbstractGPackerExceptionProcessor exceptionProcessor = new GPackerPrivKeystoreUnlockExceptionProcessor(output, GPackerView.this.consolePrinter::printErrln);
							exceptionProcessor.process();
							this.deactivatePrivateKeystore(model);
						}
						
					} else {
						GPackerView.this.showMsgPopup("Passwort zum Entsperren der privaten Schlüssel fehlt.", MessageMode.ERROR);
					}
				
				}
			}
			// Clearing the password fields and refreshing the key lists runs after both branches,
			// so typed passwords never stay in the form.
			model.setPasswordLockKeystore(null);
			model.setPasswordLockKeystoreRepeat(null);
			GPackerView.this.updateKeyComboBoxes(model);
			
			// The added-keys box is refreshed only while private keys are shown, since it lists
			// the selected key type.
			if (Keytype.PRIVATE.equals(model.getSelectedKeytype())) {
				GPackerView.this.updateAddedKeyComboBox(model, null);
			}
		}
		
		/**
		 * Resets the keystore and returns true unless the reset reports ERROR. In that case the
		 * error is printed, the keystore is deactivated and the model becomes INACTIVE.
		 */
		boolean tryToRecover(GPackerModel model) {
			KeystoreOutput result =  GPackerView.this.privateKeystore.resetPrivateKeyStore();
			if (DefaultResult.ERROR.equals(result.getResult())) {
				GPackerPrivKeystoreResetExceptionProcessor exceptionProcessor =  new GPackerPrivKeystoreResetExceptionProcessor(result, GPackerView.this.consolePrinter::printErrln);
				exceptionProcessor.process();
				GPackerView.this.privateKeystore.deactivate();
				model.setPrivateKeystoreState(KeystoreState.INACTIVE);
				return false;
			}
			return true;
		}
		
		/**
		 * Used after any keystore error: reset, deactivate, then mark the model INACTIVE so the
		 * listener disables the keystore controls. The reset result is not examined here.
		 */
		void deactivatePrivateKeystore(GPackerModel model) {
			GPackerView.this.privateKeystore.resetPrivateKeyStore();
			GPackerView.this.privateKeystore.deactivate();
			model.setPrivateKeystoreState(KeystoreState.INACTIVE);
		}
	}
	
	/**
	 * Discarding is possible only while locked. A TRUE reset leaves the keystore unlocked without
	 * a password, and an ERROR deactivates it; other results change nothing.
	 */
	private void discardPrivateKeys(GPackerModel model) {
		KeystoreState state = model.getPrivateKeystoreState();
		// Any other state makes the click a no-op.
		if (KeystoreState.LOCKED.equals(state)){
			KeystoreOutput privOutput = this.privateKeystore.resetPrivateKeyStore();
			if (DefaultResult.TRUE.equals(privOutput.getResult())) {
				model.setPrivateKeystoreState(KeystoreState.UNLOCKED_PASSWORD_UNSET);
				if (Keytype.PRIVATE.equals(model.getSelectedKeytype())) {
					this.btnNewKey.setEnabled(true);
				}
			} 
			if (DefaultResult.ERROR.equals(privOutput.getResult())) {
				AbstractGPackerExceptionProcessor exceptionProcessor = new GPackerPrivKeystoreDiscardPrivateKeysExceptionProcessor(privOutput, this.consolePrinter::printErrln);
				exceptionProcessor.process();
				this.privateKeystoreComponents.deactivatePrivateKeystore(model);
			}
		}
	}
	
	/**
	 * Resetting is possible only while unlocked with a password set. Success clears the lock
	 * password and moves to UNLOCKED_PASSWORD_UNSET; an ERROR deactivates the keystore.
	 */
	private void resetPassword(GPackerModel model) {
		KeystoreState state = model.getPrivateKeystoreState();
		if (KeystoreState.UNLOCKED_PASSWORD_SET.equals(state)){
			KeystoreOutput privOutput = this.privateKeystore.resetPassword();
			if (DefaultResult.TRUE.equals(privOutput.getResult())) {
				model.setPasswordLockKeystore(null);
				model.setPrivateKeystoreState(KeystoreState.UNLOCKED_PASSWORD_UNSET);
			} else if (DefaultResult.ERROR.equals(privOutput.getResult())) {
				AbstractGPackerExceptionProcessor exceptionProcessor = new GPackerPrivKeystoreResetPasswordExceptionProcessor(privOutput, this.consolePrinter::printErrln);
				exceptionProcessor.process();
				this.privateKeystoreComponents.deactivatePrivateKeystore(model);
			}
		}
	}
	
	/**
	 * Creates the widgets that the layout code uses without constructing them: the path labels,
	 * the lock icon and the console area. That is why the layout code calls it first.
	 */
	private void createUIComponents() {
		
		this.outputTextSelectedFileSelectionInput = this.createOutputTextField();
		this.outputTextSelectedFileSelectionOutput = this.createOutputTextField();
		
		// white background indicates that a file can be chosen
		this.setBackgroundToIndicateChoosability(true, this.outputTextSelectedFileSelectionInput);
		
		this.imageIconCustomLock = new ImageFontIconCustom(COLOR_FOR_LABEL_KEYMANAGEMENT_STATUS_RED, COLOR_FOR_LABEL_KEYMANAGEMENT_STATUS_GREEN, COLOR_FOR_LABEL_KEYMANAGEMENT_STATUS_GRAY, SIZE_LOCK);
		this.imageIconCustomLock.switchTo(KeystoreState.LOCKED);
		
		// Ten rows high and one column wide.
		this.textAreaOutputConsole = new JTextArea(10, 1);
		// ALWAYS_UPDATE moves the caret on every document change, so the console keeps scrolling
		// to the newest output.
		DefaultCaret caret = (DefaultCaret)this.textAreaOutputConsole.getCaret();
		caret.setUpdatePolicy(DefaultCaret.ALWAYS_UPDATE);
		
		this.outputTextSelectedFileSelectionInputKMode = this.createOutputTextField();
		this.outputTextSelectedFileSelectionOutputKMode = this.createOutputTextField();
		// white background indicates that a file can be chosen
		this.setBackgroundToIndicateChoosability(true, this.outputTextSelectedFileSelectionInputKMode);
		
		this.outputTextSelectedFileActualKeyfile = this.createOutputTextField();
	}
	
	/**
	 * Path labels act as read-only text fields: a light gray border plus opacity.
	 */
	private JLabel createOutputTextField() {
		JLabel result = new JLabel();
    // A label must be opaque for its background color to be painted, which the choosability
    // colouring relies on.
    result.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
    result.setOpaque(true);
	  
    return result;
	}
	
	
	/**
	 * Links each of the four tags to its model flag and check box. Every tag used by
	 * `enableDisableWidgetsByProfile` needs an entry in both maps, or the lookup in
	 * `propagateTagSelection` returns null.
	 */
	private void declareTagReferences(GPackerModel model) {
		this.selectionModelReferencesByTag.put(Tag.CARE_PROVIDER, new ModelReferences<>("selectedTagCareProvider", model::setSelectedTagCareProvider, model::isSelectedTagCareProvider));
		this.selectionModelReferencesByTag.put(Tag.QS_DATA, new ModelReferences<>("selectedTagQsData", model::setSelectedTagQsData, model::isSelectedTagQsData));
		this.selectionModelReferencesByTag.put(Tag.PATIENT, new ModelReferences<>("selectedTagPatient", model::setSelectedTagPatient, model::isSelectedTagPatient));
		this.selectionModelReferencesByTag.put(Tag.PATIENT_TX, new ModelReferences<>("selectedTagPatientTx", model::setSelectedTagPatientTx, model::isSelectedTagPatientTx));
		
		this.widgetsByTagSelectionCheckboxes.put(Tag.CARE_PROVIDER, this.checkBoxSelectTagCareProvider);
		this.widgetsByTagSelectionCheckboxes.put(Tag.QS_DATA, this.checkBoxSelectTagQsData);
		this.widgetsByTagSelectionCheckboxes.put(Tag.PATIENT, this.checkBoxSelectTagPatient);
		this.widgetsByTagSelectionCheckboxes.put(Tag.PATIENT_TX, this.checkBoxSelectTagPatientTx);
	}

	/**
	 * Both buttons join one group, so selecting one deselects the other.
	 */
	private void initRadioButtons() {
		this.privateOrPublicSelectionGroup = new ButtonGroup();
		this.privateOrPublicSelectionGroup.add(this.radioBtnPrivate);
		this.privateOrPublicSelectionGroup.add(this.radioBtnPublic);
	}
	
	/**
	 * Configures combo boxes - set models, renderer etc.
	 */
	private void initComboBoxes() {
		// set models and renderer for tag/key combo boxes
		
		this.comboBoxMapSelectKeyTag = new HashMap<>();
		// The tag combo boxes start with only a null entry; they are filled once an action selects
		// a key list.
		this.comboBoxMapSelectKeyTag.put(Tag.QS_DATA, this.comboBoxSelectKeyForQsData);
		this.comboBoxMapSelectKeyTag.put(Tag.CARE_PROVIDER, this.comboBoxSelectKeyForCarePrv);
		this.comboBoxMapSelectKeyTag.put(Tag.PATIENT, this.comboBoxSelectKeyForPatient);
		this.comboBoxMapSelectKeyTag.put(Tag.PATIENT_TX, this.comboBoxSelectKeyForPatientTx);
		
		// Each tag combo box gets a fresh model and renderer.
		for(Map.Entry<Tag, JComboBox> entry: this.comboBoxMapSelectKeyTag.entrySet()) {
			JComboBox comboBoxEntry = entry.getValue();
			comboBoxEntry.setModel(createEnumComboBoxModelWithNullValues(new KeyBoxEntry[0]));
			comboBoxEntry.setRenderer(new DefaultFlexibleListCellRenderer(new DefaultDisplayValueRetrieverFunction()));
		}
		
		// set models and renderer for the remaining combo boxes
		this.comboBoxSelectAction.setModel(createEnumComboBoxModelWithNullValues(Action.values()));
		// The action and profile boxes list their enum values after a leading null, which
		// represents "nothing chosen".
		this.comboBoxSelectAction.setRenderer(new DefaultFlexibleListCellRenderer(new DefaultDisplayValueRetrieverFunction()));
		
		this.comboBoxSelectProfile.setModel(createEnumComboBoxModelWithNullValues(Profile.values()));
		this.comboBoxSelectProfile.setRenderer(new DefaultFlexibleListCellRenderer(new DefaultDisplayValueRetrieverFunction()));
		// The prototype value sizes the box to the longest profile label, so it does not change
		// width when items are swapped.
		this.comboBoxSelectProfile.setPrototypeDisplayValue(Profile.getProfileWithLongestLabel());
		
		this.comboBoxSelectActionKMode.setModel(createEnumComboBoxModelWithNullValues(Action.values()));
		this.comboBoxSelectActionKMode.setRenderer(new DefaultFlexibleListCellRenderer(new DefaultDisplayValueRetrieverFunction()));
		
		this.comboBoxSelectKeyKMode.setModel(createEnumComboBoxModelWithNullValues(new KeyBoxEntry[0]));
		this.comboBoxSelectKeyKMode.setRenderer(new DefaultFlexibleListCellRenderer(new DefaultDisplayValueRetrieverFunction()));
		
		this.comboBoxSelectAddedKeys.setModel(createEnumComboBoxModelWithNullValues(new KeyBoxEntry[0]));
		// The added-keys box uses a different retriever from the other boxes to display its
		// `KeyBoxEntry` items.
		this.comboBoxSelectAddedKeys.setRenderer(new DefaultFlexibleListCellRenderer(new NeutralDisplayValueRetrieverFunction()));
		
		this.comboBoxSelectKeyfileType.setModel(createEnumComboBoxModelWithNullValues(KeyfileType.values()));
		this.comboBoxSelectKeyfileType.setRenderer(new DefaultFlexibleListCellRenderer(new DefaultDisplayValueRetrieverFunction()));
		this.comboBoxSelectKeyfileType.setPrototypeDisplayValue(KeyfileType.getKeyfileTypeWithLongestLabel());
	}

	/**
	 * Each input chooser accepts only files and each output chooser only directories, with exactly
	 * one filter each after the default filters are removed.
	 */
	private void initFileChoosers() {
		this.removeAllFileFiltersFromChooser(this.fileChooserInputFilePMode);
		this.fileChooserInputFilePMode.setFileSelectionMode(JFileChooser.FILES_ONLY);
		this.fileChooserInputFilePMode.addChoosableFileFilter(FileChooserFilters.INPUT_FILE);
		
		this.removeAllFileFiltersFromChooser(this.fileChooserOutputFolderPMode);
		this.fileChooserOutputFolderPMode.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		this.fileChooserOutputFolderPMode.addChoosableFileFilter(FileChooserFilters.OUTPUT_FOLDER);
		
		this.removeAllFileFiltersFromChooser(this.fileChooserInputFileKMode);
		this.fileChooserInputFileKMode.setFileSelectionMode(JFileChooser.FILES_ONLY);
		this.fileChooserInputFileKMode.addChoosableFileFilter(FileChooserFilters.INPUT_FILE);
		
		this.removeAllFileFiltersFromChooser(this.fileChooserOutputFolderKMode);
		this.fileChooserOutputFolderKMode.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		this.fileChooserOutputFolderKMode.addChoosableFileFilter(FileChooserFilters.OUTPUT_FOLDER);
	}
	
	/**
	 * Configures progressBarExecutionProgress
	 */
	private void initProgressBar() {
		// Shows the percentage text on the bar.
		this.progressBarExecutionProgress.setStringPainted(true);
	}
	
	/**
	 * Sets the texts of the P-Mode labels and folder buttons.
	 */
	private void setLabelsToMatchValidationMessagesOrBeingFrequent() {
		// Overwrites label and button texts already set during layout with the same wording.
		labelInputFile.setText("Eingabedatei");
		labelAction.setText("Aktion");
		labelProfile.setText("Profil/Rolle");
		labelOutputFolder.setText("Ausgabeordner");
		labelPassword.setText("Passwort");
		labelRegNo.setText("Registriernummer");
		btnOpenFolderInput.setText("Ordner öffnen");
		btnOpenFolderOutput.setText("Ordner öffnen");
	}
	
	/**
	 * Assigns fixed component names so automated UI tests can find widgets by name.
	 */
	private void nameWidgetsForClickRoboter() {
		this.btnExit.setName("N_BTN_EXIT");
		this.btnExecute.setName("N_BTN_EXECUTE");
		this.btnClearPreferences.setName("N_BTN_CLEAR_PREFS");
		this.btnSelectInput.setName("N_BTN_OPEN_FILE_CHOOSER_INPUT_FILE");
		this.btnSelectInputKMode.setName("N_BTN_OPEN_FILE_CHOOSER_INPUT_FILE_KMODE");
		this.btnSelectOutput.setName("N_BTN_OPEN_FILE_CHOOSER_OUTPUT_DIR");
		this.btnSelectActualKeyfile.setName("N_BTN_OPEN_FILE_CHOOSER_SELECT_ACTUAL_KEYFILE");
		this.btnNewKey.setName("N_BTN_NEW_KEY");
		this.btnAddKey.setName("N_BTN_ADD_KEY");
		this.btnSelectOutputKMode.setName("N_BTN_OPEN_FILE_CHOOSER_OUTPUT_DIR_KMODE");
		this.fileChooserInputFilePMode.setName("N_FILE_CHOOSER_INPUT_FILE");
		this.fileChooserInputFileKMode.setName("N_FILE_CHOOSER_INPUT_FILE_K_MODE");
		this.fileChooserOutputFolderPMode.setName("N_FILE_CHOOSER_OUTPUT_DIR");
		this.fileChooserActualKeyfile.setName("N_FILE_CHOOSER_ACTUAL_KEYFILE");
		this.fileChooserOutputFolderKMode.setName("N_FILE_CHOOSER_OUTPUT_DIR_K_MODE");
		this.comboBoxSelectAction.setName("N_COMBO_ACTION");
		this.comboBoxSelectProfile.setName("N_COMBO_ROLE");
		this.comboBoxSelectKeyfileType.setName("N_COMBO_SELECT_KEYFILE_TYPE");
		this.comboBoxSelectAddedKeys.setName("N_COMBO_SELECT_ADDED_KEYS");
		this.comboBoxSelectKeyForQsData.setName("N_COMBO_SELECT_KEY_FOR_QSDATA");
		this.comboBoxSelectKeyForCarePrv.setName("N_COMBO_SELECT_KEY_FOR_CARE_PRV");
		this.comboBoxSelectKeyForPatient.setName("N_COMBO_SELECT_KEY_FOR_PATIENT");
		this.comboBoxSelectKeyForPatientTx.setName("N_COMBO_SELECT_KEY_FOR_PATIENT_TX");
		this.comboBoxSelectActionKMode.setName("N_COMBO_SELECT_ACTION_KMODE");
		this.comboBoxSelectKeyKMode.setName("N_COMBO_SELECT_KEY_KMODE");
		this.inputTextTxEncryptionPassword.setName("N_INPUT_TEXT_TX_ENC_PASSWORD");
		this.inputTextRegistrationNumberPMode.setName("N_INPUT_TEXT_REG_NO");
		this.inputTextKeyName.setName("N_INPUT_TEXT_KEYNAME");
		this.checkBoxSelectOptionTxEncryption.setName("N_CHECKBOX_ENABLE_TX_ENCRYPITION");
		this.checkBoxSelectTagCareProvider.setName("N_CHECKBOX_TAG_CARE_PROVIDER");
		this.checkBoxSelectTagQsData.setName("N_CHECKBOX_TAG_QS_DATA");
		this.checkBoxSelectTagPatient.setName("N_CHECKBOX_TAG_PATIENT");
		this.checkBoxSelectTagPatientTx.setName("N_CHECKBOX_TAG_PATIENT_TX");
		this.tabbedPaneMode.setName("N_TABBED_PANE");
		this.radioBtnPublic.setName("N_RADIO_BTN_PUBLIC");
	}
	
	/**
	 * `resetChoosableFileFilters` leaves the accept-all filter; the loop then removes every
	 * remaining filter, leaving the chooser with none until one is added.
	 */
	private void removeAllFileFiltersFromChooser(JFileChooser fileChooser) {
		fileChooser.resetChoosableFileFilters();
		// this removes the 'All Files' FileFilter from {@link JFileChooser} resetChoosableFileFilters()
		for(FileFilter filter: fileChooser.getChoosableFileFilters())
		{
			fileChooser.removeChoosableFileFilter(filter);
		}
	}
	
	/**
	 * Constructs a new {@link DefaultComboBoxModel} proper for a {@link JComboBox}.
	 * <br />
	 * The values are preceded by a {@code null}
	 * 
	 * @param values the values to fill
	 * @return the model
	 */
	private <T extends Labeled> DefaultComboBoxModel<T> createEnumComboBoxModelWithNullValues(T[] values) {
		// The array has one extra slot for the leading null. Example: three action values give a
		// length of 4 and the model items null, v1, v2, v3.
		final int newLength = values.length + 1;
		List<T> valueList = new ArrayList<>(newLength);
		valueList.add(null);
		valueList.addAll(Arrays.asList(values));
		// `Arrays.copyOf` supplies a `T[]` of the needed length with the runtime component type of
		// `values`, since a generic array cannot be created directly. `toArray` then overwrites it
		// with the list contents.
		return new DefaultComboBoxModel<>(valueList.toArray(Arrays.copyOf(values, newLength)));
	}
	
	/**
	 * Certificate inputs use the certificate pattern and the structure-query profile uses the
	 * pattern without a registration number. Everything else uses the registration-number pattern,
	 * with the typed number filled in.
	 */
	private String produceFilenamePMode(GPackerModel model) {
		
		InputFiletype inputFiletype = model.getInputFileTypePMode();
		Profile profile = model.getProfile();
		
		boolean profileIsDatenflussprotokollStrukturabfrage = Profile.P_DATENFLUSSPROTOKOLL_STRUKTURABFRAGEN.equals(profile);
		
		if (InputFiletype.CERTIFICATE.equals(inputFiletype)) {
			return GPackerConstants.FILE_NAME_PATTERN_CERT_ZIP_AES;
		} else if(profileIsDatenflussprotokollStrukturabfrage) {
			return GPackerConstants.FILE_NAME_PATTERN_PMODE_NO_REG_NO_ZIP_AES;
		} else {
		
		String regNo = model.getRegistrationNumberPMode();
		
		return this.produceRegNoLabelText(regNo);
		}
	}
	

	/**
	 * Replaces every occurrence of the placeholder with the number. Example: "4711" is inserted
	 * wherever the placeholder appears. A blank or null number leaves the pattern with its
	 * placeholder visible.
	 */
	private String produceRegNoLabelText(String regNo) {
		if (StringUtils.isNotBlank(regNo)) {
			return GPackerConstants.FILE_NAME_PATTERN_ZIP_AES.replace("<Registriernummer>", regNo);
		} else return GPackerConstants.FILE_NAME_PATTERN_ZIP_AES;
	}
	/**
	 * Computes a directory location for opening a {@code JFileChooser}.
	 * <p>
	 * Explanation on the procedure:<br />
	 * 1.Get the first non-null value of the suppliers<br />
	 * 2.Resolve it to an existing file or directory in its hierarchy and derive the directory<br />
	 * 3.Return the directory or null
	 * 
	 * @param startValueGetter suppliers of folders or files to be used for getting the directory in the order how you want to step top to bottom
	 * @return the directory to be used for JFileChooser
	 */
	private File getStartDirectoryAsFile(Supplier<File>... startValueGetter) {
//		1.
		File currentValue = null;
		// A null varargs array yields no start value and therefore a null directory.
		if (startValueGetter != null) {
			for(Supplier<File> currentValueSupplier: startValueGetter) {
//				once we got a value we assume it to be of superior quality and skip supplying further values
				if (currentValue == null) {
					// Once a supplier has returned a non-null value, the remaining suppliers are
					// skipped and never called.
					currentValue = currentValueSupplier.get();
				}
			}
		}
//		2.
		File startDirectory = null;
		if (currentValue != null) {
			// The found value is resolved to an existing file or directory in its hierarchy. A
			// file gives its parent folder, a directory is used as is, and anything else leaves
			// the result null.
			currentValue = FileUtils.getExistingInHierarchy(currentValue);
			if (currentValue.isFile()) {
				startDirectory = currentValue.getParentFile();
			} else if (currentValue.isDirectory()) {
				startDirectory = currentValue;
			}
		}
//		3.
		return startDirectory;
	}
	
	/**
	 * Opens the chooser at the derived start directory. Any selected file is passed to the model
	 * setter, so the listeners for that property update labels and buttons.
	 */
	private void showFileChooser(JFileChooser fileChooser, Consumer<File> modelSetter, Supplier<File>... startValueGetter) {
		
		// A null directory makes the chooser fall back to its default directory.
		fileChooser.setCurrentDirectory(this.getStartDirectoryAsFile(startValueGetter));
    fileChooser.showOpenDialog(fileChooser.getParent());
    
    File file = null;
    // An exception while reading the selection is treated as no selection, and the model is left
    // unchanged.
    try { file = fileChooser.getSelectedFile(); } catch (Exception e) {/* no file selected  */ }
    
    if (file != null) {
    	// uses the setter/listener mechanism of model to always get the model consistent state.
     modelSetter.accept(file);
    }
	}

	/**
	 * White marks a label whose file can be chosen. A null background makes the label inherit its
	 * parent's color, which appears as not choosable.
	 */
	private void setBackgroundToIndicateChoosability(Boolean isSelected, JLabel component) {
		component.setBackground(Boolean.TRUE.equals(isSelected) ? Color.WHITE : null);
	}
	
	/**
	 * Rebuilds the items with a leading null, so "no key" stays selectable. Example: names a and b
	 * give null, a, b; an empty iterable leaves only null.
	 */
	private <T> void setUpComboBox(JComboBox comboBox, Iterable<T> items) {
	
		comboBox.removeAllItems();
		comboBox.addItem(null);
		items.forEach(item -> comboBox.addItem(item));
	}
	
	/**
	 * Shows a modal dialog over the root panel with the mode's heading.
	 */
	@Override
	public void showMsgPopup(String msg, MessageMode mode) {
		
		int jOptionPaneMode;
		// Only ERROR and WARNING map to a dialog type; any other mode returns without showing
		// anything.
		if (mode == MessageMode.ERROR) {
			jOptionPaneMode = JOptionPane.ERROR_MESSAGE;
		}
		else if (mode == MessageMode.WARNING) {
			jOptionPaneMode = JOptionPane.WARNING_MESSAGE;
		}
		else return;
		
		JOptionPane.showMessageDialog(this.getPane(), msg, mode.getHeading(), jOptionPaneMode);
	}
	
	/**
	 * Runs the action with a null argument only after Yes; No or closing the dialog does nothing.
	 */
	@Override
	public void showConfirmationPopup(String title, String question, Consumer<Void> action) {
	
		int result = JOptionPane.showConfirmDialog(this.getPane(), question, title, JOptionPane.YES_NO_OPTION); 
		
		if (result == JOptionPane.YES_OPTION) {
			action.accept(null);
		}
	}
	
	/**
	 * Sets the key management status label from the given state. The key list size comes from the
	 * model, and the added or deleted key name from the model's last-added or last-deleted record.
	 * Each state except the locked request is green.
	 */
	private void processKeyManagementStatus(GPackerModel model, KeymanagementStatusState state) {
		
		if (KeymanagementStatusState.PUBLIC_DEFAULT.equals(state)) {
			this.labelKeymanagementStatus.setForeground(COLOR_FOR_LABEL_KEYMANAGEMENT_STATUS_GREEN);
			this.labelKeymanagementStatus.setText(new KeyManagementStatusProducer(Keytype.PUBLIC, model.getKeyListSize()).defaultMessage());	
			
		} else if (KeymanagementStatusState.PRIVATE_DEFAULT.equals(state)) {
			this.labelKeymanagementStatus.setForeground(COLOR_FOR_LABEL_KEYMANAGEMENT_STATUS_GREEN);
			this.labelKeymanagementStatus.setText(new KeyManagementStatusProducer(Keytype.PRIVATE, model.getKeyListSize()).defaultMessage());
			
		} else if (KeymanagementStatusState.PUBLIC_JUST_ADDED.equals(state)) {
			this.labelKeymanagementStatus.setForeground(COLOR_FOR_LABEL_KEYMANAGEMENT_STATUS_GREEN);
			this.labelKeymanagementStatus.setText(new KeyManagementStatusProducer(Keytype.PUBLIC, model.getKeyListSize()).addedKey(model.getNameOfLastAddedKey()));
			
		} else if (KeymanagementStatusState.PRIVATE_JUST_ADDED.equals(state)) {
			this.labelKeymanagementStatus.setForeground(COLOR_FOR_LABEL_KEYMANAGEMENT_STATUS_GREEN);
			this.labelKeymanagementStatus.setText(new KeyManagementStatusProducer(Keytype.PRIVATE, model.getKeyListSize()).addedKey(model.getNameOfLastAddedKey()));
			
		} else if (KeymanagementStatusState.PUBLIC_JUST_DELETED.equals(state)) {
			this.labelKeymanagementStatus.setForeground(COLOR_FOR_LABEL_KEYMANAGEMENT_STATUS_GREEN);
			this.labelKeymanagementStatus.setText(new KeyManagementStatusProducer(Keytype.PUBLIC, model.getKeyListSize()).deletedKey(model.getNameOfLastDeletedKey()));
			
		} else if (KeymanagementStatusState.PRIVATE_JUST_DELETED.equals(state)) {
			this.labelKeymanagementStatus.setForeground(COLOR_FOR_LABEL_KEYMANAGEMENT_STATUS_GREEN);
			this.labelKeymanagementStatus.setText(new KeyManagementStatusProducer(Keytype.PRIVATE, model.getKeyListSize()).deletedKey(model.getNameOfLastDeletedKey()));
			
		} else if (KeymanagementStatusState.PRIVATE_TO_BE_UNLOCKED_OR_DISCARDED.equals(state)) {
			// The only red message; it is shown while private keys are locked.
			this.labelKeymanagementStatus.setForeground(COLOR_FOR_LABEL_KEYMANAGEMENT_STATUS_RED);
			this.labelKeymanagementStatus.setText("Entsperren oder verwerfen Sie die privaten Schlüssel.");
			
		}
		
	}

	/**
	 * Builds the component tree of the form.
	 */
	private void $$$setupUI$$$() {
		// The widgets made in `createUIComponents` must exist before the layout code below
		// configures and places them.
		createUIComponents();
		contentPane = new JPanel();
		// The root has three rows: tabs, keystore and global buttons, then progress and console.
		contentPane.setLayout(new GridLayoutManager(3, 1, new Insets(0, 0, 0, 0), -1, -1));
		tabbedPaneMode = new JTabbedPane();
		contentPane.add(tabbedPaneMode, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, new Dimension(200, 200), null, 0, false));
		final JPanel panel1 = new JPanel();
		panel1.setLayout(new GridLayoutManager(15, 5, new Insets(0, 0, 0, 0), -1, -1));
		// The tab order here fixes the indices that `setProcessingMode` maps: P-Mode is 0, K-Mode
		// 1, key management 2.
		tabbedPaneMode.addTab("P-Mode", panel1);
		comboBoxSelectAction = new JComboBox();
		comboBoxSelectAction.setEnabled(false);
		panel1.add(comboBoxSelectAction, new GridConstraints(1, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		checkBoxSelectOptionTxEncryption = new JCheckBox();
		checkBoxSelectOptionTxEncryption.setEnabled(false);
		checkBoxSelectOptionTxEncryption.setText("Transportverschlüsselung");
		panel1.add(checkBoxSelectOptionTxEncryption, new GridConstraints(3, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		final JPanel panel2 = new JPanel();
		panel2.setLayout(new GridLayoutManager(2, 3, new Insets(0, 0, 0, 0), -1, -1));
		panel2.setVisible(true);
		panel1.add(panel2, new GridConstraints(4, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		labelRegNo = new JLabel();
		labelRegNo.setText("Registriernummer (für Dateiname)");
		panel2.add(labelRegNo, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		inputTextRegistrationNumberPMode = new JTextField();
		inputTextRegistrationNumberPMode.setEnabled(false);
		panel2.add(inputTextRegistrationNumberPMode, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null, 0, false));
		labelPassword = new JLabel();
		labelPassword.setText("Passwort");
		panel2.add(labelPassword, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		inputTextTxEncryptionPassword = new JPasswordField();
		inputTextTxEncryptionPassword.setEnabled(false);
		panel2.add(inputTextTxEncryptionPassword, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null, 0, false));
		labelFileNameToBeTxEncryptionPMode = new JLabel();
		labelFileNameToBeTxEncryptionPMode.setText("Registriernummer (für Dateiname)");
		labelFileNameToBeTxEncryptionPMode.setVisible(false);
		panel2.add(labelFileNameToBeTxEncryptionPMode, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		btnSelectInput = new JButton();
		btnSelectInput.setText("...");
		panel1.add(btnSelectInput, new GridConstraints(0, 3, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		final Spacer spacer1 = new Spacer();
		panel1.add(spacer1, new GridConstraints(5, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_WANT_GROW, new Dimension(-1, 20), new Dimension(-1, 20), new Dimension(-1, 20), 0, false));
		labelHeadingTagsAndKeyFiles = new JLabel();
		labelHeadingTagsAndKeyFiles.setText("Elemente und Schlüsseldateien (öffentlich/privat)");
		panel1.add(labelHeadingTagsAndKeyFiles, new GridConstraints(6, 0, 1, 4, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		final Spacer spacer2 = new Spacer();
		panel1.add(spacer2, new GridConstraints(11, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_WANT_GROW, new Dimension(-1, 20), new Dimension(-1, 20), new Dimension(-1, 20), 0, false));
		btnSelectOutput = new JButton();
		btnSelectOutput.setEnabled(false);
		btnSelectOutput.setText("...");
		panel1.add(btnSelectOutput, new GridConstraints(12, 3, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		comboBoxSelectProfile = new JComboBox();
		comboBoxSelectProfile.setEnabled(false);
		panel1.add(comboBoxSelectProfile, new GridConstraints(2, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		btnOpenFolderInput = new JButton();
		btnOpenFolderInput.setEnabled(false);
		btnOpenFolderInput.setText("Ordner öffnen");
		panel1.add(btnOpenFolderInput, new GridConstraints(0, 4, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		final Spacer spacer3 = new Spacer();
		panel1.add(spacer3, new GridConstraints(13, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_WANT_GROW, new Dimension(-1, 20), new Dimension(-1, 20), new Dimension(-1, 20), 0, false));
		outputTextSelectedFileSelectionOutput.setText("");
		panel1.add(outputTextSelectedFileSelectionOutput, new GridConstraints(12, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, new Dimension(0, -1), null, null, 0, false));
		outputTextSelectedFileSelectionInput.setHorizontalAlignment(2);
		outputTextSelectedFileSelectionInput.setText("");
		panel1.add(outputTextSelectedFileSelectionInput, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, new Dimension(0, -1), null, null, 0, false));
		btnOpenFolderOutput = new JButton();
		btnOpenFolderOutput.setText("Ordner öffnen");
		panel1.add(btnOpenFolderOutput, new GridConstraints(12, 4, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		labelInputFile = new JLabel();
		labelInputFile.setText("Eingabedatei");
		panel1.add(labelInputFile, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		labelAction = new JLabel();
		labelAction.setText("Aktion");
		panel1.add(labelAction, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		labelProfile = new JLabel();
		labelProfile.setText("Profil/Rolle");
		panel1.add(labelProfile, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		final JLabel label1 = new JLabel();
		label1.setText("Optionen");
		panel1.add(label1, new GridConstraints(3, 1, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		comboBoxSelectKeyForQsData = new JComboBox();
		comboBoxSelectKeyForQsData.setEnabled(false);
		panel1.add(comboBoxSelectKeyForQsData, new GridConstraints(7, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(100, -1), null, 0, false));
		comboBoxSelectKeyForCarePrv = new JComboBox();
		comboBoxSelectKeyForCarePrv.setEnabled(false);
		panel1.add(comboBoxSelectKeyForCarePrv, new GridConstraints(8, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		comboBoxSelectKeyForPatient = new JComboBox();
		comboBoxSelectKeyForPatient.setEnabled(false);
		panel1.add(comboBoxSelectKeyForPatient, new GridConstraints(9, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		comboBoxSelectKeyForPatientTx = new JComboBox();
		comboBoxSelectKeyForPatientTx.setEnabled(false);
		panel1.add(comboBoxSelectKeyForPatientTx, new GridConstraints(10, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		labelOutputFolder = new JLabel();
		labelOutputFolder.setText("Ausgabeordner");
		panel1.add(labelOutputFolder, new GridConstraints(12, 1, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		final JPanel panel3 = new JPanel();
		panel3.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1));
		panel1.add(panel3, new GridConstraints(10, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));
		checkBoxSelectTagPatientTx = new JCheckBox();
		checkBoxSelectTagPatientTx.setEnabled(false);
		checkBoxSelectTagPatientTx.setText("");
		panel3.add(checkBoxSelectTagPatientTx, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		final JLabel label2 = new JLabel();
		label2.setText("patient_tx");
		panel3.add(label2, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		final JPanel panel4 = new JPanel();
		panel4.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1));
		panel1.add(panel4, new GridConstraints(9, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));
		checkBoxSelectTagPatient = new JCheckBox();
		checkBoxSelectTagPatient.setEnabled(false);
		checkBoxSelectTagPatient.setText("");
		panel4.add(checkBoxSelectTagPatient, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		final JLabel label3 = new JLabel();
		label3.setText("patient");
		panel4.add(label3, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		final JPanel panel5 = new JPanel();
		panel5.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1));
		panel1.add(panel5, new GridConstraints(8, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));
		checkBoxSelectTagCareProvider = new JCheckBox();
		checkBoxSelectTagCareProvider.setEnabled(false);
		checkBoxSelectTagCareProvider.setText("");
		panel5.add(checkBoxSelectTagCareProvider, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		final JLabel label4 = new JLabel();
		label4.setText("care_provider");
		panel5.add(label4, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		final JPanel panel6 = new JPanel();
		panel6.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1));
		panel1.add(panel6, new GridConstraints(7, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));
		checkBoxSelectTagQsData = new JCheckBox();
		checkBoxSelectTagQsData.setEnabled(false);
		checkBoxSelectTagQsData.setText("");
		panel6.add(checkBoxSelectTagQsData, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		final JLabel label5 = new JLabel();
		label5.setText("qs_data");
		panel6.add(label5, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		final JPanel panel7 = new JPanel();
		panel7.setLayout(new GridLayoutManager(8, 6, new Insets(0, 0, 0, 0), -1, -1));
		// Second tab, index 1: K-Mode input, action, key, file-name preview and output.
		tabbedPaneMode.addTab("K-Mode", panel7);
		btnSelectInputKMode = new JButton();
		btnSelectInputKMode.setEnabled(true);
		btnSelectInputKMode.setText("...");
		panel7.add(btnSelectInputKMode, new GridConstraints(0, 4, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		final JLabel label6 = new JLabel();
		label6.setText("Eingabedatei");
		panel7.add(label6, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		final JLabel label7 = new JLabel();
		label7.setText("Aktion");
		panel7.add(label7, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		final JLabel label8 = new JLabel();
		label8.setText("Ausgabeordner");
		panel7.add(label8, new GridConstraints(5, 0, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		btnSelectOutputKMode = new JButton();
		btnSelectOutputKMode.setEnabled(false);
		btnSelectOutputKMode.setText("...");
		panel7.add(btnSelectOutputKMode, new GridConstraints(5, 4, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		btnOpenFolderInputKMode = new JButton();
		btnOpenFolderInputKMode.setEnabled(false);
		btnOpenFolderInputKMode.setText("Ordner öffnen");
		panel7.add(btnOpenFolderInputKMode, new GridConstraints(0, 5, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		btnOpenFolderOutputKMode = new JButton();
		btnOpenFolderOutputKMode.setText("Ordner öffnen");
		panel7.add(btnOpenFolderOutputKMode, new GridConstraints(5, 5, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		outputTextSelectedFileSelectionOutputKMode.setText("");
		panel7.add(outputTextSelectedFileSelectionOutputKMode, new GridConstraints(5, 1, 1, 3, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		final Spacer spacer4 = new Spacer();
		panel7.add(spacer4, new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null, 0, false));
		final Spacer spacer5 = new Spacer();
		panel7.add(spacer5, new GridConstraints(6, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, new Dimension(105, -1), null, 0, false));
		final Spacer spacer6 = new Spacer();
		panel7.add(spacer6, new GridConstraints(7, 0, 1, 1, GridConstraints.ANCHOR_NORTH, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW, null, new Dimension(-1, 20), null, 0, false));
		outputTextSelectedFileSelectionInputKMode.setText("");
		panel7.add(outputTextSelectedFileSelectionInputKMode, new GridConstraints(0, 1, 1, 3, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		final JLabel label9 = new JLabel();
		label9.setText("Schlüssel");
		panel7.add(label9, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		comboBoxSelectKeyKMode = new JComboBox();
		comboBoxSelectKeyKMode.setEnabled(false);
		panel7.add(comboBoxSelectKeyKMode, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		comboBoxSelectActionKMode = new JComboBox();
		comboBoxSelectActionKMode.setEnabled(false);
		panel7.add(comboBoxSelectActionKMode, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		labelFileNameLabelLabelKMode = new JLabel();
		labelFileNameLabelLabelKMode.setEnabled(true);
		labelFileNameLabelLabelKMode.setText("Dateiname");
		labelFileNameLabelLabelKMode.setVisible(false);
		panel7.add(labelFileNameLabelLabelKMode, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		final Spacer spacer7 = new Spacer();
		panel7.add(spacer7, new GridConstraints(2, 3, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, new Dimension(400, -1), null, 0, false));
		final Spacer spacer8 = new Spacer();
		panel7.add(spacer8, new GridConstraints(3, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, new Dimension(50, -1), null, 0, false));
		labelFileNameToBeTxEncryptionKMode = new JLabel();
		labelFileNameToBeTxEncryptionKMode.setText("T-<Zeitstempel>.zip.aes");
		labelFileNameToBeTxEncryptionKMode.setVisible(false);
		panel7.add(labelFileNameToBeTxEncryptionKMode, new GridConstraints(3, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		final JPanel panel8 = new JPanel();
		panel8.setLayout(new GridLayoutManager(13, 6, new Insets(0, 0, 0, 0), -1, -1));
		// Third tab, index 2: key type radios, the added-keys list with delete, status, details,
		// and name with add.
		tabbedPaneMode.addTab("Schlüssel", panel8);
		final JLabel label10 = new JLabel();
		label10.setText("Schlüsseldatei-Typ");
		panel8.add(label10, new GridConstraints(5, 0, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		comboBoxSelectKeyfileType = new JComboBox();
		panel8.add(comboBoxSelectKeyfileType, new GridConstraints(5, 1, 1, 3, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		labelKeyfile = new JLabel();
		labelKeyfile.setText("Schlüsseldatei");
		panel8.add(labelKeyfile, new GridConstraints(6, 0, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		btnSelectActualKeyfile = new JButton();
		btnSelectActualKeyfile.setEnabled(false);
		btnSelectActualKeyfile.setText("...");
		panel8.add(btnSelectActualKeyfile, new GridConstraints(6, 4, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		btnOpenFolderActualKeyfile = new JButton();
		btnOpenFolderActualKeyfile.setEnabled(false);
		btnOpenFolderActualKeyfile.setText("Ordner öffnen");
		panel8.add(btnOpenFolderActualKeyfile, new GridConstraints(6, 5, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		final JLabel label11 = new JLabel();
		label11.setText("Passwort Keystore");
		panel8.add(label11, new GridConstraints(7, 0, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		passwordFieldKeystore = new JPasswordField();
		passwordFieldKeystore.setEnabled(false);
		panel8.add(passwordFieldKeystore, new GridConstraints(7, 1, 1, 3, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null, 0, false));
		final Spacer spacer9 = new Spacer();
		panel8.add(spacer9, new GridConstraints(10, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null, 0, false));
		final JLabel label12 = new JLabel();
		label12.setText("Schlüssel-Alias");
		panel8.add(label12, new GridConstraints(8, 0, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		inputTextAlias = new JTextField();
		inputTextAlias.setEnabled(false);
		panel8.add(inputTextAlias, new GridConstraints(8, 1, 1, 3, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null, 0, false));
		final JLabel label13 = new JLabel();
		label13.setText("Schlüsselname");
		panel8.add(label13, new GridConstraints(11, 0, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		inputTextKeyName = new JTextField();
		inputTextKeyName.setEnabled(false);
		inputTextKeyName.setText("");
		panel8.add(inputTextKeyName, new GridConstraints(11, 1, 1, 3, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null, 0, false));
		btnAddKey = new JButton();
		btnAddKey.setEnabled(false);
		btnAddKey.setText(" Hinzufügen");
		panel8.add(btnAddKey, new GridConstraints(11, 4, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		final JLabel label14 = new JLabel();
		label14.setText("Passwort Schlüssel");
		panel8.add(label14, new GridConstraints(9, 0, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		final Spacer spacer10 = new Spacer();
		panel8.add(spacer10, new GridConstraints(12, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null, 0, false));
		final JLabel label15 = new JLabel();
		label15.setText("Hinzugefügte Schlüssel");
		panel8.add(label15, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		comboBoxSelectAddedKeys = new JComboBox();
		comboBoxSelectAddedKeys.setEnabled(false);
		panel8.add(comboBoxSelectAddedKeys, new GridConstraints(1, 1, 1, 3, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		btnDeleteKeyFromList = new JButton();
		btnDeleteKeyFromList.setEnabled(false);
		btnDeleteKeyFromList.setText("Löschen");
		panel8.add(btnDeleteKeyFromList, new GridConstraints(1, 4, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		final JLabel label16 = new JLabel();
		label16.setText("Status:");
		panel8.add(label16, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		labelKeymanagementStatus = new JLabel();
		labelKeymanagementStatus.setForeground(new Color(-16732926));
		labelKeymanagementStatus.setText("Es wurde noch kein Schlüssel hinzugefügt.");
		panel8.add(labelKeymanagementStatus, new GridConstraints(2, 1, 1, 3, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		final JLabel label17 = new JLabel();
		label17.setText("Schlüssel mit obigen Details kann unter folgendem Namen der Schlüsselliste hinzugefügt werden.");
		panel8.add(label17, new GridConstraints(10, 1, 1, 3, GridConstraints.ANCHOR_SOUTHWEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		outputTextSelectedFileActualKeyfile.setEnabled(false);
		outputTextSelectedFileActualKeyfile.setText("");
		panel8.add(outputTextSelectedFileActualKeyfile, new GridConstraints(6, 1, 1, 3, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_GROW, null, new Dimension(770, 20), null, 0, false));
		final JLabel label18 = new JLabel();
		label18.setText("Schlüsseldetails:");
		panel8.add(label18, new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		final Spacer spacer11 = new Spacer();
		panel8.add(spacer11, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null, 0, false));
		passwordFieldKeyentry = new JPasswordField();
		passwordFieldKeyentry.setEnabled(false);
		panel8.add(passwordFieldKeyentry, new GridConstraints(9, 1, 1, 3, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null, 0, false));
		radioBtnPublic = new JRadioButton();
		radioBtnPublic.setText("öffentlich");
		panel8.add(radioBtnPublic, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		final JLabel label19 = new JLabel();
		label19.setText("Verwaltete Schlüsselart");
		panel8.add(label19, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		radioBtnPrivate = new JRadioButton();
		// Private starts selected, in step with `setKeyTypeSelected` writing the private flag
		// true.
		radioBtnPrivate.setSelected(true);
		radioBtnPrivate.setText("privat");
		panel8.add(radioBtnPrivate, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		final Spacer spacer12 = new Spacer();
		panel8.add(spacer12, new GridConstraints(0, 3, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null, 0, false));
		btnNewKey = new JButton();
		btnNewKey.setText("Neu");
		panel8.add(btnNewKey, new GridConstraints(5, 4, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		final JPanel panel9 = new JPanel();
		panel9.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1));
		// Third root row: progress bar above the scrolling console.
		contentPane.add(panel9, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_NORTH, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null, 0, false));
		progressBarExecutionProgress = new JProgressBar();
		panel9.add(progressBarExecutionProgress, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, new Dimension(600, 25), null, 0, false));
		final JScrollPane scrollPane1 = new JScrollPane();
		panel9.add(scrollPane1, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW, null, new Dimension(-1, 300), null, 0, false));
		// The console cannot be edited by the user; it is filled only through the model binding or
		// cleared by its button.
		textAreaOutputConsole.setEditable(false);
		scrollPane1.setViewportView(textAreaOutputConsole);
		final JPanel panel10 = new JPanel();
		panel10.setLayout(new GridLayoutManager(3, 10, new Insets(0, 0, 0, 0), -1, -1));
		// Second root row: lock icon, lock button, password fields, reset and discard in the first
		// line; clear preferences, execute, clear output and exit in the last line.
		contentPane.add(panel10, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));
		final JLabel label20 = new JLabel();
		label20.setText("Passwort");
		panel10.add(label20, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		btnLockUnlockPrivateKeys = new JButton();
		btnLockUnlockPrivateKeys.setText("Private Schlüssel entsperren");
		panel10.add(btnLockUnlockPrivateKeys, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(200, -1), null, 0, false));
		passwordFieldLockKeyStore = new JPasswordField();
		panel10.add(passwordFieldLockKeyStore, new GridConstraints(0, 3, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null, 0, false));
		final JLabel label21 = new JLabel();
		label21.setText("Passwort Wdh.");
		panel10.add(label21, new GridConstraints(0, 4, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		btnResetPassword = new JButton();
		btnResetPassword.setText("Passwort zurücksetzen");
		panel10.add(btnResetPassword, new GridConstraints(0, 7, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		btnDiscardKeys = new JButton();
		btnDiscardKeys.setText("Private Schlüssel verwerfen");
		panel10.add(btnDiscardKeys, new GridConstraints(0, 8, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		passwordFieldLockKeystoreRepeat = new JPasswordField();
		panel10.add(passwordFieldLockKeystoreRepeat, new GridConstraints(0, 5, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null, 0, false));
		final Spacer spacer13 = new Spacer();
		panel10.add(spacer13, new GridConstraints(0, 6, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null, 0, false));
		btnExecute = new JButton();
		btnExecute.setText("Ausführen");
		panel10.add(btnExecute, new GridConstraints(2, 7, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		btnClearConsole = new JButton();
		btnClearConsole.setText("Ausgabe leeren");
		panel10.add(btnClearConsole, new GridConstraints(2, 8, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		btnExit = new JButton();
		btnExit.setText("Beenden");
		panel10.add(btnExit, new GridConstraints(2, 9, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		final Spacer spacer14 = new Spacer();
		panel10.add(spacer14, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_WANT_GROW, null, new Dimension(-1, 20), null, 0, false));
		// The lock icon takes the first cell of the keystore row and mirrors the keystore state
		// through `switchTo`.
		panel10.add(imageIconCustomLock, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, new Dimension(40, -1), null, 0, false));
		btnClearPreferences = new JButton();
		btnClearPreferences.setText("Gespeicherte Einstellungen löschen");
		panel10.add(btnClearPreferences, new GridConstraints(2, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
	}

	/**
	 * Returns the same root panel as `getPane`.
	 */
	public JComponent $$$getRootComponent$$$() {
		return contentPane;
	}
}
