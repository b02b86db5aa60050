package org.lanrino.packer.gui.job;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.lanrino.packer.gui.GPackerRtWrapper;
import org.lanrino.packer.gui.utils.FileUtils;
import org.lanrino.tpacker.cli.Api;

/**
 * Hilfsfunktionen zur Gewichtung und Ausführung von Job-Queues auf Dateien.
 */
public class CryptoJobSupport {

    /**
     * Berechnet die relative Gesamtarbeitslast für alle Operationen, die auf den Entitäten operieren.
     */
    public int getWeight(final Collection<List<CryptoJob>> jobQueues) {
        // Sum of all queue weights; an empty collection gives 0. Example: queues weighing 3 and 4
        // give 7.
        return jobQueues.stream()
                .map(this::getWeightOneQueue)
                .reduce(Integer::sum)
                .orElseGet(() -> 0);
    }

    /**
     * Berechnet die relative Gesamtarbeitslast für alle Operationen einer Job-Queue.
     */
    public int getWeightOneQueue(final Collection<CryptoJob> jobQueue) {
        return jobQueue.stream()
                .map(CryptoJob::getWeight)
                .reduce(Integer::sum)
                .orElseGet(() -> 0);
   }

    /**
     * Entpackt und entschlüsselt die Transportdatei in ein neues temporäres Verzeichnis und gibt dieses zurück.
     */
    public Path tUnzipAusAeFileToFolder(final Path ausAeZipFilePath, final String password) {
        final List<File> inputFiles = new ArrayList<>(1);
        inputFiles.add(ausAeZipFilePath.toFile());
        Path tempDirectoryPath = null;
        boolean unpacked = false;
        try {
            // Each call creates a new temp directory. It is returned to the caller and removed here
            // only when the unpack fails.
            tempDirectoryPath = Files.createTempDirectory("lanrinoAusAeUnzipPath");
            Api.unzipDecrypt(inputFiles, tempDirectoryPath.toFile(), password);
            unpacked = true;
            return tempDirectoryPath;
        } catch (final IOException e) {
            // The IOException is rethrown unchecked as GPackerRtWrapper.
            throw new GPackerRtWrapper(e);
        } finally {
            if (!unpacked && tempDirectoryPath != null) {
                FileUtils.deleteRecursively(tempDirectoryPath);
            }
        }
    }

    /**
     * Führe die Verarbeitungsschritte auf einer Datei durch. Deren Zwischenergebnisse sind Temp-Dateien,
     * deren Ergebnisse abschließend auch Temp-Dateien sind.
     */
    public List<File> executeJobQueue(
            final Collection<CryptoJob> jobQueue,
            final File startValue) {
        // Seed of the fold. Each job reads the last file of the list and appends its output, so
        // job n works on the output of job n-1.
        final List<File> identityStartValue = new ArrayList<>(1);
        identityStartValue.add(startValue);

        final List<File> startValueAndTempFiles =
                jobQueue.stream()
                        .reduce(identityStartValue,
                                (input, job) -> {
                                    final File lastFile = input.get(input.size() - 1);
                                    final File newFile = job.apply(lastFile);
                                    final List<File> result = new ArrayList<>(input.size() + 1);
                                    result.addAll(input);
                                    result.add(newFile);
                                    return result;
                                },
                                (left, right) -> {
                                    // The combiner is only used by parallel streams.
                                    // jobQueue.stream() is sequential, so the jobs run strictly in
                                    // queue order.
                                    final ArrayList<File> result = new ArrayList<>(left.size() + right.size());
                                    result.addAll(left);
                                    result.addAll(right);
                                    return result;
                                });
        // Removes the start file, so only the produced files remain, in job order. An empty queue
        // gives an empty list. An output equal to the start file is removed as well.
        return startValueAndTempFiles.stream()
                .filter(file -> !startValue.equals(file))
                .collect(Collectors.toList());
    }

}
