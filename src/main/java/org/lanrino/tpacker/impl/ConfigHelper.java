/*
 * Checks a tpacker Configuration for conflicting or missing options and builds the suffix of
 * output file names. getParameterErrors gathers every problem into a list, and checkParameter
 * reduces that list to a boolean. generateFileSuffix combines the timeStamp field with the zip and
 * encryption flags. That field is taken from the configuration, and setTimeStamp can replace it
 * before the call. The hybrid, type-detection and safe flags exist only on the cli Configuration
 * subtype, so they read false for any other configuration.
 */
package org.lanrino.tpacker.impl;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.lanrino.packer.shared.error.Errors;
import org.lanrino.packer.shared.error.ValidationErrorException;
import org.lanrino.tpacker.Configuration;

public class ConfigHelper {

    private static final String CRYPT_SUFFIX = ".aes";
    private static final String ZIP_SUFFIX = ".zip";
    private static final String TIME_STAMP = "yyyy_MM_dd_HHmmss";

    private final Configuration configuration;
    /**
     * True means no time stamp is written. It starts as the configuration's value, and
     * setTimeStamp can override it.
     */
    private boolean timeStamp;

    ConfigHelper(final Configuration configuration) {
        this.configuration = configuration;
        this.timeStamp = configuration.isTimeStamp();
    }

    /**
     * prüft die Parameter auf fehler
     *
     * @return Liste der gefundenen Fehler, leer wenn ordnungsgemäß
     */
    public List<ValidationErrorException> getParameterErrors() {
        final List<ValidationErrorException> errors = new ArrayList<>();
        // At least one mode must be chosen. The hybrid and type-detection modes count only when
        // the configuration is the cli subtype.
        if (!configuration.isEncrypt() && !configuration.isZip() && !configuration.isDecrypt()
                && !configuration.isUnzip() && !isHybridEncrypt() && !isHybridDecrypt()
                && !isDetermineEncryptionType()) {
            errors.add(Errors.ChooseCryptionOrZipOption.createInstance());
        }

        // Each conflict adds its own error, so several can be reported together.
        if (configuration.isEncrypt() && configuration.isDecrypt()) {
            errors.add(Errors.DecryptAndEncrpytIsProhibited.createInstance());
        }
        if (configuration.isZip() && configuration.isUnzip()) {
            errors.add(Errors.ZipAndUnzipIsProhibited.createInstance());
        }
        if (configuration.isEncrypt() && configuration.isUnzip()) {
            errors.add(Errors.EncryptAndUnzipIsProhibited.createInstance());
        }
        if (configuration.isDecrypt() && configuration.isZip()) {
            errors.add(Errors.DecryptAndZipIsProhibited.createInstance());
        }
        // Only password encryption and decryption require a password. The hybrid modes are not
        // checked here.
        if ((configuration.isEncrypt() || configuration.isDecrypt()) && !isPassword()) {
            errors.add(Errors.CryptoPasswordIsMissing.createInstance());
        }

        // Only a null list counts as missing, so an empty list passes.
        if (!isInFiles()) {
            errors.add(Errors.InputFilesAreMissing.createInstance());
        }

        return errors;
    }

    public String fileOnly(final String name) {
        String newname = removePath(name, "/");
        newname = removePath(newname, "\\");
        return newname;
    }

    /**
     * erzeugt den Endungsteil des Dateinamen und den Zeitstempel
     *
     * @return Dateinamenteil mit Endung
     */
    public String generateFileSuffix() {
        String filename = "";
        // For example, with zip and encrypt set and timeStamp true, the result is ".zip.aes". With
        // timeStamp false, it starts with "-" and the formatted current time.
        if (!timeStamp) {
            filename += "-" + new SimpleDateFormat(TIME_STAMP)
                    .format(new Date());
        }
        if (configuration.isZip()) {
            filename += ZIP_SUFFIX;
        }
        if (configuration.isEncrypt() || isHybridEncrypt()) {
            filename += CRYPT_SUFFIX;
        }
        return filename;
    }

    public boolean checkParameter() {
        return getParameterErrors().isEmpty();
    }

    private static String removePath(final String name, final String toTest) {
        String newname = name;
        // A trailing separator leaves an empty string, since substring starts past the last
        // separator.
        if (name.contains(toTest)) {
            newname = name.substring(name.lastIndexOf(toTest) + 1);
        }
        return newname;
    }

    public void setTimeStamp(boolean timeStamp) {
        this.timeStamp = timeStamp;
    }

    public boolean isInFiles() {
        return configuration.getInFiles() != null;
    }

    public boolean isPassword() {
        return configuration.getPassword() != null;
    }

    /**
     * @return die Konfiguration der Api bzw. der picocli-Kommandozeile, null bei der
     * Konfiguration der Options-Kommandozeile
     */
    public org.lanrino.tpacker.cli.Configuration getCliConfiguration() {
        // This instanceof test decides whether the hybrid, detection and safe flags can be read at
        // all. Each of the is-methods below goes through it.
        return configuration instanceof org.lanrino.tpacker.cli.Configuration
                ? (org.lanrino.tpacker.cli.Configuration) configuration : null;
    }

    public boolean isHybridEncrypt() {
        return getCliConfiguration() != null && getCliConfiguration().isHybridEncrypt();
    }

    public boolean isHybridDecrypt() {
        return getCliConfiguration() != null && getCliConfiguration().isHybridDecrypt();
    }

    public boolean isDetermineEncryptionType() {
        return getCliConfiguration() != null && getCliConfiguration().isDetermineEncryptionType();
    }

    /**
     * @return true, wenn die Eingabedateien vor dem Verschluesseln auf VERSICHERTENID geprueft
     * werden sollen (die Options-Kommandozeile prueft selbst)
     */
    public boolean isSafe() {
        return getCliConfiguration() != null && getCliConfiguration().isSafe();
    }

}
