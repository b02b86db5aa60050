package org.lanrino.crypto.key.interfaces;

import java.io.InputStream;
import java.security.interfaces.RSAPublicKey;

import org.apache.xml.security.exceptions.XMLSecurityException;
import org.xml.sax.SAXException;

/**
 * Prüft die Verwendung von Schlüsseln in einem xml File.
 */
public interface KeyUsageVerifier {

  /**
   * Modulus für Darstellung des Schlüssels.
   *
   * @param publicKey the public key
   * @return String
   */
  String getModulus(RSAPublicKey publicKey);

  /**
   * Liest xml File aus und prüft ob der Key bereits dafür verwendet wurde.
   *
   * @param xmlStream the external form IS
   * @param publicKey the public key
   * @param tag the tag
   * @return true, wenn Schlüssel gefunden wurde.
   * @throws SAXException the SAX exception
   * @throws XMLSecurityException XMLSecurityException
   */
  boolean keyHasBeenUsedForTagEncryption(InputStream xmlStream, RSAPublicKey publicKey, String tag)
      throws SAXException, XMLSecurityException;

}
