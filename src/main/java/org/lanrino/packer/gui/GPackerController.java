/*
 * Drives a Swing tool that encrypts and decrypts files with managed public and private keys,
 * sitting between one GPackerModel, the GPackerView and two keystores. The constructor builds the
 * model, restores last-used paths from user Preferences, opens the keystores and binds the view,
 * which calls back into addKey, deleteKey and doExecute. Key changes are applied to the model's
 * key lists first and then persisted to the matching keystore, which is switched off after a store
 * or delete error. An execution snapshots the model, validates it, then on a SwingWorker thread
 * creates a timestamped run folder, optionally unpacks a transport-encrypted archive, builds and
 * runs CryptoJob queues and always deletes the temporary files.
 */
package org.lanrino.packer.gui;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.SwingWorker;

import org.apache.commons.lang3.StringUtils;
import org.lanrino.packer.gui.comp.Controller;
import org.lanrino.packer.gui.comp.MessageMode;
import org.lanrino.packer.gui.comp.ModelReferences;
import org.lanrino.packer.gui.comp.ProgressIndicationFeedback;
import org.lanrino.packer.gui.comp.View;
import org.lanrino.packer.gui.constants.Action;
import org.lanrino.packer.gui.constants.GPackerConstants;
import org.lanrino.packer.gui.constants.InputFiletype;
import org.lanrino.packer.gui.constants.KeyfileType;
import org.lanrino.packer.gui.constants.KeystoreState;
import org.lanrino.packer.gui.constants.Keytype;
import org.lanrino.packer.gui.constants.ProcessingMode;
import org.lanrino.packer.gui.constants.Profile;
import org.lanrino.packer.gui.constants.Tag;
import org.lanrino.packer.gui.exception.AbstractGPackerExceptionProcessor;
import org.lanrino.packer.gui.exception.GPackerExceptionProcessor;
import org.lanrino.packer.gui.exception.GPackerPrefGetValueExceptionProcessor;
import org.lanrino.packer.gui.exception.GPackerPrefInitExceptionProcessor;
import org.lanrino.packer.gui.exception.GPackerPrefPutValueExceptionProcessor;
import org.lanrino.packer.gui.exception.GPackerPrivKeystoreDeleteKeyExceptionProcessor;
import org.lanrino.packer.gui.exception.GPackerPrivKeystoreInitExceptionProcessor;
import org.lanrino.packer.gui.exception.GPackerPrivKeystoreStoreKeyExceptionProcessor;
import org.lanrino.packer.gui.exception.GPackerPubKeystoreDeleteKeyExceptionProcessor;
import org.lanrino.packer.gui.exception.GPackerPubKeystoreInitExceptionProcessor;
import org.lanrino.packer.gui.exception.GPackerPubKeystoreLoadKeysExceptionProcessor;
import org.lanrino.packer.gui.exception.GPackerPubKeystoreStoreKeyExceptionProcessor;
import org.lanrino.packer.gui.job.CryptoJob;
import org.lanrino.packer.gui.job.CryptoJobQueueBuilder;
import org.lanrino.packer.gui.job.CryptoJobSupport;
import org.lanrino.packer.gui.keymanagement.KeyAddResult;
import org.lanrino.packer.gui.keymanagement.KeyBoxEntry;
import org.lanrino.packer.gui.keymanagement.KeyContainer;
import org.lanrino.packer.gui.keymanagement.KeyList;
import org.lanrino.packer.gui.keymanagement.PrivateKeyContainer;
import org.lanrino.packer.gui.keymanagement.PublicKeyContainer;
import org.lanrino.packer.gui.keymanagement.keystore.KeystoreInitData;
import org.lanrino.packer.gui.keymanagement.keystore.PrivateKeystore;
import org.lanrino.packer.gui.keymanagement.keystore.PublicKeystore;
import org.lanrino.packer.gui.keymanagement.keystore.factory.KeystoreFactory;
import org.lanrino.packer.gui.keymanagement.keystore.output.DefaultResult;
import org.lanrino.packer.gui.keymanagement.keystore.output.InitResult;
import org.lanrino.packer.gui.keymanagement.keystore.output.KeylistOutput;
import org.lanrino.packer.gui.keymanagement.keystore.output.KeylistResult;
import org.lanrino.packer.gui.keymanagement.keystore.output.KeystoreOutput;
import org.lanrino.packer.gui.keymanagement.keystore.output.PersistentUniInitResult;
import org.lanrino.packer.gui.utils.FileUtils;
import org.lanrino.packer.shared.keyio.output.KeyloadOutput;
import org.lanrino.packer.shared.keyio.output.KeyloadResult;

public class GPackerController implements Controller, GPackerViewCallback {

	/**
	 * Progress units booked for the transport unzip step: set as the initial maximum before
	 * unpacking and burned down once the unpacked files are handled.
	 */
	private static final int EFFORT_UNZIP_TX = 2;

	/**
	 * Prefix pattern for console timestamps, handed to the console printer.
	 */
	private final DateTimeFormatter dateFormatConsole = DateTimeFormatter.ofPattern("[yyyy-MM-dd HH:mm:ss]");
	/**
	 * Run folder name from year down to milliseconds, 17 digits in all, so two runs started within
	 * the same second still get different folders.
	 */
	private final DateTimeFormatter dateFormatTimestampFolder = DateTimeFormatter.ofPattern("yyyyMMddHHmmssSSS");
	/**
	 * Timestamp put into the transport-encrypted file name in place of the placeholder used by
	 * composeFilename.
	 */
	private final DateTimeFormatter dateFormatTimestampTxEncryptionFileName  = DateTimeFormatter.ofPattern("yyyy_MM_dd_HHmmss");

	private final GPackerModel model;
	private final GPackerView view;
	/**
	 * Called with null by doShutDown; the parent decides what shutting down means.
	 */
	private final Consumer<Void> shutdownParentCallback;
	/**
	 * Performs the transport unzip, the job weighting and the job queue runs for runInBackground.
	 */
	private final CryptoJobSupport cryptoJobSupport = new CryptoJobSupport();
	private final GPackerInputValidator validator = new GPackerInputValidator();
	/**
	 * Null when initAppPreferences failed; the put and get helpers then do nothing.
	 */
	private final Preferences appPreferences;
	/**
	 * Maps each of the four tags to its model property name, setter and getter.
	 */
	private final Map<Tag, ModelReferences<Boolean>> tagModelReferencesSelection;
	/**
	 * Both keystores come from the factory and stay usable only while isActive() is true; error
	 * paths deactivate them.
	 */
	private final PublicKeystore publicKeystore = KeystoreFactory.getPublicKeystore();
	private final PrivateKeystore privateKeystore = KeystoreFactory.getPrivateKeystore();
	private final GPackerConsolePrinter consolePrinter;

	/**
	 * Order matters: the console printer must exist before initAppPreferences, whose error path
	 * prints through it, and the preferences must exist before either keystore is opened, since
	 * KeystoreInitData receives them.
	 */
	public GPackerController(Consumer<Void> shutdownParentCallback) {

		model = new GPackerModel();
		this.consolePrinter = new GPackerConsolePrinterImpl(dateFormatConsole, model);
		// May be null if the preferences node could not be obtained; the error has then already
		// been printed.
		appPreferences = initAppPreferences();
		this.shutdownParentCallback = shutdownParentCallback;
		tagModelReferencesSelection = initTagModelReferencesSelection(model);
		registerModelListeners(model);
		// The private keystore is opened before the view is built because the view receives it.
		initPrivateKeystore(privateKeystore);

		// The view gets this controller as its action callback, so button actions end up in
		// addKey, deleteKey and doExecute.
		view = new GPackerView()
			.setPrivateKeystore(privateKeystore)
			.setConsolePrinter(consolePrinter)
			.init()
			.bindStateAndData(model)
			.bindActions(this, model);

		// Setzen der Initialwerte des Models für die Komponenten, die durch das Binding im Fokus gesetzt werden
		model.setInputFileSelectedLastPMode(
			getFileFromPreferences("lastInputFolderSelection", path -> Files.isRegularFile(path))
		);
		// P mode and K mode read the same key, so both start from the last input file chosen in
		// either mode, but only if it is still a regular file.
		model.setInputFileSelectedLastKMode(
			getFileFromPreferences("lastInputFolderSelection", path -> Files.isRegularFile(path))
		);
		// Restored only if the stored path still exists and is a directory; otherwise the model
		// gets null.
		model.setOutputFolderPMode(
			getFileFromPreferences("lastOutputFolderSelection", path -> Files.isDirectory(path))
		);
		model.setOutputFolderKMode(
			getFileFromPreferences("lastOutputFolderSelection", path -> Files.isDirectory(path))
		);
		// Null when no number was stored or the preferences are unavailable.
		model.setRegistrationNumberPMode(
			getSafeFromPreferences("lastRegNoPMode", null)
		);
		model.setActualSelectedKeyfileLast(
			getFileFromPreferences("lastActualKeyfileSelection", path -> Files.isRegularFile(path))
		);
		// Loading runs after the view is bound, so the public key list is set on a model that is
		// already wired to the view.
		initPublicKeystore(publicKeystore, model);
		// Prints the JVM's default encoding to the console.
		consolePrinter.printlnInEdt(String.format("JVM-encoding=%s", System.getProperty("file.encoding")));
	}

	/**
	 * Returns null instead of throwing; the exception processor receives the error printer.
	 */
	public Preferences initAppPreferences() {
		Preferences result = null;
		try {
			// Uses the per-user node for this class's package.
			result = Preferences.userNodeForPackage(getClass());
		} catch (Exception e) {
			AbstractGPackerExceptionProcessor exceptionProcessor =
				new GPackerPrefInitExceptionProcessor(e, consolePrinter::printErrln);
			exceptionProcessor.process();
		}
		return result;
	}

	/**
	 * Writes nothing when the preferences are unavailable, and any exception from the store is
	 * passed to the processor instead of being thrown.
	 */
	public void putSafeToPreferences(String key, String value) {
		try {
			if (appPreferences != null) {
				appPreferences.put(key, value);
			}
		} catch (Exception e) {
			AbstractGPackerExceptionProcessor exceptionProcessor =
				new GPackerPrefPutValueExceptionProcessor(e, consolePrinter::printErrln);
			exceptionProcessor.process();
		}
	}

	/**
	 * Returns def only when the key is missing; returns null, not def, when the preferences are
	 * unavailable or reading throws.
	 */
	public String getSafeFromPreferences(String key, String def) {
		String result = null;
		try {
			if (appPreferences != null) {
				result = appPreferences.get(key, def);
			}
		} catch (Exception e) {
			AbstractGPackerExceptionProcessor exceptionProcessor =
				new GPackerPrefGetValueExceptionProcessor(e, consolePrinter::printErrln);
			exceptionProcessor.process();
		}
		return result;
	}

	/**
	 * The init result is handed to the exception processor whatever its value; no outcome is
	 * checked here.
	 */
	public void initPrivateKeystore(PrivateKeystore privateKeystore) {

		// Keystore initialisieren (PU/EM anlegen)
		PersistentUniInitResult result =
				privateKeystore.initPersistenceUnit(
						new KeystoreInitData(appPreferences, "privateKeys"));

		AbstractGPackerExceptionProcessor exceptionProcessor =
				new GPackerPrivKeystoreInitExceptionProcessor(result, consolePrinter::printErrln);
		exceptionProcessor.process();
	}

	/**
	 * Loads the saved public keys into the model once, at startup. A load ERROR, or an init ERROR
	 * or PREF_ERROR, is printed and the keystore is deactivated. Any other result leaves the
	 * keystore as it is and the model's public list untouched.
	 */
	public void initPublicKeystore(PublicKeystore publicKeystore, GPackerModel model) {

		// Keystore initialisieren (PU/EM anlegen)
		PersistentUniInitResult
				publicKeystoreOutput =
				publicKeystore.initPersistenceUnit(
						new KeystoreInitData(appPreferences, "publicKeys"));

		// Wenn PU erfolgreich initialisiert wurde, lade die gespeicherten Schlüssel,
		// andernfalls wird die Dekativierung in die Wege geleitet
		if (InitResult.SUCCESS.equals(publicKeystoreOutput.getResult())) {

			// Eimaliges Laden aller gespeicherten Keys in die KeyList des Models
			KeylistOutput loadKeyOutput = publicKeystore.loadKeyContainer();
			// Only SUCCESS replaces the model's list; a non-ERROR failure neither reports nor
			// deactivates.
			if (KeylistResult.SUCCESS.equals(loadKeyOutput.getResult())) {
				model.setPublicKeylist(loadKeyOutput.getKeyList());
			} else {
				if (KeylistResult.ERROR.equals(loadKeyOutput.getResult())) {

					AbstractGPackerExceptionProcessor exceptionProcessor =
						new GPackerPubKeystoreLoadKeysExceptionProcessor(loadKeyOutput, consolePrinter::printErrln);
					exceptionProcessor.process();
					deactivatePublicKeystore();
				}
			}
		} else {
			// Init results other than SUCCESS, ERROR and PREF_ERROR fall through with nothing
			// done.
			if (InitResult.ERROR.equals(publicKeystoreOutput.getResult()) ||
				InitResult.PREF_ERROR.equals(publicKeystoreOutput.getResult())) {

				AbstractGPackerExceptionProcessor exceptionProcessor =
					new GPackerPubKeystoreInitExceptionProcessor(publicKeystoreOutput, consolePrinter::printErrln);
				exceptionProcessor.process();
				deactivatePublicKeystore();
			}
		}
	}

	/**
	 * Clears the persistence unit before deactivating; once inactive, addKey and deleteKey skip
	 * every store and delete call.
	 */
	public void deactivatePublicKeystore() {
		publicKeystore.clearPersistenceUnit();
		publicKeystore.deactivate();
	}

	@Override
	public void doShutDown() {
		// The callback takes Void, so null is the only value that can be passed.
		shutdownParentCallback.accept(null);
	}

	@Override
	public void openReferringDirectory(File fileOrFolder) {
		openReferringDirectoryInExplorer(fileOrFolder);
	}

	@Override
	public void clearPreferences() {
		try {
			// A BackingStoreException is reported on the console and not rethrown.
			appPreferences.clear();
			consolePrinter.println("Gespeicherte Einstellungen wurden gelöscht.");
		} catch (BackingStoreException e) {
			consolePrinter.printErrln("Die Anwendungseinstellungen konnten nicht gelöscht werden.");
		}
	}

	@Override
	public void shutdown() {
	}


	@Override
	public View getView() {
		return view;
	}

	/**
	 * Reads all key inputs from the model and lets the view processor check name and file first.
	 * The private and public branches run independently, so with both boxes ticked the same file
	 * is loaded once as each type. A container is built from a key file or from keystore
	 * credentials, loaded, added to the list and persisted if the keystore is active; load
	 * failures only show a message.
	 */
	@Override
	public void addKey(GPackerView.AddKeyViewProcessor addKeyViewProcessor) {

		// A keyfile type other than KEYFILE or KEYSTORE, or null, leaves the container null and
		// ends in the RuntimeException below.
		KeyfileType keyfileType = model.getKeyfileType();
		File keyFileOrContainerFile = model.getActualSelectedKeyfile();
		String nameOfNewKey = model.getKeyName();
		String keystorePassword = model.getPasswordKeystore();
		String keyentryAlias = model.getAliasKeyentry();
		String keyentryPassword = model.getPasswordKeyentry();

		if (addKeyViewProcessor
			.checkIfKeynameIsInvalidOrAlreadyAssignedOrKeyfileNotSpecified(model, nameOfNewKey)) {

			KeyAddResult keyAddResult = null;

			// Wenn Private-Keys-Checkbox selektiert wurde, wird eine private KeyList aus dem Model gefüllt
			if (model.getPrivateKeysSelected()) {

				// Dialog zur Eingabe des Passworts für den privaten Keystore anzeigen
				if (addKeyViewProcessor.checkIfPrivateKeystoreIsUnlocked(model)) {

					// The list is changed in place and then written back to the model through
					// KeyList.of.
					KeyList<PrivateKeyContainer> privateKeylist = model.getPrivateKeylist();
					PrivateKeyContainer newPrivateKey = null;

					// Bei Keyfile wird ein PrivateKeyContainer aus der Schlüsseldatei erstellt
					if (KeyfileType.KEYFILE.equals(keyfileType)) {
						// Key-file containers get no passwords or alias.
						newPrivateKey = new PrivateKeyContainer(nameOfNewKey, keyFileOrContainerFile);
					} else {

						// Ansonsten PrivateKeyContainer mit Keystore-Zugangsdaten
						if (KeyfileType.KEYSTORE.equals(keyfileType)) {
							newPrivateKey =
								new PrivateKeyContainer(
									nameOfNewKey,
									keyFileOrContainerFile,
									keystorePassword,
									keyentryAlias,
									keyentryPassword
								);
						}
					}

					// Return-Wert des Ladevorgangs wird ausgewertet
					KeyloadOutput output = newPrivateKey != null ? newPrivateKey.loadKey() : null;

					// Null output only occurs when no container was built, meaning the keyfile
					// type was neither KEYFILE nor KEYSTORE.
					if (output == null) {
						throw new RuntimeException("Neuer Schlüssel konnte nicht erstellt werden. Wahrscheinlich"
								+ " ist im Modell kein Keyfiletype hinterlegt.");
					} else if (KeyloadResult.OK.equals(output.getResult())) {

						// The key is persisted only if it went into the list with OK; a name clash
						// or other result skips the keystore.
						keyAddResult = privateKeylist.addKey(newPrivateKey);

						// Keystore updaten
						// Wenn das Hochfahren des Keystore fehlgeschlagen ist, ist "isActive" false;
						// dann nicht mehr versuchen, irgendetwas im Keystore zu ändern, und ebenso die Keystore-
						// Checkbox am UI deaktivieren.
						if (KeyAddResult.OK.equals(keyAddResult) && privateKeystore.isActive()) {
							// On a store error the private keystore is reset, deactivated and
							// marked INACTIVE in the model, but the key stays in the in-memory
							// list for this session.
							KeystoreOutput privKeystoreOutput = privateKeystore.storeKeyContainer(newPrivateKey);
							if (DefaultResult.ERROR.equals(privKeystoreOutput.getResult())) {

								AbstractGPackerExceptionProcessor exceptionProcessor =
									new GPackerPrivKeystoreStoreKeyExceptionProcessor(
										privKeystoreOutput,
										consolePrinter::printErrln
								);
								exceptionProcessor.process();
								privateKeystore.resetPrivateKeyStore();
								privateKeystore.deactivate();
								// The state is also recorded in the model, unlike the public
								// branch, which only deactivates.
								model.setPrivateKeystoreState(KeystoreState.INACTIVE);
							}
						}

						// The message and component update get the add result even if the store
						// step failed.
						addKeyViewProcessor.createMsgForAddingKey(model, keyAddResult, newPrivateKey, Keytype.PRIVATE);
						model.setPrivateKeylist(KeyList.of(privateKeylist));
						addKeyViewProcessor.updateComponents(model, keyAddResult, nameOfNewKey);
					} else {
						// Maps the load result to an error popup; the list and keystore are left
						// unchanged.
						handleKeyloadErrors(output);
					}
				}
			}
			// Wenn Public-Keys-Checkbox selektiert wurde, wird eine public KeyList aus dem Model gefüllt
			if (model.getPublicKeysSelected()) {
				// Same flow as the private branch, except that a keystore container needs no
				// key-entry password.
				KeyList<PublicKeyContainer> publicKeylist = model.getPublicKeylist();
				PublicKeyContainer newPublicKey = null;

				// Bei Keyfile wird ein PublicKeyContainer aus der Schlüsseldatei erstellt
				if (KeyfileType.KEYFILE.equals(keyfileType)) {
					newPublicKey = new PublicKeyContainer(nameOfNewKey, keyFileOrContainerFile);
				} else {

					// Ansonsten PublicKeyContainer mit Keystore-Zugangsdaten
					if (KeyfileType.KEYSTORE.equals(keyfileType)) {
						newPublicKey =
							new PublicKeyContainer(
								nameOfNewKey,
								keyFileOrContainerFile,
								keystorePassword,
								keyentryAlias
							);
					}
				}

				// Return-Wert des Ladevorgangs wird ausgewertet
				KeyloadOutput output = newPublicKey != null ? newPublicKey.loadKey() : null;
				if (output == null) {
					throw new RuntimeException("Neuer Schlüssel konnte nicht erstellt werden. Wahrscheinlich"
							+ " ist im Modell kein Keyfiletype hinterlegt.");
				} else if (KeyloadResult.OK.equals(output.getResult())) {

					// Overwrites keyAddResult, so when both boxes are ticked the public result is
					// the one left in the variable.
					keyAddResult = publicKeylist.addKey(newPublicKey);

					// Keystore updaten
					// Wenn das Hochfahren des Keystore fehlgeschlagen ist, ist "isActive" false;
					// dann nicht mehr versuchen, irgendetwas im Keystore zu ändern, und ebenso die Keystore-
					// Checkbox am UI deaktivieren.
					if (KeyAddResult.OK.equals(keyAddResult) && publicKeystore.isActive()) {
						// A store error deactivates the public keystore; no keystore state is set
						// in the model.
						KeystoreOutput storeOutput = publicKeystore.storeKeyContainer(newPublicKey);
						if (DefaultResult.ERROR.equals(storeOutput.getResult())) {

							AbstractGPackerExceptionProcessor exceptionProcessor =
								new GPackerPubKeystoreStoreKeyExceptionProcessor(storeOutput, consolePrinter::printErrln);
							exceptionProcessor.process();
							deactivatePublicKeystore();
						}
					}

					addKeyViewProcessor.createMsgForAddingKey(model, keyAddResult, newPublicKey, Keytype.PUBLIC);
					model.setPublicKeylist(KeyList.of(publicKeylist));
					addKeyViewProcessor.updateComponents(model, keyAddResult, nameOfNewKey);
				} else {
					handleKeyloadErrors(output);
				}
			}
		}
	}

	/**
	 * Removes the selected name from whichever key lists are ticked, then from their active
	 * keystores. The list removal happens first and stays even if the keystore delete fails; that
	 * failure switches the keystore off.
	 */
	@Override
	public void deleteKey(GPackerView.DeleteKeyViewProcessor deleteKeyViewProcessor) {

		// Name des gewählten Schlüssels wird ermittelt (bezieht sich auf Typ PRIVATE oder PUBLIC je nach Tabelle)
		String selectedKeyName = model.getSelectedKeyname() != null
			? model.getSelectedKeyname().getLabel()
			: null;

		// Wenn Private Keys ausgewählt ist...
		if (model.getPrivateKeysSelected()) {

			// ...wird die gewählte Zeile aus der Tabelle entfernt...
			KeyList<PrivateKeyContainer> privateKeylist = model.getPrivateKeylist();
			// selectedKeyName is null when nothing is selected, and is then passed on unchanged to
			// the list and the keystore.
			privateKeylist.deleteKeyByName(selectedKeyName);

			// ...und aus dem Keystore gelöscht
			if (privateKeystore.isActive()) {
				KeystoreOutput privKeystoreOutput = privateKeystore.deleteKeyContainer(selectedKeyName);

				// Wirft der Keystore einen Fehler beim löschen, wird der Keystore zurückgesetzt und deaktiviert
				if (DefaultResult.ERROR.equals(privKeystoreOutput.getResult())) {

					AbstractGPackerExceptionProcessor exceptionProcessor =
						new GPackerPrivKeystoreDeleteKeyExceptionProcessor(
							privKeystoreOutput,
							consolePrinter::printErrln
					);
					exceptionProcessor.process();
					// Same failure handling as in addKey: reset, deactivate and mark INACTIVE.
					privateKeystore.resetPrivateKeyStore();
					privateKeystore.deactivate();
					model.setPrivateKeystoreState(KeystoreState.INACTIVE);
				}
			}
			model.setPrivateKeylist(KeyList.of(privateKeylist));
		}

		// Wenn Public Keys ausgewählt ist...
		if (model.getPublicKeysSelected()) {

			// ...wird die gewählte Zeile aus der Tabelle entfernt...
			KeyList<PublicKeyContainer> publicKeylist = model.getPublicKeylist();
			publicKeylist.deleteKeyByName(selectedKeyName);

			// ...und aus dem Keystore gelöscht
			if (publicKeystore.isActive()) {
				KeystoreOutput deleteOutput = publicKeystore.deleteKeyContainer(selectedKeyName);
				if (DefaultResult.ERROR.equals(deleteOutput.getResult())) {

					AbstractGPackerExceptionProcessor exceptionProcessor =
						new GPackerPubKeystoreDeleteKeyExceptionProcessor(deleteOutput, consolePrinter::printErrln);
					exceptionProcessor.process();
					// A public delete error only deactivates; no model state is set.
					deactivatePublicKeystore();
				}
			}
			model.setPublicKeylist(KeyList.of(publicKeylist));
		}
		// Called whether or not any list was ticked.
		deleteKeyViewProcessor.updateComponents(model);
	}

	/**
	 * Values are read from the model and validated on the calling thread; the blocking work then
	 * runs on a SwingWorker. postExecutionAction runs on every path, on a validation failure
	 * before the warning is shown.
	 */
	@Override
	public void doExecute(ProgressIndicationFeedback progressIndicationCallback, Consumer<Void> postExecutionAction) {

		// Eingaben werden mit extra Validator überprüft
		GPackerActionValues actionValues = getActionValuesFromModel(model);
		// Any non-blank message counts as a failure; blank or null means the input is valid.
		String validationErrorMsg = validator.validate(actionValues);
		if (StringUtils.isNotBlank(validationErrorMsg)) {
			postExecutionAction.accept(null);
			showAndPrintMessage(validationErrorMsg, MessageMode.WARNING);
			return;
		}

		// doInBackground runs on a worker thread; done() runs on the Swing event thread, so the
		// popup and console calls there are made on the UI thread.
		new SwingWorker<Path, Void>() {

			@Override
			protected Path doInBackground() {
				// Run blocking action in background thread
				return runInBackground(actionValues, progressIndicationCallback);
			}

			@Override
			protected void done() {
				Path createdExecutionFolderPath = null;
				try {
					// Exceptions thrown in runInBackground, including the GPackerRtWrapper around
					// an IOException, arrive here wrapped in ExecutionException.
					createdExecutionFolderPath = get();
				} catch (InterruptedException e) {
					consolePrinter.printErrln("Die Ausführung wurde abgebrochen");
				} catch (ExecutionException e) {
					printDifferentiatedExceptionMessages(e);
				}

				// runInBackground returns the run folder only when it finishes without an
				// exception, so a non-null path is the success signal.
				boolean success = createdExecutionFolderPath != null;

				String consoleMsg = success
					? "Ausführung erfolgreich abgeschlossen."
					: "Ausführung wurde abgebrochen.";
				consolePrinter.println(consoleMsg);

				postExecutionAction.accept(null);

				// Optionaler Dialog zum Öffnen des Zielverzeichnisses, wenn die Verarbeitung erfolgreich war.
				if (success) {
					Path createdExecutionFolderPathFinal = createdExecutionFolderPath; // Un/Effectively-Final Workaround
					view.showConfirmationPopup(
						"Ausführung erfolgreich abgeschlossen.",
						"Ergebnisordner öffnen?",
						result -> openReferringDirectoryInExplorer(createdExecutionFolderPathFinal.toFile())
					);
				}
			}
		}.execute();
	}

	/**
	 * An EnumMap keyed by Tag; each entry holds the model property name, its setter and its
	 * getter.
	 */
	private Map<Tag, ModelReferences<Boolean>> initTagModelReferencesSelection(GPackerModel model) {

		Map<Tag, ModelReferences<Boolean>> tagModelReferencesSelectionLocal = new EnumMap<>(Tag.class);

		tagModelReferencesSelectionLocal.put(
			Tag.CARE_PROVIDER,
			new ModelReferences<>("selectedTagCareProvider",
				model::setSelectedTagCareProvider,
				model::isSelectedTagCareProvider)
		);
		tagModelReferencesSelectionLocal.put(
			Tag.QS_DATA,
			new ModelReferences<>("selectedTagQsData",
				model::setSelectedTagQsData,
				model::isSelectedTagQsData)
		);
		tagModelReferencesSelectionLocal.put(
			Tag.PATIENT,
			new ModelReferences<>("selectedTagPatient",
				model::setSelectedTagPatient,
				model::isSelectedTagPatient)
		);
		tagModelReferencesSelectionLocal.put(
			Tag.PATIENT_TX,
			new ModelReferences<>("selectedTagPatientTx",
				model::setSelectedTagPatientTx,
				model::isSelectedTagPatientTx)
		);
		return tagModelReferencesSelectionLocal;
	}

	/**
	 * Each listener reacts to one property name and stores the new value in preferences. P-mode
	 * and K-mode changes write the same preference keys, so whichever mode changed last supplies
	 * the start values of both modes at the next launch. Null values are not stored.
	 */
	private void registerModelListeners(GPackerModel model) {
		model.addPropertyChangeListener(e -> {
			// The P-mode folder is reported under "outputFolder"; K mode uses its own property
			// name below.
			if ("outputFolder".equals(e.getPropertyName())) {
				File outputFolder = model.getOutputFolderPMode();
				if (outputFolder != null) {
					putSafeToPreferences("lastOutputFolderSelection", outputFolder.getPath());
					model.setOutputFolderSelectedLastGlobal(outputFolder);
				}
			}
		});
		model.addPropertyChangeListener(e -> {
			if ("inputFile".equals(e.getPropertyName())) {
				File inputFile = model.getInputFilePMode();
				if (inputFile != null) {
					putSafeToPreferences("lastInputFolderSelection", inputFile.getPath());
					model.setInputFileSelectedLastGlobal(inputFile);
				}
			}
		});
		model.addPropertyChangeListener(e -> {
			if ("registrationNumberPMode".equals(e.getPropertyName())) {
				String registrationNumber = model.getRegistrationNumberPMode();
				// A cleared or blank number is not stored, so the previous number is kept in the
				// preferences.
				if (StringUtils.isNotBlank(registrationNumber)) {
					putSafeToPreferences("lastRegNoPMode", registrationNumber);
				}
			}
		});
		model.addPropertyChangeListener(e -> {
			if ("inputFileKMode".equals(e.getPropertyName())) {
				File inputFile = model.getInputFileKMode();
				if (inputFile != null) {
					putSafeToPreferences("lastInputFolderSelection", inputFile.getPath());
					model.setInputFileSelectedLastGlobal(inputFile);
				}
			}
		});
		model.addPropertyChangeListener(e -> {
			if ("outputFolderKMode".equals(e.getPropertyName())) {
				File outputFolder = model.getOutputFolderKMode();
				if (outputFolder != null) {
					putSafeToPreferences("lastOutputFolderSelection", outputFolder.getPath());
					model.setOutputFolderSelectedLastGlobal(outputFolder);
				}
			}
		});
		model.addPropertyChangeListener(e -> {
			if ("actualSelectedKeyfile".equals(e.getPropertyName())) {
				File selectedKeyfile = model.getActualSelectedKeyfile();
				if (selectedKeyfile != null) {
					putSafeToPreferences("lastActualKeyfileSelection", selectedKeyfile.getPath());
					// Also records the file in the model as the last key file selection.
					model.setActualSelectedKeyfileLast(selectedKeyfile);
				}
			}
		});
	}

	// Liefert die in den Einstellungen gespeicherte Datei, sofern sie existiert und das Prädikat erfüllt
	private File getFileFromPreferences(String prefKey, Predicate<Path> predicate) {
		// Null when nothing is stored, the preferences are unavailable, the path no longer exists,
		// or the predicate fails.
		File result = null;
		String pathString = getSafeFromPreferences(prefKey, null);
		if (pathString != null) {
			Path path = Paths.get(pathString);
			// Example: a stored path that is now a directory, checked with isRegularFile, exists
			// but fails the test and yields null.
			if (Files.exists(path)) {
				result = predicate.test(path) ? path.toFile() : null;
			}
		}
		return result;
	}

	/**
	 * One popup and console line per failure result; OK and any other value fall to default and
	 * show nothing.
	 */
	private void handleKeyloadErrors(KeyloadOutput keyloadOutput) {

		KeyloadResult keyloadResult = keyloadOutput.getResult();
		switch (keyloadResult) {
			case IO_ERROR:
				showAndPrintMessage("Beim Laden des Schlüssels trat ein Eingabe-/Ausgabefehler auf.", MessageMode.ERROR);
				break;
			case INVALID_KEY:
				showAndPrintMessage("Der Schlüssel ist ungültig. Fehlerhafte oder falsche Schlüsseldatei.", MessageMode.ERROR);
				break;
			case INVALID_KEYSTORE:
				showAndPrintMessage("Beim Laden des Schlüssels ist ein Fehler aufgetreten"
					+ ". Evtl. handelt es sich nicht um eine Keystore-Datei.", MessageMode.ERROR);
				break;
			case KEYSTORE_PASSWORD_WRONG:
				showAndPrintMessage("Das Keystore-Passwort ist falsch.", MessageMode.ERROR);
				break;
			case KEYENTRY_NOT_FOUND:
				showAndPrintMessage("Unter dem Alias wurde kein Schlüsseleintrag gefunden.", MessageMode.ERROR);
				break;
			case ALIAS_OR_EMPTY_KEYSTORE_PW_WRONG:
				showAndPrintMessage("Alias oder leeres Passwort falsch.", MessageMode.ERROR);
				break;
			case KEYENTRY_PASSWORD_WRONG:
				showAndPrintMessage("Das Keyentry-Passwort ist falsch.", MessageMode.ERROR);
				break;
			case ERROR:
				showAndPrintMessage("Beim Laden des Schlüssels ist ein Fehler aufgetreten.", MessageMode.ERROR);
				break;
			default:
				break;
		}
	}

	private void printDifferentiatedExceptionMessages(ExecutionException e) {

		// The processor handles the ExecutionException and prints through the error printer.
		GPackerExceptionProcessor exceptionProcessor = new GPackerExceptionProcessor(e, consolePrinter::printErrln);
		exceptionProcessor.process();

	}

	private void showAndPrintMessage(String msg, MessageMode mode) {
		// The console line is prefixed with "***" and the mode's heading, e.g. "***" + heading +
		// ": Das Keystore-Passwort ist falsch.".
		consolePrinter.println("***" + mode.getHeading() + ": " + msg);
		view.showMsgPopup(msg, mode);
	}

	/**
	 * Builds an immutable-style snapshot of everything the run needs, so the worker thread reads
	 * this object and not the live model. Both K-mode keys are resolved whatever the mode or
	 * action.
	 */
	private GPackerActionValues getActionValuesFromModel(GPackerModel model) {

		Map<Tag, KeyContainer> keysByTag = getKeysByTagFromModel(model);
		PrivateKey privateKeyKMode = getPrivateKeyKMode(model);
		PublicKey publicKeyKMode = getPublicKeyKMode(model);

		return new GPackerActionValues.GPackerActionValuesBuilder()
			.action(model.getAction())
			.profile(model.getProfile())
			.inputFilePMode(model.getInputFilePMode())
			.inputFileTypePMode(model.getInputFileTypePMode())
			.inputFileTypeKMode(model.getInputFileTypeKMode())
			.outputFolderPMode(model.getOutputFolderPMode())
			.keysByTag(keysByTag)
			.privateKeyKMode(privateKeyKMode)
			.publicKeyKMode(publicKeyKMode)
			.selectedOptionTxEncryption(model.isSelectedOptionTxEncryption())
			.password(model.getTxEncryptionPassword())
			.regnumber(model.getProcessingMode().equals(ProcessingMode.PMODE)
				? model.getRegistrationNumberPMode()
				: "")
			.passwordKeystore(model.getPasswordKeystore())
			.aliasKeyentry(model.getAliasKeyentry())
			.passwordKeyentry(model.getPasswordKeyentry())
			.processingMode(model.getProcessingMode())
			.keyfileType(model.getKeyfileType())
			.inputFileKMode(model.getInputFileKMode())
			.outputFolderKMode(model.getOutputFolderKMode())
			.actionKMode(model.getActionKMode())
			.build();
	}

	/**
	 * Die für die gewählten Tags ausgewählten Keys werden als <code>Map</code> zurückgegeben
	 *
	 * @return die gefüllte Map der Schlüssel anhand der Tags
	 */
	private Map<Tag, KeyContainer> getKeysByTagFromModel(GPackerModel model) {

		// For DECRYPT the tags are resolved against the private keys, for any other action against
		// the public keys.
		Map<Tag, KeyContainer> result = new EnumMap<>(Tag.class);
		// Ggf. ist der private oder public key gemeint
		KeyList keys = model.getAction() == Action.DECRYPT
			? model.getPrivateKeylist()
			: model.getPublicKeylist();
		// Without a list the map stays empty, which runInBackground treats as "no tags".
		if (keys == null) {
			return result;
		}

		// A ticked tag without a chosen key, or with a name not in the list, still gets an entry
		// whose value is null.
		if (model.isSelectedTagCareProvider()) {
			result.put(Tag.CARE_PROVIDER,
				model.getKeyTagCareProvider() != null
					? keys.getKeyByName(model.getKeyTagCareProvider().getLabel())
					: null);
		}
		if (model.isSelectedTagQsData()) {
			result.put(Tag.QS_DATA,
				model.getKeyTagQsData() != null
					? keys.getKeyByName(model.getKeyTagQsData().getLabel())
					: null);
		}
		if (model.isSelectedTagPatient()) {
			result.put(Tag.PATIENT,
				model.getKeyTagPatient() != null
					? keys.getKeyByName(model.getKeyTagPatient().getLabel())
					: null);
		}
		if (model.isSelectedTagPatientTx()) {
			result.put(Tag.PATIENT_TX,
				model.getKeyTagPatientTx() != null
					? keys.getKeyByName(model.getKeyTagPatientTx().getLabel())
					: null);
		}
		return result;
	}

	/**
	 * Looks up the K-mode selection by its label in the public list; null when nothing is selected
	 * or no container matches.
	 */
	public PublicKey getPublicKeyKMode(GPackerModel model) {
		PublicKey result = null;
		KeyBoxEntry keyEntry = model.getSelectedKeynameKMode();
		KeyList<PublicKeyContainer> keyList = model.getPublicKeylist();
		if (keyEntry != null) {
			KeyContainer keyCont = keyList.getKeyByName(keyEntry.getLabel());
			result = keyCont != null
				? (PublicKey) keyCont.getKey()
				: null;
		}
		return result;
	}

	/**
	 * Same lookup as for the public key, against the private list and cast to PrivateKey.
	 */
	public PrivateKey getPrivateKeyKMode(GPackerModel model) {
		PrivateKey result = null;
		KeyBoxEntry keyEntry = model.getSelectedKeynameKMode();
		KeyList<PrivateKeyContainer> keyList = model.getPrivateKeylist();
		if (keyEntry != null) {
			KeyContainer keyCont = keyList.getKeyByName(keyEntry.getLabel());
			result = keyCont != null
				? (PrivateKey) keyCont.getKey()
				: null;
		}
		return result;
	}

	/**
	 * Creates the run folder, builds one job queue per start file, runs them and returns the run
	 * folder. With transport decryption, the archive is unpacked to a temp folder and each
	 * unpacked file is either queued for tag processing or copied into the run folder. Temporary
	 * files are deleted in the finally block whether or not the run succeeds.
	 */
	private Path runInBackground(GPackerActionValues actionValues, ProgressIndicationFeedback progressIndicationCallback) {

		// UI values:
		ProcessingMode processingMode = actionValues.processingMode;
		boolean pmode = actionValues.processingMode == ProcessingMode.PMODE;
		boolean kmode = actionValues.processingMode == ProcessingMode.KMODE;
		Action actionPMode = actionValues.actionPMode;

		// Parsed as (option && pmode) || kmode: K mode always handles transport encryption, P mode
		// only with the option ticked.
		boolean handleTransportEncryption = actionValues.selectedOptionTxEncryption && pmode || kmode;

		File inputFile =
			pmode
				? actionValues.inputFilePMode
				: actionValues.inputFileKMode;
		File outputFolder =
			pmode
				? actionValues.outputFolderPMode
				: actionValues.outputFolderKMode;
		Map<Tag, KeyContainer> keysByTag = actionValues.keysByTag;
		String transportEncryptionPassword = actionValues.password;

		GPackerKModeInputValues kModeInput = actionValues.getKModeInputValues();

		TemporaryFileWastebin wastebin = new TemporaryFileWastebin();
		// Maps each start file to its job queue; a HashMap, so with several unpacked files the
		// queues run in no defined order.
		Map<File, List<CryptoJob>> jobQueuesWithStartValue = new HashMap<>(1);
		// One timestamp feeds both the run folder name and the transport file name.
		LocalDateTime execTimeStamp = LocalDateTime.now();
		Path packerRunFolderPath;

		try {
			// Create execution folder
			packerRunFolderPath = outputFolder
				.toPath()
				.resolve(execTimeStamp.format(dateFormatTimestampFolder));
			// createDirectories also creates missing parents and does not fail if the folder
			// already exists.
			Files.createDirectories(packerRunFolderPath);
			consolePrinter.println("Ausführungsordner erzeugt: " + packerRunFolderPath);

			// if pmode and action == DECRYPT and options uses transport decryption, or kmode decryption: pre run
			// unzip all aes to temp execution folder
			boolean
				pModeTransportDecryption =
				ProcessingMode.PMODE == processingMode
					&& Action.DECRYPT == actionPMode
					&& handleTransportEncryption;

			// K-mode decryption always goes through the unzip path, independent of the transport
			// option.
			boolean
				kModeTransportDecryption =
				ProcessingMode.KMODE == processingMode
					&& Action.DECRYPT == kModeInput.actionKMode;


			boolean filesUnzippedFromInnerZip =
				pModeTransportDecryption
					|| kModeTransportDecryption;

			if (filesUnzippedFromInnerZip) {

				// With unzip, the maximum starts at EFFORT_UNZIP_TX and the job weight is added
				// later, e.g. 2 plus a job weight of 5 gives 7.
				progressIndicationCallback.defineInitialProgressMax(EFFORT_UNZIP_TX);
				consolePrinter.println(String.format("[BGN] %s: Transportverschlüsselung", Action.DECRYPT.getLabel()));

				// The temp folder is registered right away so the finally block removes it even if
				// a later step throws.
				Path tempUnzippedFolderPath = cryptoJobSupport
					.tUnzipAusAeFileToFolder(
						processingMode, kModeInput, inputFile.toPath(), transportEncryptionPassword
					);
				wastebin.addTempFolder(tempUnzippedFolderPath);

				// Collects every regular file of the unpacked tree, nested ones included.
				List<Path> allUnzippedTempFiles = getAllFileInFolderAsPaths(tempUnzippedFolderPath);
				for (Path unzippedTempFile : allUnzippedTempFiles) {
					consolePrinter.println("      Entpackte Datei: " + unzippedTempFile.getFileName().toString());
				}

				// in pmode if tags used: set temp files as inputs for sub jobs,
				// else copy the temporary unzipped files to the root execution folder
				// in kmode copy temporary unzipped file to root execution folder
				for (Path oneUnzippedTempFile : allUnzippedTempFiles) {
					// The run folder keeps the archive's subfolders, so equally named files in
					// different subfolders stay apart.
					Path targetFilePath = packerRunFolderPath.resolve(tempUnzippedFolderPath.relativize(oneUnzippedTempFile).toString());
					// Needed for nested entries: temp/a/x.xml maps to runFolder/a/x.xml, and
					// folder a must exist first.
					Files.createDirectories(targetFilePath.getParent());
					// Only P mode with at least one tag gets a job queue per unpacked file,
					// reading the temp file and writing under targetFilePath; otherwise the file
					// is just copied, overwriting any existing copy.
					if (!keysByTag.isEmpty() && !kModeTransportDecryption) {
						CryptoJobQueueBuilder builder = new CryptoJobQueueBuilder(
							processingMode,
							actionPMode,
							targetFilePath,
							progressIndicationCallback::burnDownProgress,
							consolePrinter::println
						)
							.withTags(keysByTag);
						jobQueuesWithStartValue.put(oneUnzippedTempFile.toFile(), builder.build());
					} else {
						Files.copy(oneUnzippedTempFile, targetFilePath, StandardCopyOption.REPLACE_EXISTING);
					}
				}
				consolePrinter.println(String.format("[END] %s: Transportverschlüsselung", Action.DECRYPT.getLabel()));
				progressIndicationCallback.burnDownProgress(EFFORT_UNZIP_TX);
			} else {

				// Configure initial jobs
				// Last step is transport encryption, if selected
				progressIndicationCallback.defineInitialProgressMax(0);
				// The tag jobs write a file with the input's own name into the run folder.
				Path targetFilePathXPacker = packerRunFolderPath.resolve(inputFile.toPath().getFileName().toString());
				CryptoJobQueueBuilder builder = new CryptoJobQueueBuilder(
					processingMode,
					actionPMode,
					targetFilePathXPacker,
					progressIndicationCallback::burnDownProgress,
					consolePrinter::println
				)
					.withTags(keysByTag);

				// Add optional transport encryption, kMode always uses encryption
				if (handleTransportEncryption) {
					// The transport file gets a generated name inside the run folder, not the
					// input's name.
					String fileName = composeFilename(actionValues, execTimeStamp);
					Path targetFilePathTPacker = packerRunFolderPath.resolve(fileName);
					builder.withTransportEncryption(transportEncryptionPassword, targetFilePathTPacker, kModeInput);
				}
				// Exactly one queue, keyed by the original input file.
				jobQueuesWithStartValue.put(inputFile, builder.build());

			}

			// Jobs queue calculated, add remaining weight to max progress
			int jobWeight = cryptoJobSupport.getWeight(jobQueuesWithStartValue.values());
			progressIndicationCallback.increaseMax(jobWeight);

			// run the job queue of each start file
			for (Map.Entry<File, List<CryptoJob>> jobQueueWithStartValue : jobQueuesWithStartValue.entrySet()) {
				// The intermediate files each queue reports are collected for deletion in the
				// finally block.
				List<File> tempFiles = cryptoJobSupport.executeJobQueue(jobQueueWithStartValue.getValue(), jobQueueWithStartValue.getKey());
				wastebin.addTempFiles(tempFiles);
			}
		} catch (IOException e) {
			// Wrapped in a runtime exception so it leaves doInBackground and reaches done() as the
			// cause of an ExecutionException.
			throw new GPackerRtWrapper(e);
		} finally {
			// Delete any remaining temp files and folders
			wastebin.empty();
		}

		// Reached only without an exception; done() takes this non-null path as success.
		return packerRunFolderPath;
	}

	private String composeFilename(GPackerActionValues actionValues, LocalDateTime execTimeStamp) {
		/*
		 * Set name of encrypted file:
		 * - if inputFileType is certificate: certificate pattern with timestamp
		 * - else if processingMode = KMODE: kmode pattern with timestamp
		 * - else if profile = P_DATENFLUSSPROTOKOLL_STRUKTURABFRAGEN: pmode pattern without regno, with timestamp
		 * - else: pmode pattern with timestamp and regno
		 */
		String regNumber = actionValues.regNumber == null
			? ""
			: actionValues.regNumber;

		// && binds tighter than ||, so the certificate pattern applies only when the file type of
		// the active mode is CERTIFICATE; a certificate set only for K mode does not count in P
		// mode.
		if (InputFiletype.CERTIFICATE.equals(actionValues.inputFileTypePMode)
			&& actionValues.processingMode == ProcessingMode.PMODE
			|| InputFiletype.CERTIFICATE.equals(actionValues.inputFileTypeKMode)
			&& actionValues.processingMode == ProcessingMode.KMODE) {
			// Every pattern gets the timestamp placeholder replaced; only the last one also takes
			// the registration number.
			return GPackerConstants.FILE_NAME_PATTERN_CERT_ZIP_AES.replace(
				"<Zeitstempel>",
				execTimeStamp.format(dateFormatTimestampTxEncryptionFileName)
			);
		} else if (actionValues.processingMode == ProcessingMode.KMODE) {
			return GPackerConstants.FILE_NAME_PATTERN_KMODE_ZIP_AES.replace(
				"<Zeitstempel>",
				execTimeStamp.format(dateFormatTimestampTxEncryptionFileName)
			);
		} else if (Profile.P_DATENFLUSSPROTOKOLL_STRUKTURABFRAGEN.equals(actionValues.profile)) {
			return GPackerConstants.FILE_NAME_PATTERN_PMODE_NO_REG_NO_ZIP_AES.replace(
				"<Zeitstempel>",
				execTimeStamp.format(dateFormatTimestampTxEncryptionFileName)
			);
		} else {
			// A null registration number has been turned into "", so the placeholder is removed
			// rather than replaced with "null".
			return GPackerConstants.FILE_NAME_PATTERN_ZIP_AES
				.replace("<Zeitstempel>", execTimeStamp.format(dateFormatTimestampTxEncryptionFileName))
				.replace("<Registriernummer>", regNumber);
		}
	}

	/**
	 * Opens the folder of a result in the desktop's file manager, falling back to the nearest
	 * existing ancestor when the path is gone. Failure to open is only a console warning.
	 */
	private void openReferringDirectoryInExplorer(File fileOrDirectory) {

		if (fileOrDirectory == null) {
			// a missing file here is a programming error
			throw new IllegalArgumentException("Programmierfehler: Statebinding nicht korrekt.");
		}
		// Only warns; the lookup below then climbs to an existing parent.
		if (!fileOrDirectory.exists()) {
			consolePrinter.println("Datei oder Verzeichnis existiert nicht mehr. Öffne übergeordnetes Verzeichnis...",
				MessageMode.WARNING);
		}

		//find existing parent folder and go up from here
		File existingFileOrDirectory = FileUtils.getExistingInHierarchy(fileOrDirectory);
		// If item is a file go to the parent directory
		File directory = existingFileOrDirectory.isFile()
			? existingFileOrDirectory.getParentFile()
			: existingFileOrDirectory;
		try {
			// Opens through java.awt.Desktop; only an IOException is turned into a warning.
			Desktop.getDesktop().open(directory);
		} catch (IOException e) {
			consolePrinter.println("Datei oder Verzeichnis ließ sich nicht öffnen: " + directory.getName() + ".",
				MessageMode.WARNING);
		}
	}

	/**
	 * The walk stream holds open directory handles, hence try-with-resources; only regular files
	 * are kept, directories are dropped.
	 */
	private List<Path> getAllFileInFolderAsPaths(Path folderPath) throws IOException {
		List<Path> filesInTempFolder;
		try (Stream<Path> walk = Files.walk(folderPath)) {
			filesInTempFolder = walk.filter(path -> Files.isRegularFile(path)).collect(Collectors.toList());
		}
		return filesInTempFolder;
	}

	/**
	 * An inner class, so empty() can report through the controller's console printer; one instance
	 * lives for a single runInBackground call.
	 */
	private final class TemporaryFileWastebin {

		/**
		 * Unpacked temp folders, deleted recursively.
		 */
		private final Collection<Path> temporaryFolders = new ArrayList<>(1);
		/**
		 * Intermediate files reported by the job queues.
		 */
		private final Collection<File> temporaryFiles = new ArrayList<>(1);

		public void addTempFolder(Path tempUnzippedFolderPath) {
			temporaryFolders.add(tempUnzippedFolderPath);
		}

		public void addTempFiles(Collection<File> tempFiles) {
			temporaryFiles.addAll(tempFiles);
		}

		public void empty() {
			// Every path is tried, so one that cannot be deleted (e.g. locked) leaves the others to
			// go. A failure is only reported as a warning and never thrown, so it cannot hide the
			// run's own exception.
			boolean allDeleted = true;
			for (File temporaryFile : temporaryFiles) {
				// The non-short-circuit &= still calls deleteRecursively after an earlier false,
				// and the flag ends false if any single deletion failed.
				allDeleted &= FileUtils.deleteRecursively(temporaryFile.toPath());
			}
			// Files go first, then the folders.
			for (Path temporaryFolder : temporaryFolders) {
				// Each temp folder goes with all its files and subfolders.
				allDeleted &= FileUtils.deleteRecursively(temporaryFolder);
			}
			// Only a console warning, so a cleanup failure neither changes the returned path nor
			// replaces an exception from the run.
			if (!allDeleted) {
				consolePrinter.println("Temporäre Arbeitsdateien konnten nicht gelöscht werden.", MessageMode.WARNING);
			}
		}
	}
}
