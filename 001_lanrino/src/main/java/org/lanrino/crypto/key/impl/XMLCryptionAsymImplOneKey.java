/*
 * Encrypts the contents of every element with a given tag name in a DOM document, using one
 * symmetric key from the KeyGetter with the AES-128 cipher, and wraps that key with RSA-OAEP once
 * per public key. Each wrapped key goes into a KeyInfo element at the front of a key container
 * element, which is created under the first "header" element if absent. Decryption picks the
 * EncryptedKey elements whose Id equals the tag name, tries every private key on them, removes
 * their KeyInfo wrappers and decrypts each EncryptedData found under elements of that tag. Both
 * directions change and return the passed document and advance the shared Status once per element
 * processed.
 */
package org.lanrino.crypto.key.impl;

import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.List;

import org.apache.xml.security.Init;
import org.apache.xml.security.encryption.EncryptedKey;
import org.apache.xml.security.encryption.XMLCipher;
import org.apache.xml.security.encryption.XMLEncryptionException;
import org.apache.xml.security.keys.KeyInfo;
import org.lanrino.crypto.key.interfaces.KeyGetter;
import org.lanrino.crypto.key.interfaces.MyPublicKey;
import org.lanrino.crypto.key.interfaces.XMLCryptionAsym;
import org.lanrino.packer.shared.error.Errors;
import org.lanrino.packer.shared.error.ValidationErrorException;
import org.lanrino.xpacker.impl.Status;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Bietet Moeglichkeiten, Dokuemente XML logisch zu verschluesseln.
 * <p>
 * Fuer alle Tags wird ein einziger symmetrischer Schluessel benutzt, der fuer jeden oeffentlichen
 * Schluessel in einem eigenen EncryptedKey-Element abgelegt wird.
 *
 */
public class XMLCryptionAsymImplOneKey implements XMLCryptionAsym {

    private static final Logger LOGGER = LoggerFactory.getLogger(XMLCryptionAsymImplOneKey.class);
    /**
     * Supplies the symmetric content key; the second constructor replaces the default set by the
     * first.
     */
    private KeyGetter keyGetter;
    private Status status;

    /**
     * Konstruktor. Initialisiert die XML-Security.
     *
     * @param status - fuer die Darstellung des Fortschritts
     * @throws NoSuchAlgorithmException bei fehlendem Algorithmus
     */
    public XMLCryptionAsymImplOneKey(Status status) throws NoSuchAlgorithmException {
        // The XML security library must be set up before any XMLCipher is obtained; the check
        // keeps later instances from initializing it again.
        if (!Init.isInitialized()) {
            Init.init();
        }
        this.keyGetter = new KeyGetterImpl();
        this.status = status;
    }

    /**
     * Konstruktor. Initialisiert die XML-Security. Erlaubt Vorgabe die Art der Keys
     * zu steuern, die benutzten werden
     *
     * @param status    - fuer die Darstellung des Fortschritts
     * @param keyGetter - das Objekt, dass die Keys beschafft, die zur Verschlueselung der Daten herangezogen werden.
     * @throws NoSuchAlgorithmException bei fehlendem Algorithmus
     * @see KeyGetter, KeyGetterImpl
     */
    public XMLCryptionAsymImplOneKey(Status status, KeyGetter keyGetter) throws NoSuchAlgorithmException {
        this(status);
        // this(status) has already built a default KeyGetterImpl, which is overwritten here.
        this.keyGetter = keyGetter;
    }


    @Override
    public Document encryptedXMLDoc(Document doc, List<MyPublicKey> pubKeys, String tag, String encryptedKeyTag) throws Exception {
        LOGGER.debug("encryptedXMLDoc für #{} Schlüssel, tag {}, encryptedKeyTag {}", pubKeys.size(), tag, encryptedKeyTag);
        // One key serves all recipients and all tagged elements, so any single private key that
        // unwraps it can decrypt everything.
        Key kd = keyGetter.newSymmetricKey();

        for (final MyPublicKey pubKey : pubKeys) {
            // EncryptedKey mit Public Key verschluesseln
            EncryptedKey ek = getEncryptedKey(doc, pubKey.getPublicKey(), kd);
            // The EncryptedKey Id is the tag name; decryptXMLDoc selects keys by comparing this Id
            // with its own tagname, so both calls must use the same string.
            ek.setId(tag);

            // Key_Info erzeugen mit RSA verschluessleten Keys
            KeyInfo kif = new KeyInfo(doc);
            kif.setId(pubKey.getKeyID());
            kif.add(ek);
            kif.add(pubKey.getPublicKey());

            // KeyInfo im Tag encryptedKeyTag (header) einzufuegen
            // wenn header nicht vorhanden, erzeuge header-tag
            NodeList keyTagNodes = doc.getElementsByTagName(encryptedKeyTag);
            // If the key container is missing, it is created under the first header element;
            // without a header the call throws on the first public key.
            if (keyTagNodes == null || keyTagNodes.getLength() <= 0) {
                NodeList head = doc.getElementsByTagName("header");
                if (head == null || head.getLength() <= 0) {
                    throw Errors.KeyTagIsMissing.createInstance("header|" + encryptedKeyTag);
                }
                Element header = (Element) head.item(0);
                Element el = doc.createElement(encryptedKeyTag);
                header.appendChild(el);
                // Queried again so that item(0) below is the newly added container.
                keyTagNodes = doc.getElementsByTagName(encryptedKeyTag);
            }
            Element header = (Element) keyTagNodes.item(0);
            Node keyNode = kif.getElement();
            // Inserting before the first child puts each new KeyInfo at the front, so with keys A
            // then B the container holds B's KeyInfo before A's; an empty container simply
            // receives it as its only child.
            header.insertBefore(keyNode, header.getFirstChild());
        }

        // verschluesselte Tags einsetzen
        NodeList nodes = doc.getElementsByTagName(tag);
        int all = nodes.getLength();
        LOGGER.debug("{}:{}", tag, all);
        XMLCipher xcipher = XMLCipher.getInstance(XMLCipher.AES_128);
        xcipher.init(XMLCipher.ENCRYPT_MODE, kd);
        xcipher.setSecureValidation(true);
        for (int i = 0; i < nodes.getLength(); i++) {
            Element el = (Element) nodes.item(i);
            this.statusOut();
            // With content set to true only the element's children are replaced by EncryptedData,
            // so the element itself stays and the list of tagged elements keeps its length.
            xcipher.doFinal(doc, el, true);
        }
        return doc;
    }

    /**
     * Called once per element, just before that element is encrypted or decrypted.
     */
    private void statusOut() {
        status.inc();
        LOGGER.debug("{}", status.percent());
    }

    @Override
    public Document decryptXMLDoc(Document doc, List<PrivateKey> privKeys, String tagname) throws Exception {
        // Stays null if no private key unwraps any matching EncryptedKey.
        Key kd = null;
        // Für Fehler, kann aber passieren wenn Tags nicht verschlüsselt
        List<Element> encryptedKeys = getKeyElement(tagname, doc.getElementsByTagNameNS("http://www.w3.org/2001/04/xmlenc#", "EncryptedKey"), "Id");

        // Every private key is tried on every EncryptedKey; a failure throws before assignment, so
        // with keys A and B where only A fits, kd keeps A's result.
        for (final Element el : encryptedKeys) {
            for (final PrivateKey key : privKeys) {
                try {
                    kd = getKeyFromEncryptedKey(el, key);
                } catch (XMLEncryptionException e) {
                    LOGGER.debug("Tag: {} konnte nicht mit {} entschlüsselt werden", tagname, key);
                }
            }
        }

        // Without a key this is only an error when some tagged element holds EncryptedData; tags
        // that were never encrypted pass through.
        if (kd == null && checkNodesForEncryptedContent(doc, tagname)) {
            String detailMsg = "Entweder wurde kein Schluessel zur Entschluesselung von " + tagname
                    + " gefunden oder der Schluessel konnte nicht mit dem privaten Schluessel entschluesselt werden.";
            throw Errors.DecryptionFailed.createInstance(tagname, detailMsg);
        }

        // EncryptedKey Nodes löschen
        for (final Element el : encryptedKeys) {
            Node nodeKeyInfo = el.getParentNode();
            Node nodeKey = nodeKeyInfo.getParentNode();
            nodeKey.removeChild(nodeKeyInfo);
        }

        // Alle "EncryptedData" Nodes unter tagname Nodes entschlüsseln
        NodeList encryptTagNodes = doc.getElementsByTagName(tagname);

        XMLCipher xcipher = XMLCipher.getInstance(XMLCipher.AES_128);
        xcipher.init(XMLCipher.DECRYPT_MODE, kd);
        xcipher.setSecureValidation(true);
        for (int i = 0; i < encryptTagNodes.getLength(); i++) {
            Element el = (Element) encryptTagNodes.item(i);
            NodeList nd = el.getElementsByTagNameNS("http://www.w3.org/2001/04/xmlenc#", "EncryptedData");
            for (int j = 0; j < nd.getLength(); j++) {
                Element encryptedData = (Element) nd.item(j);
                try {
                    statusOut();
                    xcipher.doFinal(doc, encryptedData);
                } catch (XMLEncryptionException e) {
                    // A failing decryption is reported as DecryptionFailed with the corrupt-data
                    // message, keeping the library exception as its cause.
                    final ValidationErrorException error = Errors.DecryptionFailed.createInstance(tagname, Errors.DataToEncryptAreCorrupt.createInstance(tagname).getMessage());
                    error.initCause(e);
                    throw error;
                }
            }
        }
        return doc;
    }

    /**
     * True as soon as one element with the tag name contains EncryptedData at any depth.
     */
    private boolean checkNodesForEncryptedContent(Document doc, String tagname) {
        NodeList nodes = doc.getElementsByTagName(tagname);
        for (int i = 0; i < nodes.getLength(); i++) {
            Element el = (Element) nodes.item(i);
            NodeList enclist = el.getElementsByTagNameNS("http://www.w3.org/2001/04/xmlenc#", "EncryptedData");
            if (enclist.getLength() > 0) {
                return true;
            }
        }
        return false;
    }

    private List<Element> getKeyElement(String tagName, NodeList nodeListKeys, String attribut) {
        List<Element> elements = new ArrayList<>();
        for (int i = 0; i < nodeListKeys.getLength(); i++) {
            Element el = (Element) nodeListKeys.item(i);
            // Exact, case-sensitive comparison of the attribute with the tag name.
            if (el.getAttribute(attribut).equals(tagName)) {
                elements.add(el);
            }
        }
        return elements;
    }

    /**
     * Wraps the content key under the public key with RSA-OAEP; the returned EncryptedKey is not
     * yet in the tree, the caller adds it to a KeyInfo.
     */
    private EncryptedKey getEncryptedKey(Document doc, PublicKey pubKey, Key keyToEncrypt) throws XMLEncryptionException {
        XMLCipher keyCipher = XMLCipher.getInstance(XMLCipher.RSA_OAEP);
        keyCipher.init(XMLCipher.WRAP_MODE, pubKey);
        keyCipher.setSecureValidation(true);
        return keyCipher.encryptKey(doc, keyToEncrypt);
    }

    /**
     * A private key that does not match makes loading or unwrapping throw XMLEncryptionException,
     * which decryptXMLDoc catches; on success the key is rebuilt for the AES-128 algorithm.
     */
    private Key getKeyFromEncryptedKey(Element el, PrivateKey privKey) throws XMLEncryptionException {
        XMLCipher keyCipher = XMLCipher.getInstance(XMLCipher.RSA_OAEP);
        keyCipher.init(XMLCipher.UNWRAP_MODE, privKey);
        keyCipher.setSecureValidation(true);
        EncryptedKey encryptedKey = keyCipher.loadEncryptedKey(el);
        return keyCipher.decryptKey(encryptedKey, XMLCipher.AES_128);
    }
}
