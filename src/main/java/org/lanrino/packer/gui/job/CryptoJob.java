package org.lanrino.packer.gui.job;

import java.io.File;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import org.lanrino.packer.gui.constants.Tag;

/**
 * <p>
 * Das Interface {@link org.lanrino.packer.gui.job.CryptoJob} stellt einen Kryptomechanismus dar der auf
 * Dateien
 * angewandt werden kann. Es "ver/entschlüsselt" bzw. ver/entpackt etc. beliebige Dateien. Methoden-Aufrufe
 * diesen Typs weisen
 * daher einen Dateiparameter auf. Sie benötigen zudem weitere von
 * deren konkreten
 * Anwendungslogik abhängige Parameter (z.B. den Pfad zum Schlüssel) im Konstruktor.
 * </p>
 *
 * <p>
 * Jeder {@link org.lanrino.packer.gui.job.CryptoJob} hält Parameter für seine Anwendungslogik,
 * Informationen zur
 * Jobausführung (Dauer, relative Arbeitslast) und optional eine Ausgabedatei. Dadurch
 * kapseln die
 * {@link org.lanrino.packer.gui.job.CryptoJob}-Implementierungen die für ihre (jeweilige)
 * Zusammenarbeit notwendigen
 * Parameter.
 * </p>
 *
 * <p>
 * {@link org.lanrino.packer.gui.job.CryptoJob}s sind damit das technische Gegenstück zu
 * {@link org.lanrino.packer.gui.constants.Tag}s,
 * {@link org.lanrino.packer.gui.constants.Profile}s bzw.
 * {@link org.lanrino.packer.gui.constants.Action}s.
 * </p>
 *
 */
public interface CryptoJob extends Function<File, File> {

    /**
     * Der Verarbeitungsknoten muss dokumentieren, wie schwer er ist. Dies wird über einen int-Wert
     * repräsentiert.
     */
    abstract int getWeight();

    /**
     * Elapsed whole seconds since startTimeMillis. The conversion truncates, so 1999 ms gives 1.
     */
    default long getDuration(final long startTimeMillis) {
        return TimeUnit.SECONDS.convert(System.currentTimeMillis() - startTimeMillis, TimeUnit.MILLISECONDS);
    }

    /**
     * Key-job weight: the tag weight, plus 1 only when a target file is written. Example: PATIENT
     * gives 2 without a target and 3 with one. tag must not be null.
     */
    default int calculateWeight(final Tag tag, final Path targetFilePath) {
        final int finalFileWriterWeight = targetFilePath == null ? 0 : CryptoJobIds.WEIGHT_FOR_OPTIONAL_FILE_STORAGE;
        return tag.weight + finalFileWriterWeight;
    }
}
