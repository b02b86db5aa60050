package org.lanrino.tpacker.impl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.crypto.BadPaddingException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.lanrino.packer.shared.error.Errors;
import org.lanrino.packer.shared.error.ValidationErrorException;
import org.lanrino.packer.shared.error.crypto.CryptoException;
import org.lanrino.tpacker.Configuration;
import org.lanrino.tpacker.cli.impl.EncTypePrinter;
import org.lanrino.tpacker.cli.impl.KeyProvider;
import org.lanrino.tpacker.core.impl.crypto.EncryptionTypeChecker;
import org.lanrino.tpacker.error.LanrinoError;
import org.lanrino.tpacker.validation.XmlPreValidator;

/**
 * Class TPacker
 *
 * Klasse zum Ver- und Entschlüsseln von Dateien und zum Entpacken und packen
 * von Zip-Dateien.
 *
 *
 */
public class TPacker {

    private static final int INPUT_BUFFER_SIZE = 1024;
    private static final int ZIP_BUFFER_SIZE = 10000;
    private static final Log LOGGER = LogFactory.getLog(TPacker.class);

    /**
     * Freigabefeld für die Anwendungsschnittstelle. Verschlüsselt,
     * entschlüssel, zip oder unzip von XML-Dateien entsprechent der
     * Aufrufparameter.
     *
     * @param configuration die Konfiguration
     * @throws IOException Fehler beim lesen oder schreiben
     */
    public void running(Configuration configuration) throws IOException {
        final ConfigHelper configHelper = new ConfigHelper(configuration);
        if (!configHelper.checkParameter()) {
            throw new LanrinoError(Constants.getArgsError(), configHelper.getParameterErrors());
        }
        if (configHelper.isSafe() && (configuration.isEncrypt() || configHelper.isHybridEncrypt())) {
            for (final String filePath : configuration.getInFiles()) {
                XmlPreValidator.throwErrorOnEncryptionAndOccurrenceOfVersichertenIdInXml(filePath);
            }
        }
        List<FileBean> fileBeans = null;
        try {
            fileBeans = getInputFiles(configuration.getInFiles());
            if (configHelper.isDetermineEncryptionType()) {
                new EncTypePrinter(new EncryptionTypeChecker(fileBeans).fillEncTypeContainer()).printOutEncryptionTypes();
            } else if (configuration.isEncrypt() || configuration.isZip() || configHelper.isHybridEncrypt()) {
                fileBeans = zipEncrypt(configuration, fileBeans);
            } else {
                fileBeans = unzipDecrypt(configuration, fileBeans);
            }
        } finally {
            if (fileBeans != null) {
                closeInputFiles(fileBeans);
            }
        }
    }

    /**
     * packt alle Dateien zusammen in ein zipFile (benannt nach der ersten
     * Eingabedatei) und/oder verschlüsselt die Daten; bei zip wird das
     * zipFile als Ganzes verschlüsselt
     *
     * @param config eine die eine gültige Konfiguration besitzt: encrpyt oder
     * zip muss gesetzt sein
     * @param fileBeans Liste von {@link FileBean}s, die zusammengepackt werden
     * sollen
     * @return eine leere Liste
     * @throws IOException Fehler Beim Schreiben oder lesen
     */
    private List<FileBean> zipEncrypt(final Configuration config, final List<FileBean> fileBeans) throws IOException {
        List<FileBean> fileBeansTemp = fileBeans;
        File tempFile = null;
        if (config.isZip()) {
            tempFile = zip(fileBeansTemp);
            closeInputFiles(fileBeansTemp);
            fileBeansTemp = new ArrayList<>();
            fileBeansTemp.add(new FileBean(config.getInFiles().get(0), new FileInputStream(tempFile)));
        }
        try {
            if (config.isEncrypt()) {
                final Crypt crypting = new Crypt();
                crypting.encrypt(fileBeansTemp, config.getPassword());
            }
            final ConfigHelper configHelper = new ConfigHelper(config);
            if (configHelper.isHybridEncrypt()) {
                final org.lanrino.tpacker.cli.Configuration cliConfig = configHelper.getCliConfiguration();
                final PublicKey publicKey = cliConfig.getPublicKey() != null
                        ? cliConfig.getPublicKey() : new KeyProvider(cliConfig).providePublicKey();
                new Crypt().hybridEncrypt(fileBeansTemp, publicKey);
            }
            fileBeansPath(fileBeansTemp, config, configHelper);
            fileBeansOutFile(fileBeansTemp);
        } finally {
            closeInputFiles(fileBeansTemp);
            if (tempFile != null && !tempFile.delete()) {
                LOGGER.debug("zipEncrypt: tempfile konnte nicht gelöscht werden ");
            }
        }
        return new ArrayList<>();
    }

    /**
     * @param config eine Konfiguration, bei der mindestens ein Parameter unzip
     *               oder decrypt gesetzt ist.
     * @param fileBeans Liste von {@link FileBean}s, die entschlüsselt bzw.
     *                  entpackt werden sollen
     * @return die evtl. bearbeiteten Daten (nur entpackte Daten, aber entschlüsselte Daten)
     * @throws IOException falls bei der Bearbeitung ein Fehler auftritt
     */
    private List<FileBean> unzipDecrypt(final Configuration config, final List<FileBean> fileBeans) throws IOException {
        List<FileBean> fileBeansTemp = fileBeans;
        final ConfigHelper configHelper = new ConfigHelper(config);
        configHelper.setTimeStamp(true);
        if (config.isDecrypt()) {
            if (fileBeansTemp == null) {
                fileBeansTemp = getInputFiles(config.getInFiles());
            }
            final Crypt crypt = new Crypt();
            crypt.decrypt(fileBeansTemp, config.getPassword(), config.getCharacterSetPasswordDecrypt());
        }
        if (configHelper.isHybridDecrypt()) {
            final org.lanrino.tpacker.cli.Configuration cliConfig = configHelper.getCliConfiguration();
            final PrivateKey privateKey = cliConfig.getPrivateKey() != null
                    ? cliConfig.getPrivateKey() : new KeyProvider(cliConfig).providePrivateKey();
            try {
                new Crypt().hybridDecrypt(fileBeansTemp, privateKey);
            } catch (CryptoException e) {
                throw new RuntimeException(e.getMessage(), e);
            }
        }
        if (config.isUnzip()) {
            return unzip(fileBeansTemp, config.getOut());
        } else {
            fileBeansPath(fileBeansTemp, config, configHelper);
            try {
                if (!fileBeansOutFile(fileBeansTemp)) {
                    throw Errors.DecryptionPasswordIsInvalid.createInstance();
                }
            } catch (IOException ex) {
                if (ex.getCause() instanceof BadPaddingException) {
                    throw Errors.DecryptionPasswordIsInvalid.createInstance();
                }
                throw ex;
            }
        }
        return fileBeansTemp;
    }

    /**
     * ergänzt die Daten in der {@link FileBean}-Liste um den Output-Pfad und
     * zusätzliche zu stellende ZIP und CRYPT-Endungen
     *
     * @param config eine Konfiguration
     * @param fileBeans Liste von {@link FileBean}s, die bearbeitet werden sollen
     * @param configHelper liefert die Endung und den Zeitstempel
     */
    private void fileBeansPath(final List<FileBean> fileBeans, final Configuration config, final ConfigHelper configHelper) {
        for (final FileBean fileBean : fileBeans) {
            String filename = config.getOut();
            if (fileBeans.size() > 1 || filename.isEmpty() || filename.endsWith("/") || filename.endsWith("\\")) {
                if (fileBeans.size() > 1 && !filename.isEmpty()) {
                    filename += "/";
                }
                filename += configHelper.fileOnly(fileBean.getName());
            }
            filename += configHelper.generateFileSuffix();
            fileBean.setName(filename);
        }
    }

    /**
     * entpackt mehrere files
     *
     * @param fileBeans daten
     * @param path Rückgabeverzeichnis/-pfad
     * @return .xml files mit Pfad
     * @throws IOException Fehler beim lesen oder schreiben
     */
    private List<FileBean> unzip(final List<FileBean> fileBeans, final String path) throws IOException {
        String pathTemp = path;
        if (!pathTemp.isEmpty() && !pathTemp.endsWith("/") && !pathTemp.endsWith("\\")) {
            pathTemp += "/";
        }
        for (final FileBean fileBean : fileBeans) {
            ZipInputStream zipInputStream = null;
            ZipEntry ze;
            boolean written = false;
            try {
                zipInputStream = new ZipInputStream(fileBean.getFile());
                while ((ze = zipInputStream.getNextEntry()) != null) {
                    if (!isInsideTarget(pathTemp, ze.getName())) {
                        LOGGER.debug("unzip ueberspringt den Eintrag " + ze.getName() + " ausserhalb des Zielverzeichnisses.");
                        continue;
                    }
                    if (ze.isDirectory()) {
                        if (!new File(pathTemp + ze.getName()).mkdirs()) {
                            LOGGER.debug("unzip konnte das Verzeichnis " + ze.getName() + " nicht anlegen.");
                        }
                    } else {
                        written |= unzipFile(pathTemp, zipInputStream, ze);
                    }
                }
            } finally {
                if (zipInputStream != null) {
                    // damit die paddings beim fehlerhaften Verlassen der if-Schleife schon im inputstream geschluckt werden
                    try {
                        final InputStream inputStream = fileBean.getFile();
                        while (inputStream.read() >= 0) {
                            while (inputStream.available() > 0) {
                                inputStream.skip(inputStream.available());
                            }
                        }
                        zipInputStream.close();
                    } catch (IOException e) {
                        if (e.getCause() instanceof BadPaddingException && !written) {
                            throw Errors.DecryptionPasswordIsInvalid.createInstance();
                        }
                        throw Errors.DecryptionPasswordCouldBeInvalid.createInstance();
                    }
                }
            }
            if (!written) {
                throw Errors.DecryptionPasswordIsInvalid.createInstance();
            }
        }
        return fileBeans;
    }

    /**
     * @param pathTemp Zielverzeichnis
     * @param entryName Name des Eintrags in der Zip-Datei
     * @return true, wenn der Eintrag innerhalb des Zielverzeichnisses liegt
     * @throws IOException Fehler beim Auflösen der Pfade
     */
    private static boolean isInsideTarget(final String pathTemp, final String entryName) throws IOException {
        final File target = new File(pathTemp.isEmpty() ? "." : pathTemp).getCanonicalFile();
        final File entryFile = new File(pathTemp + entryName).getCanonicalFile();
        return entryFile.toPath().startsWith(target.toPath());
    }

    /**
     * @param pathTemp Verzeichnis
     * @param zipInputStream Quelle (Zip-Datei)
     * @param ze Entry in der Zip-Datei
     * @return true, wenn etwas geschrieben wurde
     * @throws IOException die Ausgabedatei kann nicht angelegt oder geschrieben werden
     */
    private boolean unzipFile(final String pathTemp, final ZipInputStream zipInputStream, final ZipEntry ze) throws IOException {
        boolean written = false;
        try (OutputStream output = new FileOutputStream(pathTemp + ze.getName())) {
            final byte[] buffer = new byte[ZIP_BUFFER_SIZE];
            int len = 0;
            while ((len = zipInputStream.read(buffer, 0, buffer.length)) != -1) {
                output.write(buffer, 0, len);
                written = true;
            }
        } catch (Exception e1) {
            LOGGER.debug("konnte zip OutputStream nicht schließen");
            throw e1;
        }
        return written;
    }

    /**
     * @param fileBeans Daten
     * @return true, wenn alles geschrieben wurde
     * @throws IOException Fehler beim schreiben, lesen
     */
    private boolean fileBeansOutFile(final List<FileBean> fileBeans) throws IOException {
        for (final FileBean fileBean : fileBeans) {
            try (OutputStream out = new FileOutputStream(fileBean.getName())) {
                if (!writeDatas(fileBean, out)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * packt mehrere Dateien in eine temporäre zip Datei
     *
     * @param fileBeans Daten
     * @return die erzeugte zip-Datei
     * @throws IOException Fehler beim schreiben, lesen
     */
    private File zip(final List<FileBean> fileBeans) throws IOException {
        final File zipFileTemp = File.createTempFile("zip", ".tmp");
        zipFileTemp.deleteOnExit();
        try (ZipOutputStream zipOut = new ZipOutputStream(new FileOutputStream(zipFileTemp))) {
            zipOut.setMethod(ZipEntry.DEFLATED);
            zipOut.setLevel(Deflater.BEST_COMPRESSION);
            for (final FileBean fileBean : fileBeans) {
                final String filename = fileOnly(fileBean.getName());
                final ZipEntry entry = new ZipEntry(filename);
                zipOut.putNextEntry(entry);
                if (!writeDatas(fileBean, zipOut)) {
                    throw Errors.InputFileIsEmpty.createInstance();
                }
                zipOut.closeEntry();
            }
        } catch (final FileNotFoundException e) {
            final FileNotFoundException newE = new FileNotFoundException(Constants.getArgsError()
                    + "Outputzipfile not found.");
            newE.setStackTrace(e.getStackTrace());
            throw newE;
        }
        return zipFileTemp;
    }

    /**
     * @param inFiles Liste von Dateinamen (auch .. eine Datei)
     * @return Liste Daten
     */
    private List<FileBean> getInputFiles(List<String> inFiles) {
        final List<FileBean> files = new ArrayList<>();
        for (final String inFile : inFiles) {
            InputStream file;
            try {
                file = new FileInputStream(inFile);
            } catch (final FileNotFoundException e) {
                closeInputFiles(files);
                final ValidationErrorException validationErrorException = Errors.InputFileIsMissing.createInstance();
                validationErrorException.setStackTrace(e.getStackTrace());
                throw validationErrorException;
            }
            files.add(new FileBean(inFile, file));
        }
        return files;
    }

    /**
     * @param files zu schließende Dateien
     */
    private void closeInputFiles(final List<FileBean> files) {
        for (final FileBean fileBean : files) {
            try {
                fileBean.getFile().close();
            } catch (IOException e1) {
                LOGGER.debug("konnte die Datei " + fileBean.getName() + " nicht schließen.");
            }
        }
    }

    /**
     * pro Datei werden die Daten der Input-File in das Output-File geschrieben
     *
     * alle geöffnete Dateien müssen danach geschlossen werden.
     *
     * @param fileBean die Eingabedaten
     * @param out Zieldatei das Output-Files
     * @return true, wenn die Daten in die Files geschrieben wurden
     * @throws IOException Fehler beim schreiben, lesen
     */
    private boolean writeDatas(final FileBean fileBean, final OutputStream out) throws IOException {
        final byte[] data = new byte[INPUT_BUFFER_SIZE];
        int read;
        boolean written = false;
        while ((read = fileBean.getFile().read(data, 0, data.length)) != -1) {
            out.write(data, 0, read);
            written = true;
        }
        return written;
    }

    /**
     * @param name Dateiname
     * @return nur den Dateinamen, ohne führende Pfadangaben
     */
    private String fileOnly(final String name) {
        String newname = removePath(name, "/");
        newname = removePath(newname, "\\");
        return newname;
    }

    /**
     * @param name original filename
     * @param toTest character to check
     *
     * @return the filename without the path
     */
    private String removePath(final String name, final String toTest) {
        String newname = name;
        if (name.contains(toTest)) {
            newname = newname.substring(name.lastIndexOf(toTest) + 1);
        }
        return newname;
    }

}
