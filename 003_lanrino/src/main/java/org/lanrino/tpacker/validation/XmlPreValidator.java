package org.lanrino.tpacker.validation;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.lanrino.packer.shared.error.Errors;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Prüft eine XML-Datei vor der Transportverschlüsselung.
 */
public final class XmlPreValidator {

    private static final String VERSICHERTENID = "VERSICHERTENID";

    private XmlPreValidator() {
    }

    /**
     * Wirft {@link Errors.TPackerFileNotValid}, wenn ein Element VERSICHERTENID Klartext enthält,
     * und {@link Errors.TPackerFileValidationFailed}, wenn die Datei nicht gelesen werden kann.
     *
     * @param path Pfad der XML-Datei
     */
    public static void throwErrorOnEncryptionAndOccuranceOfVersichterenIdInXml(final String path) {
        final boolean[] found = {false};
        try {
            final SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            factory.newSAXParser().parse(new File(path), new DefaultHandler() {
                private int depthInId;

                @Override
                public void startElement(String uri, String localName, String qName, Attributes attributes) {
                    if (depthInId > 0 || VERSICHERTENID.equals(localName)) {
                        depthInId++;
                    }
                }

                @Override
                public void endElement(String uri, String localName, String qName) {
                    if (depthInId > 0) {
                        depthInId--;
                    }
                }

                @Override
                public void characters(char[] ch, int start, int length) {
                    // only text directly inside VERSICHERTENID; encrypted content is an element
                    if (depthInId == 1 && !new String(ch, start, length).isBlank()) {
                        found[0] = true;
                    }
                }
            });
        } catch (SAXException | IOException | ParserConfigurationException e) {
            throw Errors.TPackerFileValidationFailed.createInstance();
        }
        if (found[0]) {
            throw Errors.TPackerFileNotValid.createInstance();
        }
    }
}
