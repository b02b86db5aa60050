/*
 * Defines the fixed set of command-line options of the packer. Each option has a short spelling, a
 * long spelling and a German help text, all reachable through the CliParam interface so that
 * shared parsing code can work with any option. TPackerCliParamInput passes these constants one by
 * one to CliParamParser to read flags and values from the argument array.
 */
package org.lanrino.tpacker.params;

import java.util.Arrays;
import java.util.List;

import org.lanrino.packer.shared.cli.CliParam;

/**
 * Declaration order fixes the order returned by values() and therefore by valuesAsList().
 */
public enum TPackerCliParam implements CliParam {
    HELP("-h", "--help", "gibt die Hilfe aus"),
    ZIP("-z", "--zip", "Die Eingangsdateien werden gepackt. Es wird die Erweiterung '.zip' an die Ausgabedatei angehaengt."),
    UNZIP("-u", "--unzip", "Die Eingangsdateien werden entpackt."),
    ENCRYPT("-e", "--encrypt", "Die Eingangsdateien werden verschluesselt. Es wird die Erweiterung '.aes' (symmetrisch) oder '.rsa' (asymmetrisch) an die Ausgabedatei angehaengt."),
    DECRYPT("-d", "--decrypt", "Die Eingangsdateien werden entschluesselt. Dabei wird die Erweiterung '.aes' (symmetrisch) oder '.rsa' (asymmetrisch) im Dateinamen der Ausgabedatei entfernt."),
    INPUT_FILES("-f", "--input_files", "Ent- und Verschluesselung mehrerer Eingangsdateien, die mit Kommata ohne Leerschritt getrennt werden muessen."),
    OUTPUT("-o", "--output", "Pfad oder Dateiname fuer die Ausgabe. Falls keine Ausgabedatei angegeben wird, wird der erste Name der Eingangsdatei verwendet."),
    PASSWORD("-p", "--password", "Passwort fuer die symmetrische Verschluesslung/Entschluesselung."),
    CHARACTERSET_PW_DECRYPT("-c", "--characterset_pw_decrypt", "Optionale Angabe zur Zeichencodierung des Passworts zur Entschluesselung, bspw. 'UTF-8' oder 'ISO-8859-1'. Nur gedacht zur Loesung von Entschluesselungsproblemen mit Altdateien (verschluesselt mit Version < 4.2.11) in Kombination mit Sonderzeichen in Passwoertern."),
    /**
     * Per its help text, giving -t suppresses the timestamp in the output name, so the flag's
     * presence means "no timestamp".
     */
    TIMESTAMP("-t", "--timestamp", "Wenn diese Option gesetzt ist, wird kein Zeitstempel (TimeStamp) im Ausgabedateinamen erzeugt."),
    /**
     * TPackerCliParamInput reads this option inverted: its safe field is true unless -y or
     * --unsafe appears.
     */
    UNSAFE("-y", "--unsafe", "Ueberspringt die eingebaute Pruefung, ob VERSICHERTENID im Dokument vorhanden ist.") 
    ; 

    private final String shortParam;
    private final String longParam;
    private final String helpText;

    TPackerCliParam(String shortParam, String longParam, String helpText) {
        this.shortParam = shortParam;
        this.longParam = longParam;
        this.helpText = helpText;
    }

    /**
     * Arrays.asList gives a fixed-size view over a fresh values() array, so add or remove throws
     * UnsupportedOperationException, and set only changes that copy, never the enum.
     */
    public static List<TPackerCliParam> valuesAsList() {
        return Arrays.asList(TPackerCliParam.values());
    }

    @Override
    public String getShortParam() {
        return shortParam;
    }

    @Override
    public String getLongParam() {
        return longParam;
    }

    @Override
    public String getHelpText() {
        return helpText;
    }


}
