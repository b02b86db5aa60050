package org.lanrino.tpacker.impl;

import java.nio.charset.Charset;
import java.util.List;

import org.lanrino.tpacker.Configuration;

public class ConfigurationImpl implements Configuration {

    private final boolean encrypt;
    private final boolean decrypt;
    private final boolean zip;
    private final boolean unzip;
    private final List<String> inFiles;
    private final String out;
    private final String password;
    private final boolean timeStamp;
    private final Charset characterSetPasswordDecrypt;

    /**
     * @param encrypt true, wenn eine Verschlüsselung durchgeführt werden soll.
     * @param decrypt true, wenn eine Entschlüsselung durchgeführt werden soll.
     * @param zip mehrere Dateien werden in eine Datei zusammengefasstm, auch
     *            self contained: mit Verzeichnisstruktur
     * @param unzip mehrere Dateien aus einer Datei werden extrahiert, auch
     *            self contained: mit Verzeichnisstruktur
     * @param inFiles Eingabedateien
     * @param out Ausgabedatei oder Zielverzeichnis
     * @param password Passowrt
     * @param timeStamp true, wenn kein Zeitstempel verwendet werden soll (Option -t)
     * @param characterSetPasswordDecrypt der Zeichensatz des Entschlüsselungspasswort, nur für decrypt
     */
    public ConfigurationImpl(final boolean encrypt, final boolean decrypt, final boolean zip, final boolean unzip,
            final List<String> inFiles, final String out, final String password, final boolean timeStamp,
            final Charset characterSetPasswordDecrypt) {
        this.encrypt = encrypt;
        this.decrypt = decrypt;
        this.zip = zip;
        this.unzip = unzip;
        this.inFiles = inFiles;
        this.out = out;
        this.password = password;
        this.timeStamp = timeStamp;
        this.characterSetPasswordDecrypt = characterSetPasswordDecrypt;
    }

    /**
     * @return the encrypt
     */
    @Override
    public boolean isEncrypt() {
        return encrypt;
    }

    /**
     * @return the decrypt
     */
    @Override
    public boolean isDecrypt() {
        return decrypt;
    }

    /**
     * @return the zip
     */
    @Override
    public boolean isZip() {
        return zip;
    }

    /**
     * @return the unzip
     */
    @Override
    public boolean isUnzip() {
        return unzip;
    }

    /**
     * @return the inFiles
     */
    @Override
    public List<String> getInFiles() {
        return inFiles;
    }

    /**
     * @return the out
     */
    @Override
    public String getOut() {
        String result = "";
        if (out != null) {
            result = out;
        }
        return result;
    }

    /**
     * @return the password
     */
    @Override
    public String getPassword() {
        return password;
    }

    @Override
    public Charset getCharacterSetPasswordDecrypt() {
        return characterSetPasswordDecrypt;
    }

    /**
     * @return the timeStamp
     */
    @Override
    public boolean isTimeStamp() {
        return timeStamp;
    }

}
