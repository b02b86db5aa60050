package org.lanrino.xpacker.impl.keyverifier;

import java.util.List;

import org.apache.xml.security.exceptions.XMLSecurityException;
import org.w3c.dom.Document;

/**
 * Hilfsklasse, bei der aus einem Xml-Dokument die KeyId und die Verschlüsselten Tags gelesen werden, und einer KeyTagMap hinzugefügt werden.
 */
public class KeyTagMapInitializer {

    private final Document document;

    /**
     * A null document is accepted here and only fails in readKeys.
     */
    public KeyTagMapInitializer(final Document document) {
        this.document = document;
    }

    /**
     * Liest alle Schlüssel mit ihren Tags aus dem Dokument und trägt sie in eine KeyTagMap ein.
     *
     * @return Die Abbildung zwischen Tag und RSA-SchlüsselID.
     * @throws XMLSecurityException Ein Fehler beim Auslesen der Schlüssel.
     */
    public KeyTagMap readKeys() throws XMLSecurityException {
        // A key found with several encrypted tags ends up with all of them in one list. KeyInfo
        // elements without a key or tag have already been dropped by the helper.
        final KeyTagMap map = new KeyTagMap();

        final List<KeyTagMapInitializerHelper.KeyTagIdPair> keyTagPairs = KeyTagMapInitializerHelper.readKeys(document);
        for (KeyTagMapInitializerHelper.KeyTagIdPair pair : keyTagPairs) {
            map.addKeyToTag(new RSAPublicKeyId(pair.key), pair.tag);
        }
        return map;
    }

}
