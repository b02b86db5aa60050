package org.lanrino.tpacker.core.impl.crypto;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.lanrino.tpacker.impl.FileBean;

/**
 * Bestimmt die Verschluesselungsart von Dateien: hybrid verschluesselte Dateien beginnen mit
 * {@link #HYBRID_HEADER}, unverschluesselte sind Zip-Dateien oder Text (z.B. XML), mit Passwort
 * verschluesselte (AES/ECB) bestehen aus ganzen 16-Byte-Bloecken.
 */
public class EncryptionTypeChecker {

    /**
     * Kopf jeder hybrid verschluesselten Datei.
     */
    public static final String HYBRID_HEADER = "TPACKHY1";

    private static final byte[] HYBRID_HEADER_BYTES = HYBRID_HEADER.getBytes(StandardCharsets.US_ASCII);
    private static final byte[] ZIP_HEADER = {'P', 'K', 3, 4};
    private static final int AES_BLOCK_SIZE = 16;
    private static final int CHECKED_BYTES = 64;

    /**
     * Die erkannten Verschluesselungsarten.
     */
    public enum EncryptionType {
        UNVERSCHLUESSELT, PASSWORT, HYBRID
    }

    /**
     * Eine Datei und ihre Verschluesselungsart.
     */
    public static class EncTypeContainer {
        public final EncryptionType type;
        public final FileBean fileContainer;

        EncTypeContainer(final EncryptionType type, final FileBean fileContainer) {
            this.type = type;
            this.fileContainer = fileContainer;
        }
    }

    private final List<FileBean> fileBeans;

    /**
     * @param fileBeans die zu pruefenden Dateien; ihre Datenstroeme werden gelesen
     */
    public EncryptionTypeChecker(final List<FileBean> fileBeans) {
        this.fileBeans = fileBeans;
    }

    /**
     * @return je Datei ihre Verschluesselungsart, in der Reihenfolge der Dateien
     * @throws IOException Fehler beim Lesen
     */
    public List<EncTypeContainer> fillEncTypeContainer() throws IOException {
        final List<EncTypeContainer> encTypeContainer = new ArrayList<>();
        for (final FileBean fileBean : fileBeans) {
            final InputStream in = fileBean.getFile();
            final byte[] head = in.readNBytes(CHECKED_BYTES);
            final long length = head.length + in.transferTo(OutputStream.nullOutputStream());
            encTypeContainer.add(new EncTypeContainer(determine(head, length), fileBean));
        }
        return encTypeContainer;
    }

    /**
     * @param data die Daten oder ihr Anfang
     * @return true, wenn die Daten mit dem Kopf der Hybridverschluesselung beginnen
     */
    public static boolean isHybridEncrypted(final byte[] data) {
        return startsWith(data, HYBRID_HEADER_BYTES);
    }

    private static EncryptionType determine(final byte[] head, final long length) {
        if (isHybridEncrypted(head)) {
            return EncryptionType.HYBRID;
        }
        if (startsWith(head, ZIP_HEADER) || isText(head) || length % AES_BLOCK_SIZE != 0) {
            return EncryptionType.UNVERSCHLUESSELT;
        }
        return EncryptionType.PASSWORT;
    }

    private static boolean startsWith(final byte[] data, final byte[] prefix) {
        return data.length >= prefix.length && Arrays.equals(data, 0, prefix.length, prefix, 0, prefix.length);
    }

    /**
     * Text hat keine Steuerzeichen ausser Tabulator und Zeilenumbruechen; leere Daten gelten als Text.
     */
    private static boolean isText(final byte[] head) {
        for (final byte b : head) {
            if ((b >= 0 && b < 0x20 && b != '\t' && b != '\n' && b != '\r') || b == 0x7F) {
                return false;
            }
        }
        return true;
    }

}
