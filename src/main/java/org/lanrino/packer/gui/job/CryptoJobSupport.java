package org.lanrino.packer.gui.job;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.lanrino.packer.gui.GPackerKModeInputValues;
import org.lanrino.packer.gui.GPackerRtWrapper;
import org.lanrino.packer.gui.constants.ProcessingMode;
import org.lanrino.packer.gui.utils.FileUtils;
import org.lanrino.tpacker.cli.Api;

/**
 * Hilfsfunktionen zum Gewichten und Ausführen von Listen von {@link CryptoJob} sowie zum Entpacken
 * transportverschlüsselter Dateien.
 *
 */
public class CryptoJobSupport
{
    /**
     * @return Gewicht für einen kompletten Prozessschritt, also nicht pro
     *         stage id, sondern z.B. "gesamt-einlesen", oder z.b. "kompletter
     *         encrypt-lauf (also alle tags verschlüsseln)".
     */
    public int getWeight(final Collection<List<CryptoJob>> jobQueues)
    {
        // Sums the weights of all queues. An empty collection gives 0, and queues weighing 3 and 2
        // give 5.
        return jobQueues.stream()
            .map(this::getWeightOneQueue)
            .reduce(Integer::sum)
            .orElseGet(() -> 0);
    }

    /**
     * @return Gewicht für einen kompletten Prozessschrit, d.h.
     *         "tag-encrypt-job+ggf. job für transportverschlüsselung"
     */
    public int getWeightOneQueue(final Collection<CryptoJob> jobQueue)
    {
        return jobQueue.stream()
            .map(CryptoJob::getWeight)
            .reduce(Integer::sum)
            .orElseGet(() -> 0);
    }

    /**
     * Unpacks a transport-encrypted file into a new temp directory and returns that directory,
     * which the caller must clean up; on a failure it is removed here. PMODE uses the password and
     * KMODE the private key from kModeInput. Any other mode returns the directory empty.
     */
    public Path tUnzipAusAeFileToFolder(ProcessingMode processingMode, GPackerKModeInputValues kModeInput,
            Path ausAeZipFilePath, String password)
    {
        boolean pMode = ProcessingMode.PMODE == processingMode;
        boolean kMode = ProcessingMode.KMODE == processingMode;
        List<File> inputFiles = new ArrayList<>(1);
        inputFiles.add(ausAeZipFilePath.toFile());
        Path tempDirectoryPath = null;
        boolean unpacked = false;
        try
        {
            tempDirectoryPath = Files.createTempDirectory("lanrinoAusAeUnzipPath");
            if (pMode)
            {
                Api.unzipDecrypt(inputFiles, tempDirectoryPath.toFile(), password);
            }
            else if (kMode)
            {
                Api.unzipHybridDecrypt(inputFiles, tempDirectoryPath.toFile(), kModeInput.privateKeyKMode);
            }
            unpacked = true;
            return tempDirectoryPath;
        }
        catch (IOException e)
        {
            // IOException is rethrown unchecked so callers need no throws clause.
            throw new GPackerRtWrapper(e);
        }
        finally
        {
            // A failed unpack takes its temp directory, with whatever it holds so far, along.
            if (!unpacked && tempDirectoryPath != null)
            {
                FileUtils.deleteRecursively(tempDirectoryPath);
            }
        }
    }

    /**
     * Runs the jobs one after another: the first gets startValue and each later job gets the
     * previous job's output. Returns every produced file in order, without startValue.
     */
    public List<File> executeJobQueue(final Collection<CryptoJob> jobQueue, final File startValue)
    {
        // - identity
        List<File> identityStartValue = new ArrayList<>(1);
        identityStartValue.add(startValue);
        // - eigentliche ausführung
        List<File> startValueAndTempFiles = jobQueue
            .stream()
            // - hinweis: im "acc function"-parameter des reduce()-ansatzes kann man nicht einfach
            // identityStartValue hernehmen udn nur das letzte elemente überschreiben!
            .reduce(identityStartValue, (input, job) -> {
                // The list's last element is always the most recent output, so it is the next
                // job's input.
                final File lastFile = input.get(input.size() - 1);
                final File newFile = job.apply(lastFile);

                List<File> result = new ArrayList<>(input.size()+1);
                result.addAll(input);
                result.add(newFile);
                return result;
            }
                   ,
                    (left, right) -> {
                        // Only a parallel stream calls the combiner. This stream is sequential, so
                        // the order of the jobs is kept.
                        ArrayList<File> result = new ArrayList<>(left.size() + right.size());
                        result.addAll(left);
                        result.addAll(right);
                        return result;
                    });

        // - nur die temporären Dateien zurückgeben, ohne startValue
        return startValueAndTempFiles
                .stream()
                .filter(i -> !startValue.equals(i))
                .collect(Collectors.toList());
    }
}
