/*
 * Collects pairs of RSA public key and tag from a DOM document by walking every ds:KeyInfo
 * element. For each element, the key comes from its RSA key value and the tag from the Id of its
 * first EncryptedKey child. One XMLCipher is set up per readKeys call, after Init.init, and reused
 * for every EncryptedKey. Elements without a key or with a blank Id are dropped, so the list can
 * be shorter than the number of KeyInfo elements, or empty.
 */
package org.lanrino.xpacker.impl.keyverifier;

import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.List;

import org.apache.xml.security.Init;
import org.apache.xml.security.encryption.EncryptedKey;
import org.apache.xml.security.encryption.XMLCipher;
import org.apache.xml.security.encryption.XMLEncryptionException;
import org.apache.xml.security.exceptions.XMLSecurityException;
import org.apache.xml.security.keys.KeyInfo;
import org.apache.xml.security.keys.keyresolver.implementations.RSAKeyValueResolver;
import org.apache.commons.lang3.StringUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Hilfsklasse, bei der aus einem Xml-Dokument die Schlüssel und die Verschlüsselten Tags als Paare gelesen werden.
 */
public class KeyTagMapInitializerHelper {

    /**
     * Plain holder whose package-private fields KeyTagMapInitializer reads directly.
     */
    public static class KeyTagIdPair {
        RSAPublicKey key;
        String tag;
    }


    public static List<KeyTagIdPair> readKeys(final Document document) throws XMLSecurityException {
        final List<KeyTagIdPair> result = new ArrayList<>();

        // The search goes by namespace and local name, so any prefix matches, and it returns
        // nested KeyInfo elements too, in document order.
        final NodeList keyInfoElements = document.getElementsByTagNameNS("http://www.w3.org/2000/09/xmldsig#", "KeyInfo");

        XMLCipher cipher = initCipher();

        for (int i = 0; i < keyInfoElements.getLength(); i++) {
            final KeyTagIdPair keyTagIdPair = new KeyTagIdPair();
            final Element keyInfoElement = (Element) keyInfoElements.item(i);

            // Schlüssel auslesen
            keyTagIdPair.key = extractPublicKey(keyInfoElement);
            // Tag aus der Id des EncryptedKey auslesen.
            keyTagIdPair.tag = extractTagString(keyInfoElement, cipher);

            // Example: a KeyInfo with an RSA key but no EncryptedKey child gets tag null and is
            // not added.
            if (!StringUtils.isBlank(keyTagIdPair.tag) && keyTagIdPair.key != null) {
                result.add(keyTagIdPair);
            }
        }
        return result;
    }

    /**
     * Initialisiert einen XMLCipher.
     *
     * @return Der initialisierte XMLCipher.
     * @throws XMLEncryptionException Ein Fehler beim Initialisieren.
     */
    private static XMLCipher initCipher() throws XMLEncryptionException {
        // Init.init sets up the Apache XML Security library and has to run before
        // XMLCipher.getInstance.
        Init.init();
        // initialize cipher
        XMLCipher xmlCipher = XMLCipher.getInstance();
        // No key is given, as this cipher is only used to parse EncryptedKey elements through
        // loadEncryptedKey.
        xmlCipher.init(XMLCipher.DECRYPT_MODE, null);
        return xmlCipher;
    }

    private static RSAPublicKey extractPublicKey(Element keyInfoElement) throws XMLSecurityException {
        // The second argument is the base URI, left null here.
        final KeyInfo keyInfo = new KeyInfo(keyInfoElement, null);
        RSAKeyValueResolver rsaKeyValueResolver = new RSAKeyValueResolver();
        // Without this resolver, getPublicKey would not build a key from an RSAKeyValue element of
        // this KeyInfo.
        keyInfo.registerInternalKeyResolver(rsaKeyValueResolver);
        return (RSAPublicKey) keyInfo.getPublicKey();
    }

    private static String extractTagString(final Element keyInfoElement, final XMLCipher xmlCipher) throws XMLEncryptionException {
        // Erstes EncryptedKey-Kindelement suchen.
        for (Node child = keyInfoElement.getFirstChild(); child != null; child = child.getNextSibling()) {
            // Only direct children are scanned and the namespace is ignored; the first match wins.
            if ("EncryptedKey".equals(child.getLocalName())) {
                final Element encryptedKeyelement = (Element) child;
                EncryptedKey encKey = xmlCipher.loadEncryptedKey(encryptedKeyelement);
                // The Id attribute holds the tag name; if it is missing, the blank check in
                // readKeys drops the pair.
                return encKey.getId();
            }
        }
        return null;
    }

}
