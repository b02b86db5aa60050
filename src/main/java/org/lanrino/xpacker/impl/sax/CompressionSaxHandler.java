/*
 * Rewrites the content of chosen XML elements, which processDocument gets as one serialized
 * element string. When compressing, the content is gzipped, Base64-encoded and prefixed with a
 * marker comment; when decompressing, comments are stripped and the Base64 content is unzipped
 * back to text. The static methods create a handler in the wanted mode and pass the files and
 * element names to parse from SaxHandler, with "patient" and "qs_data" as the default names.
 * Content that does not look compressed passes decompression unchanged.
 */
package org.lanrino.xpacker.impl.sax;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.codec.binary.Base64;
import org.xml.sax.SAXException;

public class CompressionSaxHandler extends SaxHandler {
    /**
     * Put before the Base64 text when compressing; decompression removes it through COMMENT_REGEX.
     */
    private static final String VERSION_COMMENT = "<!-- Komprimiert mit XPacker >= v0.4 -->";
    /**
     * The lazy match and [\s\S] remove each comment on its own, across line breaks, e.g.
     * "<!--a-->X<!--b-->" becomes "X".
     */
    private static final String COMMENT_REGEX = "<!--[\\s\\S]*?-->";
    /**
     * Fixed per instance: true compresses, false decompresses.
     */
    private final boolean compress;

    public CompressionSaxHandler(boolean compress) {
        this.compress = compress;
    }

    public static void compress(File inputFile, File outputFile, String[] elementsToCompress) throws SAXException, IOException {
        new CompressionSaxHandler(true).parse(inputFile, outputFile, elementsToCompress);
    }

    public static void decompress(File inputFile, File outputFile, String[] elementsToCompress) throws SAXException, IOException {
        new CompressionSaxHandler(false).parse(inputFile, outputFile, elementsToCompress);
    }

    public static void compress(File inputFile, File outputFile) throws SAXException, IOException {
        compress(inputFile, outputFile, new String[]{"patient", "qs_data"});
    }

    public static void decompress(File inputFile, File outputFile) throws SAXException, IOException {
        decompress(inputFile, outputFile, new String[]{"patient", "qs_data"});
    }

    private static byte[] compressString(String text) {
        byte[] result = null;
        try {
            byte[] bytesUTF8 = text.getBytes(StandardCharsets.UTF_8);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream zipOut = new GZIPOutputStream(out);
            zipOut.write(bytesUTF8);
            // Closing writes the gzip trailer, so the bytes must be taken after close.
            zipOut.close();
            result = out.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static String decompressByteArray(byte[] compressedBytes) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPInputStream zipIn = new GZIPInputStream(new ByteArrayInputStream(compressedBytes))) {
            int bytesRead;
            byte[] buffer = new byte[1024];
            // Reads in 1024-byte chunks until read returns -1; decoding as UTF-8 reverses
            // compressString.
            while ((bytesRead = zipIn.read(buffer)) != -1) {
                out.write(buffer, 0, bytesRead);
            }
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    private String compressDocument(String doc) throws IOException {
        // A whole string such as "<a/>" has no content and is returned as it is.
        if (doc.matches("^<[^>]+\\/>$")) return doc;
        // Start- und Endtag auslesen
        String startTag = doc.substring(0, doc.indexOf('>') + 1);
        // Content lies between the first '>' and the last '<', e.g. "<patient
        // id=\"1\">abc</patient>" gives "<patient id=\"1\">", "abc" and "</patient>".
        String content = doc.substring(doc.indexOf('>') + 1, doc.lastIndexOf('<'));
        String endTag = doc.substring(doc.lastIndexOf('<'));

        // Gegebenenfalls den Inhalt komprimieren, oder zuvor komprimierten Inhalt dekomprimieren
        if (compress) {
            byte[] contentByteArray = compressString(content);
            // Example: content "abc" becomes VERSION_COMMENT followed by the Base64 of its gzip
            // bytes.
            content = VERSION_COMMENT + Base64.encodeBase64String(contentByteArray);
        } else {
            // Removing the comments and trimming leaves bare Base64 text, so the element check
            // below sees only content.
            content = content.replaceAll(COMMENT_REGEX, "").trim();
            if (content.indexOf('<') != -1) return doc; // Enthält noch Elemente: nicht komprimiert, unverändert zurückgeben.
            byte[] contentByteArray = Base64.decodeBase64(content);
            // Ohne gzip-Kennung (1f 8b), z.B. reiner Text oder leerer Inhalt: nicht komprimiert, unverändert zurückgeben.
            if (contentByteArray.length < 2 || contentByteArray[0] != (byte) 0x1f || contentByteArray[1] != (byte) 0x8b) return doc;
            content = decompressByteArray(contentByteArray);
        }

        // The start and end tags stay as they were; only the content changes.
        return startTag + content + endTag;
    }

    @Override
    public String processDocument(String docString, String elementName) throws IOException {
        return compressDocument(docString);
    }

}
