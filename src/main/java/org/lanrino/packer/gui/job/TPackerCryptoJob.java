/*
 * Packs a single input file into a ZIP and transport-encrypts it, either with a password (PMODE)
 * or with the public key from kModeInput (KMODE), and returns a temp file holding the encrypted
 * container. apply copies the input under zipFileEntryName into the folder of a fresh temp file
 * and lets the tpacker Api write the encrypted archive. It then moves the archive onto that temp
 * file, deletes the copy, optionally copies the result to targetFilePath, and reports progress.
 * Only encryption is accepted; the message text places decryption outside a job pipeline.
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

import org.lanrino.packer.gui.GPackerKModeInputValues;
import org.lanrino.packer.gui.GPackerRtWrapper;
import org.lanrino.packer.gui.constants.Action;
import org.lanrino.packer.gui.constants.ProcessingMode;
import org.lanrino.tpacker.cli.Api;

public class TPackerCryptoJob implements CryptoJob
{

    /**
     * Thrown by both the constructor and apply.
     */
    private static final String MSG_WRONG_ACTION_USAGE = "Programmierfehler: Nur Action.Encrypt zulässig."
            + " Im Rahmen der Entpackung kann es zu mehreren Dateien kommen. "
            + " Aus diesem Grund kann die Transport-Entschlüsselung nicht im Rahmen "
            + "EINER CryptoJob-Pipeline abgearbeitet werden. "
            + "Die korrekte Nutzung ist: a.) Transport-Entschlüsselung ausführen "
            + "und b.) mit jeder entpackt/entschlüsselten Datei eine CryptoJob-Pipeline "
            + "zur Inhaltsentschlüsselung erstellen und ausführen.";

    private static final int WEIGHT_FOR_TRANSPORT_ENCRYPTION = 1;

    private final String password;
    private final Action action;
    private final String zipFileEntryName;
    private final Path targetFilePath;
    private final Consumer<Integer> progressConsumer;
    private final Consumer<String> msgConsumer;
    private final GPackerKModeInputValues kModeInput;
    private final ProcessingMode processingMode;

    /**
     * Convenience form for PMODE with no final output copy. Passing Action.DECRYPT here always
     * fails, because the delegated constructor rejects DECRYPT in PMODE.
     */
    public TPackerCryptoJob(final String password,
            final Action action,
            final String zipFileEntryName,
            final Consumer<Integer> progressConsumer,
            final Consumer<String> msgConsumer)
    {
        // Password encryption (PMODE) without targetFilePath and kModeInput.
        this(password, action, zipFileEntryName, progressConsumer, msgConsumer, null, null, ProcessingMode.PMODE);
    }

    public TPackerCryptoJob(final String password,
            final Action action,
            final String zipFileEntryName,
            final Consumer<Integer> progressConsumer,
            final Consumer<String> msgConsumer,
            final Path targetFilePath,
            final GPackerKModeInputValues kModeInput,
            final ProcessingMode processingMode)
    {
        super();
        this.password = password;
        this.action = action;
        this.zipFileEntryName = zipFileEntryName;
        this.progressConsumer = progressConsumer;
        this.msgConsumer = msgConsumer;
        this.targetFilePath = targetFilePath;
        this.kModeInput = kModeInput;
        this.processingMode = processingMode;

        // Only PMODE decryption is rejected up front. In KMODE the effective action comes from
        // kModeInput at apply time and is rejected there instead.
        if (Action.DECRYPT == action &&
                processingMode == ProcessingMode.PMODE)
        {
            throw new IllegalArgumentException(MSG_WRONG_ACTION_USAGE);
        }
    }

    @Override
    public File apply(final File file)
    {
        long startTimeMillis = System.currentTimeMillis();

        boolean pmode = (processingMode == ProcessingMode.PMODE);
        boolean kmode = (processingMode == ProcessingMode.KMODE);
        // In PMODE the job's own action counts. In any other mode the action comes from
        // kModeInput, which must then be non-null, and this.action is ignored.
        Action actionOverall = pmode ? this.action : this.kModeInput.actionKMode;
        this.msgConsumer.accept(String.format("[BGN] %s: Transportverschlüsselung", actionOverall.label));

        List<File> inputFiles = new ArrayList<>(1);
        File tempResultFile;
        try
        {
            // This temp file fixes both the location of the result and the folder where the input
            // copy is placed. Its content is later replaced by the encrypted archive.
            tempResultFile = File.createTempFile("lanrino", "tpacker");

            // - eingabedatei unter dem gewünschten zip-eintragsnamen in den temp-ordner kopieren
            final String tempFileFolderPath = tempResultFile.getParent();
            Path targetPath = Paths.get(tempFileFolderPath).resolve(zipFileEntryName);
            // REPLACE_EXISTING overwrites any file of the same name already in the temp folder.
            Files.copy(file.toPath(), targetPath, StandardCopyOption.REPLACE_EXISTING);

            inputFiles.add(targetPath.toFile());
        }
        catch (IOException e)
        {
            throw new GPackerRtWrapper(e);
        }

        // - transportverschlüsselung
        try
        {
            // Only ENCRYPT in PMODE or KMODE reaches the Api. Anything else, such as KMODE with
            // actionKMode DECRYPT, throws after the input copy was made, and the finally block
            // still deletes that copy.
            if (Action.ENCRYPT == actionOverall &&
                    pmode)
            {
                Api.zipEncrypt(inputFiles,
                        tempResultFile,
                        this.password,
                        false);
            }
            else if (Action.ENCRYPT == actionOverall &&
                    kmode)
            {
                Api.zipHybridEncrypt(inputFiles,
                        tempResultFile,
                        this.kModeInput.publicKeyKMode,
                        false);
            }
            else
            {
                throw new IllegalArgumentException(MSG_WRONG_ACTION_USAGE);
            }

            // - das ergebnis liegt unter <tempResultFile>.zip.aes und wird
            // nach tempResultFile zurückverschoben
            Path shittyActualResultPath = Paths.get(tempResultFile.getAbsolutePath() + ".zip.aes");
            // Api writes to the target name plus ".zip.aes": "/tmp/lanrino1tpacker" gives
            // "/tmp/lanrino1tpacker.zip.aes". Moving back keeps the returned file at the created
            // path.
            Files.move(shittyActualResultPath, tempResultFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        catch (IOException e)
        {
            throw new GPackerRtWrapper(e);
        }
        finally
        {
            // the copy of the input under the zip entry name goes; the input itself stays
            inputFiles.stream().filter(copy -> !copy.getAbsoluteFile().equals(file.getAbsoluteFile())).forEach(File::delete);
        }

        this.msgConsumer.accept(String.format("[END] %s: Transportverschlüsselung (Dauer=%s sec)", actionOverall.label, getDuration(startTimeMillis)));

        try
        {
            // Only a job given a target path writes the final output. The temp result is copied
            // rather than moved because it is also returned to the caller.
            if (this.targetFilePath != null)
            {
                // - endausgabedatei schreiben
                Files.copy(tempResultFile.toPath(),
                        this.targetFilePath,
                        StandardCopyOption.REPLACE_EXISTING);

                // - meldung ausgeben
                this.msgConsumer.accept("Ausgabedatei erzeugt: " + this.targetFilePath.getFileName().toString());
            }
        }
        catch (IOException e)
        {
            throw new GPackerRtWrapper(e);
        }

        // Reports the same value getWeight declares, so the reported progress adds up to the
        // totals from CryptoJobSupport.getWeightOneQueue.
        this.progressConsumer.accept(getWeight());
        return tempResultFile;
    }

    @Override
    public int getWeight()
    {
        // One unit for the encryption plus one for the final output copy, giving 1 without
        // targetFilePath and 2 with it.
        int finalFileWriterWeight = this.targetFilePath == null ? 0 : 1;
        return WEIGHT_FOR_TRANSPORT_ENCRYPTION + finalFileWriterWeight;
    }
}
