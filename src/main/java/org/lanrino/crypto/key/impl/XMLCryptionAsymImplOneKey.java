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
 * Klasse zum verschluesseln eines XMLObjektes.<br>
 * Vorbedingung 1. Das Objekt besteht aus unterschiedlichsten Knoten.<br>
 * Vorbdingung 2. Jeder Knoten muss einen namen haben.<br>
 * Alle Knoten, deren Namen nicht dem angegebenen Tag entspricht, werden nicht beruecksichtigt.<br>
 * Alle Knoten, deren Namen gleich ist, werden mit einem Schlüssel verschluesselt, der wiederum mit
 * einem public-Schluessel verschluesselt wird.
 */
public class XMLCryptionAsymImplOneKey implements XMLCryptionAsym {

  private static final Logger LOGGER = LoggerFactory.getLogger(XMLCryptionAsymImplOneKey.class);

  /** The key getter. */
  private KeyGetter keyGetter;

  private final Status status;
  /**
   * Instantiates a new XML cryption asym impl one key.
   *
   * @param status the status
   * @throws NoSuchAlgorithmException the no such algorithm exception
   */
  public XMLCryptionAsymImplOneKey(Status status) throws NoSuchAlgorithmException {
    // XML Security must be initialised before XMLCipher or KeyInfo are used. The check avoids a
    // repeated Init.init call.
    if (!Init.isInitialized()) {
      Init.init();
    }
    // This is the default key source; the second constructor replaces it after this one has run.
    keyGetter = new KeyGetterImpl();

    this.status = status;
  }

  /**
   * Instantiates a new XML cryption asym impl one key.
   *
   * @param status the status
   * @param keyGetter the key getter
   * @throws NoSuchAlgorithmException the no such algorithm exception
   */
  public XMLCryptionAsymImplOneKey(Status status, KeyGetter keyGetter) throws NoSuchAlgorithmException {
    // Chaining keeps the library initialisation and the status assignment, but the default
    // KeyGetterImpl is created and then discarded.
    this(status);
    this.keyGetter = keyGetter;
  }

  /**
   * encryptedXMLDoc.
   *
   * @see org.lanrino.crypto.key.interfaces.XMLCryptionAsym#encryptedXMLDoc(org.w3c.dom.Document,
   *      java.util.List, java.lang.String, java.lang.String)
   */
  @Override
  public Document encryptedXMLDoc(final Document document, final List<MyPublicKey> publicKeys,
      final String tagName, final String encryptedKeyTag)
      throws Exception {
    // A null key list fails here already. An empty list writes no KeyInfo, yet the content is
    // still encrypted, with a key no one can unwrap.
    LOGGER.debug("encryptedXMLDoc für #{} Schlüssel, tag {}, encryptedKeyTag {}",
        publicKeys.size(), tagName, encryptedKeyTag);

    // 1. wir erzeugen einen symetrischen Schlüssel hier Key genannt.
    final Key key = this.keyGetter.newSymmetricKey();

    /*
     * 2. für jeden öffentlichen Schlüssel der Liste wird ein EncryptedKey erzeugt, der den
     * Schlüssel Key verschlüsselt. Dieser wird in ein KeyInfo-Element gepackt und unter dem
     * Element encryptedKeyTag in das Dokument eingefügt.
     */
    for (final MyPublicKey myPublicKey : publicKeys) {
      // a) symetrischen Schlüssel mit dem öffentlichen Schlüssel verschlüsseln
      final EncryptedKey encryptedKey = getEncryptedKey(document, myPublicKey.getPublicKey(), key);

      // - der EncryptedKey erhält den Tagnamen als Id.
      encryptedKey.setId(tagName);

      /*
       * - wir bauen ein neues KeyInfoElement, das
       *
       * <pre>
       * - die Id des Schlüssels,
       * - den verschlüsselten Schlüssel und
       * - den öffentlichen Schlüssel enthält.
       * </pre>
       */

      final KeyInfo keyInfo = new KeyInfo(document);
      // The KeyInfo Id carries the key ID, while the EncryptedKey Id carries tagName.
      // decryptXMLDoc selects EncryptedKey elements by that tagName Id.
      keyInfo.setId(myPublicKey.getKeyID());

      keyInfo.add(encryptedKey);
      keyInfo.add(myPublicKey.getPublicKey());

      // das erste Element mit dem Namen encryptedKeyTag nimmt das KeyInfo auf.
      NodeList list = document.getElementsByTagName(encryptedKeyTag);
      // Without an encryptedKeyTag element, one is created under the first header element. A
      // document with neither fails with KeyTagIsMissing.
      if ((list == null) || (list.getLength() <= 0)) {
        // ist nicht vorhanden wir setzen es unter Header
        // wir schauen also nach, ob es einen Header gibt
        final NodeList headerList = document.getElementsByTagName("header");
        if ((headerList == null) || (headerList.getLength() <= 0)) {
          // header ist auch nicht vorhanden
          throw Errors.KeyTagIsMissing.createInstance("header|" + encryptedKeyTag);
        }
        // haben wir nun einen Header, dann fügen wir unter dem, das EncrypedKeyTag ein
        final Element headerElement = (Element) headerList.item(0);
        final Element newElement = document.createElement(encryptedKeyTag);
        headerElement.appendChild(newElement);
        // The list is queried again so that it holds the new element and item(0) below is not
        // null.
        list = document.getElementsByTagName(encryptedKeyTag);
      }
      final Element keyElement = (Element) list.item(0);
      // Each KeyInfo is inserted as the first child, so with several keys they appear in reverse
      // order of the list.
      keyElement.insertBefore(keyInfo.getElement(), keyElement.getFirstChild());
    }

    // 3. Knoten mit Namen tag suchen
    final NodeList encryptNodes = document.getElementsByTagName(tagName);
    // The count is only logged; the loop below reads the length from the list itself.
    final int all = encryptNodes.getLength();
    LOGGER.debug("{}:{}", tagName, Integer.valueOf(all));

    /*
     * 4. Cipher erzeugen, der mit dem symetrischen Schlüssel die Daten verschlüsselt.
     */

    final XMLCipher xmlCipher = XMLCipher.getInstance(XMLCipher.AES_128);
    // One AES-128 key encrypts every matching element, so the key from keyGetter must fit that
    // algorithm.
    xmlCipher.init(XMLCipher.ENCRYPT_MODE, key);

    xmlCipher.setSecureValidation(true);

    /*
     * 5. der Inhalt jedes gefundenen Elements wird verschlüsselt, das Element selbst bleibt
     * erhalten.
     */
    for (int i = 0; i < encryptNodes.getLength(); i++) {
      final Element encryptElement = (Element) encryptNodes.item(i);
      // Status is advanced once per element here, and once per EncryptedData during decryption.
      statusOut();
      // With content set to true, only the children are replaced by EncryptedData. The element and
      // its name stay, so the live list does not lose it.
      xmlCipher.doFinal(document, encryptElement, true);
    }

    // dann sind wir auch schon fertig
    return document;
  }

  private void statusOut() {
    this.status.inc();
    LOGGER.debug("{}", Double.valueOf(this.status.percent()));
  }

  /**
   * decryptXMLDoc.
   *
   * @see org.lanrino.crypto.key.interfaces.XMLCryptionAsym#decryptXMLDoc(org.w3c.dom.Document, java.util.List,
   *      java.lang.String)
   */
  @Override
  public Document decryptXMLDoc(final Document document, final List<PrivateKey> privateKeys, final String tagname)
      throws Exception {
    /*
     * 1. entschlüssel den Key
     */
    final List<Element> keyElements = getKeyElement(tagname,
        document.getElementsByTagNameNS("http://www.w3.org/2001/04/xmlenc#", "EncryptedKey"), "Id");

    // schlüssel
    Key key = null;

    // Every private key is tried on every matching EncryptedKey. A failed attempt leaves key
    // unchanged, so the last successful unwrap wins.
    for (final Element keyElement : keyElements) {
      // passenden private Key rausfiltern
      for (final PrivateKey privateKey : privateKeys) {
        try {
          // mit jedem Schlüssel ausprobieren, ob er funktioniert.
          key = getKeyFromEncryptedKey(keyElement, privateKey);
        } catch (final XMLEncryptionException xmlEx) {
          LOGGER.debug("Tag: {} konnte nicht mit {} entschlüsselt werden", tagname,
                        privateKey);
        }
      }

    }

    // ist hier kein key(Schlüssel) vorhanden, dann ist das nur ein Fehler,
    // wenn es unter dem Tag verschlüsselte Nodes gibt.
    if ((key == null) && checkNodesForEncryptedContent(document, tagname)) {
      // A missing key is only an error when some element with this name still holds EncryptedData.
      // Otherwise the method continues with key null.
      final String detailMsg = "Entweder wurde kein Schluessel zur Entschluesselung von "
          + tagname + " gefunden oder der Schluessel konnte nicht mit dem privaten "
          + "Schluessel entschluesselt werden.";
      throw Errors.DecryptionFailed.createInstance(tagname, detailMsg);
    }

    // wir löschen alle keyelemente aus dem Dokument
    for (final Element element : keyElements) {
      // The parent of an EncryptedKey is its KeyInfo element, which is removed as a whole. This
      // runs even when no key was found.
      final Node parent = element.getParentNode();
      // entferne das KeyInfo-Element, das den verschlüsselten Schlüssel enthält.

      parent.getParentNode().removeChild(parent);
    }
    // mit dem key(aes) wird jetzt das Dokument entschlüsselt
    final NodeList encryptTagNodes = document.getElementsByTagName(tagname);

    final XMLCipher xmlCipher = XMLCipher.getInstance(XMLCipher.AES_128);
    // When key is null, no EncryptedData is left under the tag, so doFinal below is never reached.
    xmlCipher.init(XMLCipher.DECRYPT_MODE, key);
    xmlCipher.setSecureValidation(true);

    for (int i = 0; i < encryptTagNodes.getLength(); i++) {
      final Element tagElement = (Element) encryptTagNodes.item(i);

      final NodeList encryptedNodes = tagElement.getElementsByTagNameNS(
          "http://www.w3.org/2001/04/xmlenc#", "EncryptedData");

      for (int j = 0; j < encryptedNodes.getLength(); j++) {
        final Element encryptedElement = (Element) encryptedNodes.item(j);
        try {
          this.statusOut();
          // Decryption failures become DecryptionFailed for the tag; other exceptions propagate.
          xmlCipher.doFinal(document, encryptedElement);
        } catch (XMLEncryptionException e) {
          final String details = Errors.DataToEncryptAreCorrupt.createInstance(tagname).getMessage();
          final ValidationErrorException error = Errors.DecryptionFailed.createInstance(tagname, details);
          error.initCause(e);
          throw error;
        }
      }
    }
    return document;
  }

  /**
   * Returns true at the first element with this name that contains EncryptedData in the XML
   * Encryption namespace.
   */
  private boolean checkNodesForEncryptedContent(Document document, String tagname) {
    final NodeList nodes = document.getElementsByTagName(tagname);
    for (int i = 0; i < nodes.getLength(); i++) {
      final Element tagElement = (Element) nodes.item(i);

      final NodeList encryptedNodes = tagElement.getElementsByTagNameNS(
          "http://www.w3.org/2001/04/xmlenc#", "EncryptedData");
      if (encryptedNodes.getLength() > 0) {
        return true;
      }
    }
    return false;
  }

  /**
   * Get-Methode für alle Keys in dem Element des Namens.
   *
   * @param tagName der Name für die Keys
   * @param nodeListKeys Die Liste der Knoten in denen die Keys stehen.
   * @param attribut .attribut, in dem der Schlüssel steht
   * @return die Liste aller keys, die unter dem Tag stehen.
   */
  private List<Element> getKeyElement(final String tagName, final NodeList nodeListKeys,
      final String attribut) {
    final List<Element> elements = new ArrayList<>();
    for (int i = 0; i < nodeListKeys.getLength(); i++) {
      final Element element = (Element) nodeListKeys.item(i);
      // This is an exact, case-sensitive match on the attribute value.
      if (element.getAttribute(attribut).equals(tagName)) {
        elements.add(element);
      }
    }
    return elements;
  }

  /**
   * getEncryptedKey.
   *
   * @param document das Doku.
   * @param publicKey der Schlüssel.
   * @param key der Schlüssel
   * @return Verschlüsselung.
   * @throws XMLEncryptionException the XML encryption exception
   */
  private EncryptedKey getEncryptedKey(final Document document, final PublicKey publicKey,
      final Key key) throws XMLEncryptionException {

    // der Schlüssel wird mit dem RSA verschlüsselt
    // RSA Optimal Asymmetric Encryption Padding (OAEP) with MGF1 Padding
    final XMLCipher keyCipher = XMLCipher.getInstance(XMLCipher.RSA_OAEP);
    // The symmetric key is wrapped with the recipient's public key via RSA-OAEP. The returned
    // EncryptedKey is not yet placed in the document.
    keyCipher.init(XMLCipher.WRAP_MODE, publicKey);
    keyCipher.setSecureValidation(true);
    /*
     * Das ist der Neue Schlüssel, den wir verwenden wollen
     */
    return keyCipher.encryptKey(document, key);

  }

  /**
   * getKeyFromEncryptedKey.
   *
   * @param encryptedKey der verschlüsselte Schlüssel.
   * @param privateKey der private Schlüssel
   * @return den entschlüsselten Schlüssel
   * @throws XMLEncryptionException the XML Encryption exception
   */
  private Key getKeyFromEncryptedKey(Element encryptedKey, final PrivateKey privateKey)
      throws XMLEncryptionException {
    XMLCipher keyCipher = XMLCipher.getInstance(XMLCipher.RSA_OAEP);
    keyCipher.init(XMLCipher.UNWRAP_MODE, privateKey);
    keyCipher.setSecureValidation(true);

    final EncryptedKey encryKey = keyCipher.loadEncryptedKey(encryptedKey);
    // The unwrapped bytes are read as an AES-128 key, matching the cipher used for the content.
    return keyCipher.decryptKey(encryKey, XMLCipher.AES_128);

  }

}
