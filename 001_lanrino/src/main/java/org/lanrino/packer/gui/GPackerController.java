/*
 * Drives one packer run from a Swing form. User inputs live in a GPackerModel, which the
 * controller binds to a GPackerView, and the last choices are saved and restored through
 * java.util.prefs. doExecute copies the model into GPackerActionValues and lets
 * GPackerInputValidator reject incomplete input. It then hands the values to a SwingWorker whose
 * background thread creates a timestamped run folder, builds CryptoJob queues (after unpacking a
 * transport-encrypted archive if needed) and runs them. Console messages from any thread go
 * through println, which defers to the event dispatch thread, and temporary files are collected in
 * a wastebin that is emptied whether the run succeeds or fails.
 */
package org.lanrino.packer.gui;

import java.awt.Desktop;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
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

import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.apache.commons.lang3.StringUtils;
import org.apache.xml.security.exceptions.Base64DecodingException;
import org.lanrino.packer.gui.comp.Controller;
import org.lanrino.packer.gui.comp.MessageMode;
import org.lanrino.packer.gui.comp.ModelReferences;
import org.lanrino.packer.gui.comp.ProgressIndicationFeedback;
import org.lanrino.packer.gui.comp.View;
import org.lanrino.packer.gui.constants.Action;
import org.lanrino.packer.gui.constants.GPackerConstants;
import org.lanrino.packer.gui.constants.Tag;
import org.lanrino.packer.gui.job.CryptoJob;
import org.lanrino.packer.gui.job.CryptoJobQueueBuilder;
import org.lanrino.packer.gui.job.CryptoJobSupport;
import org.lanrino.packer.gui.utils.FileUtils;
import org.lanrino.packer.shared.error.ValidationErrorException;

/**
 * Serves both as the Controller that exposes the view and the execute entry point and as the
 * GPackerViewCallback target; the view receives this instance through bindActions.
 */
public class GPackerController implements Controller, GPackerViewCallback {

	/**
	 * Progress units reserved for unpacking a transport-encrypted archive. They are set as the
	 * initial maximum and burned down in one step once unpacking ends, before the job weights are
	 * added on top.
	 */
	private static final int EFFORT_UNZIP_TX = 2;

	private final DateTimeFormatter dateFormatConsole = DateTimeFormatter.ofPattern("[yyyy-MM-dd HH:mm:ss]");
	/**
	 * Millisecond precision gives each run its own subfolder name under the output folder unless
	 * two runs start within the same millisecond.
	 */
	private final DateTimeFormatter dateFormatTimestampFolder = DateTimeFormatter
			.ofPattern("yyyyMMddHHmmssSSS");
	/**
	 * Used only in the transport-encryption output file name, where it replaces the <Zeitstempel>
	 * placeholder.
	 */
	private final DateTimeFormatter dateFormatTimestampTxEncryptionFileName = DateTimeFormatter
			.ofPattern("yyyy_MM_dd_HHmmss");

	private final GPackerModel model;
	private final GPackerView view;
	private final Consumer<Void> shutdownParentCallback;
	private final CryptoJobSupport cryptoJobSupport = new CryptoJobSupport();
	private final GPackerInputValidator validator = new GPackerInputValidator();

	/**
	 * A user-level node derived from this class's package, so every key written here survives
	 * restarts; stored values are plain path strings or the registration number.
	 */
	private final Preferences appPreferences = Preferences.userNodeForPackage(getClass());

	/**
	 * Both maps pair a model property name with its setter and getter for each of the same four
	 * tags, which lets registerModelListeners handle all tags in one loop. The selection map must
	 * hold every tag the key-file map holds, because that loop looks each one up there.
	 */
	private final Map<Tag, ModelReferences<File>> tagModelReferencesKeyFiles;
	private final Map<Tag, ModelReferences<Boolean>> tagModelReferencesSelection;

	/**
	 * The two tag maps are built before registerModelListeners because it iterates them. Listeners
	 * are registered before stored values are pushed into the model, so any change events those
	 * setters fire already reach the preference-saving listeners. Stored paths that no longer
	 * exist or have the wrong type come back as null.
	 */
	public GPackerController(Consumer<Void> shutdownParentCallback) {
		this.shutdownParentCallback = shutdownParentCallback;
		this.model = new GPackerModel();
		this.tagModelReferencesKeyFiles = initTagModelReferencesKeyFileSelection(model);
		this.tagModelReferencesSelection = initTagModelReferencesSelection(model);
		this.view = new GPackerView()
				.init()
				.bindStateAndData(model)
				.bindActions(this, model);
		registerModelListeners(model);
		model.setOutputFolder(getFileFromPreferences("lastOutputFolderSelection", Files::isDirectory));
		model.setRegistrationNumber(appPreferences.get("lastRegNo", null));
		model.setInputFileSelectedLast(getFileFromPreferences("lastInputFolderSelection", Files::isRegularFile));
		// Called directly rather than through println, so the line is appended at once instead of
		// being queued.
		printlnInEdt("JVM-encoding=" + System.getProperty("file.encoding"));
	}

	@Override
	public void doShutDown() {
		shutdownParentCallback.accept(null);
	}

	@Override
	public void openReferringDirectory(File fileOrFolder) {
		openReferringDirectoryInExplorer(fileOrFolder);
	}

	@Override
	public void clearPreferences() {
		// Removes every key of this preference node; values already loaded into the model stay
		// until the user changes them.
		try {
			appPreferences.clear();
			println("Gespeicherte Einstellungen wurden gelöscht.");
		} catch (BackingStoreException e) {
			printErrln("Die Anwendungseinstellungen konnten nicht gelöscht werden.");
		}
	}

	@Override
	public void shutdown() {
	}

	@Override
	public View getView() {
		return view;
	}

	@Override
	public void doExecute(ProgressIndicationFeedback progressIndicationCallback, Consumer<Void> postExecutionAction) {
		GPackerActionValues actionValues = getActionValuesFromModel(model);
		String validationErrorMsg = validator.validate(actionValues);
		if (StringUtils.isNotBlank(validationErrorMsg)) {
			postExecutionAction.accept(null);
			showAndPrintMessage(validationErrorMsg, MessageMode.WARNING);
			return;
		}

		new SwingWorker<Path, Void>() {

			@Override
			protected Path doInBackground() {
				return runInBackground(actionValues, progressIndicationCallback);
			}

			@Override
			protected void done() {
				Path createdExecutionFolderPath = null;
				try {
					// An interrupted wait or an exception from runInBackground leaves the path
					// null. Only a non-null run folder path leads to the success message and the
					// offer to open that folder.
					createdExecutionFolderPath = get();
				} catch (InterruptedException e) {
					printErrln("Die Ausführung wurde abgebrochen");
				} catch (ExecutionException e) {
					printDifferentiatedExceptionMessages(e);
				}

				boolean success = createdExecutionFolderPath != null;
				String consoleMsg = success ? "Ausführung erfolgreich abgeschlossen." : "Ausführung wurde abgebrochen.";
				println(consoleMsg);
				postExecutionAction.accept(null);
				if (success) {
					final Path createdExecutionFolderPathFinal = createdExecutionFolderPath;
					// The final copy is needed because the lambda can capture only effectively
					// final variables, and createdExecutionFolderPath is assigned inside the try.
					view.showConfirmationPopup("Ausführung erfolgreich abgeschlossen.", "Ergebnisordner öffnen?", ignored -> openReferringDirectoryInExplorer(createdExecutionFolderPathFinal.toFile()));
				}
			}

		}.execute();
	}

	/**
	 * Pairs each tag with the property name compared against change events, plus the setter and
	 * getter of its checkbox state.
	 */
	private Map<Tag, ModelReferences<Boolean>> initTagModelReferencesSelection(GPackerModel model) {
		final Map<Tag, ModelReferences<Boolean>> tagModelReferencesSelectionLocal = new EnumMap<>(Tag.class);
		tagModelReferencesSelectionLocal.put(Tag.CARE_PROVIDER, new ModelReferences<>("selectedTagCareProvider", model::setSelectedTagCareProvider, model::isSelectedTagCareProvider));
		tagModelReferencesSelectionLocal.put(Tag.QS_DATA, new ModelReferences<>("selectedTagQsData", model::setSelectedTagQsData, model::isSelectedTagQsData));
		tagModelReferencesSelectionLocal.put(Tag.PATIENT, new ModelReferences<>("selectedTagPatient", model::setSelectedTagPatient, model::isSelectedTagPatient));
		tagModelReferencesSelectionLocal.put(Tag.PATIENT_TX, new ModelReferences<>("selectedTagPatientTx", model::setSelectedTagPatientTx, model::isSelectedTagPatientTx));
		return tagModelReferencesSelectionLocal;
	}

	private Map<Tag, ModelReferences<File>> initTagModelReferencesKeyFileSelection(GPackerModel model) {
		final Map<Tag, ModelReferences<File>> tagModelReferencesKeyFilesLocal = new EnumMap<>(Tag.class);
		tagModelReferencesKeyFilesLocal.put(Tag.CARE_PROVIDER, new ModelReferences<>("keyFileTagCareProvider", model::setKeyFileTagCareProvider, model::getKeyFileTagCareProvider));
		tagModelReferencesKeyFilesLocal.put(Tag.QS_DATA, new ModelReferences<>("keyFileTagQsData", model::setKeyFileTagQsData, model::getKeyFileTagQsData));
		tagModelReferencesKeyFilesLocal.put(Tag.PATIENT, new ModelReferences<>("keyFileTagPatient", model::setKeyFileTagPatient, model::getKeyFileTagPatient));
		tagModelReferencesKeyFilesLocal.put(Tag.PATIENT_TX, new ModelReferences<>("keyFileTagPatientTx", model::setKeyFileTagPatientTx, model::getKeyFileTagPatientTx));
		return tagModelReferencesKeyFilesLocal;
	}

	/**
	 * Each listener reacts to a single property name. Null or blank values are never written, so
	 * emptying a field keeps the last stored value.
	 */
	private void registerModelListeners(GPackerModel model) {
		model.addPropertyChangeListener(e -> {
			if ("outputFolder".equals(e.getPropertyName())) {
				final File outputFolder = model.getOutputFolder();
				if (outputFolder != null) {
					appPreferences.put("lastOutputFolderSelection", outputFolder.getPath());
				}
			}
		});
		model.addPropertyChangeListener(e -> {
			if ("inputFile".equals(e.getPropertyName())) {
				final File inputFile = model.getInputFile();
				if (inputFile != null) {
					appPreferences.put("lastInputFolderSelection", inputFile.getPath());
				}
			}
		});
		model.addPropertyChangeListener(e -> {
			if ("registrationNumber".equals(e.getPropertyName())) {
				final String registrationNumber = model.getRegistrationNumber();
				if (StringUtils.isNotBlank(registrationNumber)) {
					appPreferences.put("lastRegNo", registrationNumber);
				}
			}
		});
		for (Map.Entry<Tag, ModelReferences<File>> tagModelReference : tagModelReferencesKeyFiles.entrySet()) {
			final Tag tag = tagModelReference.getKey();
			final ModelReferences<File> refsFiles = tagModelReference.getValue();
			final ModelReferences<Boolean> refsSelection = tagModelReferencesSelection.get(tag);
			// One listener per tag checks both of its property names; since the key-file and
			// selection names differ, an event matches at most one branch.
			model.addPropertyChangeListener(e -> {
				if (refsFiles.modelProperty.equals(e.getPropertyName())) {
					final File file = refsFiles.getter.get();
					final Action action = model.getAction();
					if (file != null && action != null) {
						final String path = file.getPath();
						// Key files are remembered separately per action, so switching between
						// encryption and decryption recalls a different last file for the same
						// tag. With no action chosen, nothing is stored.
						final String prefKey = action == Action.ENCRYPT ? tag.prefKeyLastSelectionEncryption : tag.prefKeyLastSelectionDecryption;
						appPreferences.put(prefKey, path);
					}
				}
				if (refsSelection.modelProperty.equals(e.getPropertyName())) {
					// Ticking a tag restores the last key file stored for the current action, but
					// only if it is still a regular file. Unticking, or ticking while no action is
					// set, clears the tag's key file to null.
					final boolean isSelected = refsSelection.getter.get();
					final Action action = model.getAction();
					File fileToBeSet = null;
					if (isSelected && action != null) {
						final String prefKey = action == Action.ENCRYPT ? tag.prefKeyLastSelectionEncryption : tag.prefKeyLastSelectionDecryption;
						fileToBeSet = getFileFromPreferences(prefKey, Files::isRegularFile);
					}
					refsFiles.setter.accept(fileToBeSet);
				}
			});
		}
	}

	/**
	 * Returns null when the key is absent, when the path no longer exists, or when pathTypeCheck
	 * rejects it. For example, a stored output folder later replaced by a plain file fails
	 * Files::isDirectory.
	 */
	private File getFileFromPreferences(String prefKey, Predicate<Path> pathTypeCheck) {
		File result = null;
		final String pathString = appPreferences.get(prefKey, null);
		if (pathString != null) {
			final Path path = Paths.get(pathString);
			if (Files.exists(path) && pathTypeCheck.test(path)) {
				result = path.toFile();
			}
		}
		return result;
	}

	/**
	 * runInBackground wraps IOException in GPackerRtWrapper, so that wrapper is peeled off once to
	 * reach the real cause before a message is chosen. Validation errors print their id and
	 * message, Base64 decoding errors point at the key file, and other runtime exceptions include
	 * a full stack trace for support.
	 */
	private void printDifferentiatedExceptionMessages(ExecutionException e) {
		Throwable cause = e.getCause();
		if (cause instanceof GPackerRtWrapper) {
			cause = cause.getCause();
		}
		if (cause instanceof FileNotFoundException) {
			printErrln(e.getMessage());
		} else if (cause instanceof OutOfMemoryError) {
			// An OutOfMemoryError arrives here because SwingWorker wraps any Throwable thrown from
			// doInBackground in the ExecutionException.
			printErrln("Es ist nicht genügend Speicher vorhanden, um einer Datei dieser Größe zu verarbeiten. Starten sie bspw." +
					" die Anwendung mittels \"java -jar GPacker-X.X.X-SNAPSHOT-jar-with-dependencies.jar -Xms256m -Xmx2g\", um die Speichergröße entsprechend zu erhöhen.");
		} else if (cause instanceof ValidationErrorException) {
			ValidationErrorException castedCause = (ValidationErrorException) cause;
			printErrln(castedCause.getId() + ": " + castedCause.getErrorMessage());
		} else if (cause instanceof Base64DecodingException) {
			printErrln("Die Schlüsseldatei konnte nicht verarbeitet werden!");
		} else if (cause instanceof RuntimeException) {
			printErrln("Ein technischer Fehler ist aufgetreten. " +
					"Bitte wenden Sie mit folgenden Informationen an den Musterinstitut-Verfahrenssupport: " +
					cause.getClass().getSimpleName() + " - " + cause.getMessage() + "\n" +
					getStackTracesAsString(cause));
		} else {
			printErrln("Es ist ein nicht ausdifferenzierter Fehler aufgetreten: " +
					cause.getClass().getSimpleName() + " - " + cause.getMessage());
		}
	}

	private String getStackTracesAsString(Throwable cause) {
		StringWriter sw = new StringWriter();
		cause.printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}

	/**
	 * Logs with the same *** heading prefix as println(String, MessageMode) and also shows a
	 * popup.
	 */
	private void showAndPrintMessage(String msg, MessageMode mode) {
		println("***" + mode.getHeading() + ": " + msg);
		view.showMsgPopup(msg, mode);
	}

	private GPackerActionValues getActionValuesFromModel(GPackerModel model) {
		Map<Tag, File> keyFilesByTag = getKeyFilesByTagFromModel(model);
		return new GPackerActionValues(
				model.getAction(),
				model.getProfile(),
				model.getInputFile(),
				model.getOutputFolder(),
				keyFilesByTag,
				model.isSelectedOptionTxEncryption(),
				model.getTxEncryptionPassword(),
				model.getRegistrationNumber());
	}

	/**
	 * Only ticked tags are included, each with whatever key file the model holds, possibly null;
	 * the validator then reports a ticked tag that has no key file. EnumMap keeps tags in enum
	 * declaration order, which fixes the order in which they are validated and handed to the job
	 * builder.
	 */
	private Map<Tag, File> getKeyFilesByTagFromModel(GPackerModel model) {
		Map<Tag, File> result = new EnumMap<>(Tag.class);
		if (model.isSelectedTagCareProvider()) {
			result.put(Tag.CARE_PROVIDER, model.getKeyFileTagCareProvider());
		}
		if (model.isSelectedTagQsData()) {
			result.put(Tag.QS_DATA, model.getKeyFileTagQsData());
		}
		if (model.isSelectedTagPatient()) {
			result.put(Tag.PATIENT, model.getKeyFileTagPatient());
		}
		if (model.isSelectedTagPatientTx()) {
			result.put(Tag.PATIENT_TX, model.getKeyFileTagPatientTx());
		}
		return result;
	}

	/**
	 * Runs on the worker thread and takes one of two paths. Decryption with transport encryption
	 * unpacks the archive first and builds one queue per unpacked file. Any other case builds a
	 * single queue for the input file, adding a transport-encryption step when that option is set.
	 * All queue weights are added to the progress maximum before any job runs, and the returned
	 * run folder path tells done() the run succeeded.
	 */
	private Path runInBackground(GPackerActionValues actionValues, ProgressIndicationFeedback progressIndicationCallback) {
		final Action action = actionValues.action;
		final boolean handleTransportEncryption = actionValues.selectedOptionTxEncryption;
		final File inputFile = actionValues.inputFile;
		final File outputFolder = actionValues.outputFolder;
		final Map<Tag, File> keyFilesByTag = actionValues.keyFilesByTag;
		final String transportEncryptionPassword = actionValues.password;
		final String regNumber = actionValues.regNumber;

		final TemporaryFileWastebin wastebin = new TemporaryFileWastebin();
		// Keys are the file each queue starts from: either the input file, or one unpacked
		// temporary file per queue. HashMap gives no defined order, so queues may run in any
		// order.
		final Map<File, List<CryptoJob>> jobQueuesWithStartValue = new HashMap<>(1);

		final LocalDateTime execTimeStamp = LocalDateTime.now();
		final Path packerRunFolderPath;
		try {
			// createDirectories also creates missing parent folders and does not fail if the
			// folder already exists.
			packerRunFolderPath = outputFolder.toPath().resolve(execTimeStamp.format(dateFormatTimestampFolder));
			Files.createDirectories(packerRunFolderPath);
			println("Ausführungsordner erzeugt: " + packerRunFolderPath);

			if (Action.DECRYPT == action && handleTransportEncryption) {
				// Entschlüsselung mit Transportverschlüsselung:

				// 0. Progress setzen
				progressIndicationCallback.defineInitialProgressMax(EFFORT_UNZIP_TX);

				// 1. Entschlüsselung + Unzip
				println(String.format("[BGN] %s: Transportverschlüsselung", Action.DECRYPT.getLabel()));
				final Path tempUnzippedFolderPath = cryptoJobSupport.tUnzipAusAeFileToFolder(inputFile.toPath(), transportEncryptionPassword);
				// Registered right after unpacking, so the finally block removes the unpacked
				// folder even if a later step throws.
				wastebin.addTempFolder(tempUnzippedFolderPath);

				// 2. Job vorbereiten
				final List<Path> allUnzippedTempFiles = getAllFileInFolderAsPaths(tempUnzippedFolderPath);
				for (Path unzippedTempFile : allUnzippedTempFiles) {
					println("      Entpackte Datei: " + unzippedTempFile.getFileName().toString());
				}
				for (Path oneUnzippedTempFile : allUnzippedTempFiles) {
					// The run folder keeps the archive's subfolders, so equally named files in
					// different subfolders stay apart.
					final Path targetFilePath = packerRunFolderPath.resolve(tempUnzippedFolderPath.relativize(oneUnzippedTempFile).toString());
					Files.createDirectories(targetFilePath.getParent());
					// The validator accepts this path without a profile when no tag is ticked,
					// because only the transport layer is removed.
					if (keyFilesByTag.isEmpty()) {
						// ohne Tag-Auswahl wird die entpackte Datei unverändert übernommen
						Files.copy(oneUnzippedTempFile, targetFilePath, StandardCopyOption.REPLACE_EXISTING);
					} else {
						// The builder writes to the target path in the run folder, while the queue
						// is stored under the temporary unpacked file as its start value.
						CryptoJobQueueBuilder builder = new CryptoJobQueueBuilder(action, targetFilePath, progressIndicationCallback::burnDownProgress, this::println).withTags(keyFilesByTag);
						jobQueuesWithStartValue.put(oneUnzippedTempFile.toFile(), builder.build());
					}
				}
				// 3. Progress setzen
				println(String.format("[END] %s: Transportverschlüsselung", Action.DECRYPT.getLabel()));
				// Burns down the same EFFORT_UNZIP_TX units defined as the initial maximum, so
				// unpacking accounts for exactly those units.
				progressIndicationCallback.burnDownProgress(EFFORT_UNZIP_TX);
			} else {
				// 0. Progress setzen: Entpacken entfällt
				progressIndicationCallback.defineInitialProgressMax(0);
				// 1. Ausführungsdatei für xPacker Job und User-Ausgabe bestimmen
				final Path targetFilePathXPacker;
				// Only the input file's name is kept, so the output lands directly in the run
				// folder under that name.
				targetFilePathXPacker = packerRunFolderPath.resolve(inputFile.toPath().getFileName().toString());
				CryptoJobQueueBuilder builder = new CryptoJobQueueBuilder(action, targetFilePathXPacker, progressIndicationCallback::burnDownProgress, this::println).withTags(keyFilesByTag);

				if (handleTransportEncryption) {
					// Transportverschlüsselung: Ausgabedatei referenziert nach zip_AES
					final String fileName = GPackerConstants.FILE_NAME_PATTERN_ZIP_AES.replace("<Zeitstempel>", execTimeStamp.format(dateFormatTimestampTxEncryptionFileName)).replace("<Registriernummer>", regNumber);
					Path targetFilePathTPacker = packerRunFolderPath.resolve(fileName);
					builder.withTransportEncryption(transportEncryptionPassword, targetFilePathTPacker);
				}
				jobQueuesWithStartValue.put(inputFile, builder.build());
			}

			// 4. Alle Jobs auf einmal in Progress Update
			final int jobWeight = cryptoJobSupport.getWeight(jobQueuesWithStartValue.values());
			progressIndicationCallback.increaseMax(jobWeight);
			// 5. Alle Jobqueues ausführen
			for (Map.Entry<File, List<CryptoJob>> jobQueueWithStartValue : jobQueuesWithStartValue.entrySet()) {
				// executeJobQueue returns the temporary files its jobs left behind, and they are
				// queued for deletion in the finally block.
				List<File> tempFiles = cryptoJobSupport.executeJobQueue(jobQueueWithStartValue.getValue(), jobQueueWithStartValue.getKey());
				wastebin.addTempFiles(tempFiles);
			}
		} catch (IOException e) {
			// Wrapping lets the IOException leave doInBackground unchecked;
			// printDifferentiatedExceptionMessages unwraps it again.
			throw new GPackerRtWrapper(e);
		} finally {
			// 6. Temp-Dateien löschen
			wastebin.empty();
		}
		// Reached only when no exception was thrown.
		return packerRunFolderPath;
	}

	/**
	 * Callable from any thread, because the console update is queued on the event dispatch thread;
	 * invokeLater keeps messages in the order they were posted.
	 */
	private void println(String s) {
		SwingUtilities.invokeLater(() -> printlnInEdt(s));
	}

	/**
	 * Rebuilds the whole console text each time from the previous text, a newline unless that text
	 * is blank, then the timestamp, two spaces and the message. For example, previous text "A" and
	 * message "B" give "A", a newline, the timestamp, two spaces and "B".
	 */
	private void printlnInEdt(String s) {
		final StringBuilder builder = new StringBuilder();
		final String previousMessages = model.getConsoleText();
		if (StringUtils.isNotBlank(previousMessages)) {
			builder.append(previousMessages).append("\n");
		}
		builder.append(LocalDateTime.now().format(dateFormatConsole)).append("  ").append(s);
		model.setConsoleText(builder.toString());
	}

	/**
	 * Prefixes the message with *** and the mode's heading followed by a colon.
	 */
	private void println(String s, MessageMode mode) {
		final String extendedString = "***" + mode.getHeading() + ": " + s;
		println(extendedString);
	}

	private void printErrln(String s) {
		println(s, MessageMode.ERROR);
	}

	/**
	 * A null argument means the caller's state binding is wrong and is rejected outright. A path
	 * that no longer exists only triggers a warning, after which the result of
	 * FileUtils.getExistingInHierarchy is opened, or its parent folder if it is a file. An
	 * IOException from the desktop becomes a console warning instead of propagating.
	 */
	private void openReferringDirectoryInExplorer(File fileOrDirectory) {
		if (fileOrDirectory == null) {
			throw new IllegalArgumentException("Programmierfehler: Statebinding nicht korrekt.");
		}
		if (!fileOrDirectory.exists()) {
			println("Datei oder Verzeichnis existiert nicht mehr. Öffne übergeordnetes Verzeichnis...", MessageMode.WARNING);
		}
		final File existingFileOrDirectory = FileUtils.getExistingInHierarchy(fileOrDirectory);
		final File directory = existingFileOrDirectory.isFile() ? existingFileOrDirectory.getParentFile() : existingFileOrDirectory;
		try {
			Desktop.getDesktop().open(directory);
		} catch (IOException e) {
			println("Datei oder Verzeichnis ließ sich nicht öffnen: " + directory.getName() + ".", MessageMode.WARNING);
		}
	}

	/**
	 * Walks recursively, so files in subfolders of the archive are included while the directories
	 * themselves are left out. try-with-resources closes the walk stream, which holds open
	 * directory handles.
	 */
	private List<Path> getAllFileInFolderAsPaths(Path folderPath) throws IOException {
		List<Path> filesInTempFolder;
		try (final Stream<Path> walk = Files.walk(folderPath)) {
			filesInTempFolder = walk
					.filter(Files::isRegularFile)
					.collect(Collectors.toList());
		}
		return filesInTempFolder;
	}

	/**
	 * Collects the temporary paths of one run; runInBackground calls empty() in its finally block,
	 * so cleanup happens on success and failure alike. It is a non-static inner class so that it
	 * can log through the controller's println.
	 */
	private final class TemporaryFileWastebin {

		private final Collection<Path> temporaryFolders = new ArrayList<>(1);
		private final Collection<File> temporaryFiles = new ArrayList<>(1);

		public void addTempFolder(Path tempUnzippedFolderPath) {
			temporaryFolders.add(tempUnzippedFolderPath);
		}

		public void addTempFiles(Collection<File> tempFiles) {
			temporaryFiles.addAll(tempFiles);
		}

		public void empty() {
			// Every path is tried, so one that cannot be deleted (e.g. locked) leaves the others to
			// go.
			boolean allDeleted = true;
			for (File temporaryFile : temporaryFiles) {
				// &= still calls deleteRecursively for every path, whereas a short-circuit &&
				// would skip the rest after the first failure.
				allDeleted &= FileUtils.deleteRecursively(temporaryFile.toPath());
			}
			for (Path temporaryFolder : temporaryFolders) {
				// Each temporary folder goes with all its files and subfolders.
				allDeleted &= FileUtils.deleteRecursively(temporaryFolder);
			}
			// A single warning covers all failed deletions.
			if (!allDeleted) {
				println("Temporäre Arbeitsdateien konnten nicht gelöscht werden.", MessageMode.WARNING);
			}

		}
	}

}
