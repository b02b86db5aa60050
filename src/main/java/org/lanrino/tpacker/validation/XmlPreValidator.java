package org.lanrino.tpacker.validation;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Pattern;

import org.lanrino.packer.shared.error.Errors;

/**
 * Prüft eine Datei vor der Transportverschlüsselung.
 */
public final class XmlPreValidator {

    /**
     * Ein Element VERSICHERTENID (mit oder ohne Namespace-Präfix), dessen Inhalt mit Text beginnt;
     * ein verschlüsselter Inhalt beginnt mit einem Element.
     */
    private static final Pattern CLEAR_VERSICHERTENID = Pattern.compile("<(\\w+:)?VERSICHERTENID(\\s[^>]*)?>\\s*[^<\\s]");

    private XmlPreValidator() {
    }

    /**
     * Wirft {@link Errors.TPackerFileNotValid}, wenn ein Element VERSICHERTENID Klartext enthält,
     * und {@link Errors.TPackerFileValidationFailed}, wenn die Datei nicht gelesen werden kann.
     *
     * @param path Pfad der Datei
     */
    public static void throwErrorOnEncryptionAndOccurrenceOfVersichertenIdInXml(final String path) {
        final String content;
        try {
            content = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.ISO_8859_1);
        } catch (IOException e) {
            throw Errors.TPackerFileValidationFailed.createInstance();
        }
        if (CLEAR_VERSICHERTENID.matcher(content).find()) {
            throw Errors.TPackerFileNotValid.createInstance();
        }
    }
}
