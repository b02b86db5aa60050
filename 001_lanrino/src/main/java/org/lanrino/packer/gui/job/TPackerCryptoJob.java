/*
 * A pipeline step that packs the file it receives into a password-protected archive through
 * Api.zipEncrypt and returns a temp file holding that archive. CryptoJobQueueBuilder appends it as
 * the last step, and only Action.ENCRYPT is accepted, checked in the constructor and again in
 * apply. apply copies the input under zipFileEntryName into the temp folder, encrypts that copy,
 * moves the result onto the temp file and deletes the copy. It then optionally copies the result
 * to targetFilePath and reports its weight to progressConsumer. The returned temp file is not
 * deleted here.
 */
package org.lanrino.packer.gui.job;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.lanrino.packer.gui.GPackerRtWrapper;
import org.lanrino.packer.gui.constants.Action;
import org.lanrino.packer.gui.constants.GPackerConstants;
import org.lanrino.tpacker.cli.Api;

/**
 * Verschlüsselt und verpackt Dateien über t.packer (Transportverschlüsselung).
 */
public class TPackerCryptoJob implements CryptoJob {

    /**
     * Gives the reason for the rule enforced below: transport decryption can unpack several files,
     * so it runs before the content pipelines and not as one step inside them.
     */
    private static final String MSG_WRONG_ACTION_USAGE = "Programmierfehler: Nur Action.Encrypt zulässig. " +
                                                         "Im Rahmen der Entpackung kann es zu mehreren Dateien kommen. "
                                                         + " Aus diesem Grund kann die Transport-Entschlüsselung nicht " +
                                                         "im Rahmen EINER CryptoJob-Pipeline abgearbeitet werden. Die " +
                                                         "korrekte Nutzung ist: a.) Transport-Entschlüsselung ausführen " +
                                                         "und b.) mit jeder entpackt/entschlüsselten Datei eine CryptoJob-Pipeline " +
                                                         "zur Inhaltsentschlüsselung erstellen und ausführen.";
    /**
     * Base weight of this step; getWeight adds one more when a target file is written.
     */
    private static final int WEIGHT_FOR_TRANSPORT_ENCRYPTION = 1;

    private final String password;
    private final Action action;
    private final String zipFileEntryName;
    private final Path targetFilePath;
    private final Consumer<Integer> progressConsumer;
    private final Consumer<String> msgConsumer;

    public TPackerCryptoJob(final String password,
                            final Action action,
                            final String zipFileEntryName,
                            final Consumer<Integer> progressConsumer,
                            final Consumer<String> msgConsumer) {
        this(password, action, zipFileEntryName, progressConsumer, msgConsumer, null);
    }

    public TPackerCryptoJob(final String password,
                            final Action action,
                            final String zipFileEntryName,
                            final Consumer<Integer> progressConsumer,
                            final Consumer<String> msgConsumer,
                            final Path targetFilePath) {
        this.password = password;
        this.action = action;
        this.zipFileEntryName = zipFileEntryName;
        this.progressConsumer = progressConsumer;
        this.msgConsumer = msgConsumer;
        this.targetFilePath = targetFilePath;
        // Checked after the fields are set, so constructing with DECRYPT fails at once, and
        // CryptoJobQueueBuilder.build fails with it.
        if (Action.DECRYPT == action) {
            throw new IllegalArgumentException(MSG_WRONG_ACTION_USAGE);
        }
    }

    @Override
    public File apply(final File file) {
        final long startTimeMillis = System.currentTimeMillis();
        this.msgConsumer.accept(String.format("[BGN] %s: Transportverschlüsselung", this.action.getLabel()));
        final List<File> inputFiles = new ArrayList<>(1);
        final File tempResultFile;
        try {
            // The temp file fixes the folder for the input copy and later receives the moved
            // archive.
            tempResultFile = File.createTempFile("lanrino", "tpacker");
            // Eingabe unter dem gewünschten Eintragsnamen neben die Temp-Datei kopieren
            final String tempFileFolderPath = tempResultFile.getParent();
            // An existing file of that name in the temp folder is overwritten; if the input
            // already sits there under that name, the copy targets the same file, and the finally
            // block keeps it because it equals the input.
            final Path targetPath = Paths.get(tempFileFolderPath).resolve(this.zipFileEntryName);
            Files.copy(file.toPath(), targetPath, StandardCopyOption.REPLACE_EXISTING);
            inputFiles.add(targetPath.toFile());
        } catch (final IOException e) {
            throw new GPackerRtWrapper(e);
        }
        try {
            if (Action.ENCRYPT == this.action) {
                // Api writes to tempResultFile's path plus the .zip.aes suffix, as the next lines
                // assume; for example, /tmp/lanrino123tpacker becomes
                // /tmp/lanrino123tpacker.zip.aes.
                Api.zipEncrypt(inputFiles, tempResultFile, this.password, false);
                // Das Ergebnis liegt unter dem um ".zip.aes" erweiterten Pfad und wird zurückverschoben
                final Path shittyActualResultPath =
                        Paths.get(tempResultFile.getAbsolutePath() + GPackerConstants.FILE_EXTENSION_TRANSPORT_ENCY_FILE);
                // After this move tempResultFile holds the encrypted archive and is passed to the
                // next step.
                Files.move(shittyActualResultPath, tempResultFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } else {
                // Not reached for instances built through the constructor, which already rejects
                // DECRYPT.
                throw new IllegalArgumentException(MSG_WRONG_ACTION_USAGE);
            }
        } catch (final IOException e) {
            // IO failures are rethrown unchecked as GPackerRtWrapper, because Function.apply
            // cannot declare IOException.
            throw new GPackerRtWrapper(e);
        } finally {
            // the copy of the input under the zip entry name goes; the input itself stays
            inputFiles.stream().filter(copy -> !copy.getAbsoluteFile().equals(file.getAbsoluteFile())).forEach(File::delete);
        }

        this.msgConsumer.accept(
                String.format("[END] %s: Transportverschlüsselung (Dauer=%s sec)",
                              this.action.getLabel(),
                              getDuration(startTimeMillis)));
        // The [END] message and its duration are emitted before this optional copy, so the copy
        // time is not counted.
        try {
            if (this.targetFilePath != null) {
                // Overwrites an existing target; the temp file remains, so the target is a
                // separate copy.
                Files.copy(tempResultFile.toPath(), this.targetFilePath, StandardCopyOption.REPLACE_EXISTING);
                this.msgConsumer.accept("Ausgabedatei erzeugt: " +
                                        this.targetFilePath.getFileName().toString());
            }
        } catch (final IOException e) {
            throw new GPackerRtWrapper(e);
        }

        // Reported only after every step has succeeded, using the same value as getWeight.
        this.progressConsumer.accept(getWeight());
        return tempResultFile;
    }

    @Override
    public int getWeight() {
        // Without a target path this gives 1 + 0 = 1; with one it gives 1 + 1 = 2.
        final int finalFileWriterWeight = this.targetFilePath == null ? 0 : CryptoJobIds.WEIGHT_FOR_OPTIONAL_FILE_STORAGE;
        return WEIGHT_FOR_TRANSPORT_ENCRYPTION + finalFileWriterWeight;
    }
}
