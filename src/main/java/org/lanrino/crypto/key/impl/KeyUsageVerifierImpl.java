package org.lanrino.crypto.key.impl;

import java.io.IOException;
import java.io.InputStream;
import java.security.interfaces.RSAPublicKey;
import java.util.Objects;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.xml.security.exceptions.XMLSecurityException;
import org.lanrino.crypto.key.interfaces.KeyUsageVerifier;
import org.lanrino.packer.shared.crypto.RSAModulus;
import org.lanrino.packer.shared.error.Errors;
import org.lanrino.xpacker.impl.keyverifier.KeyTagMap;
import org.lanrino.xpacker.impl.keyverifier.KeyTagMapInitializer;
import org.lanrino.xpacker.impl.keyverifier.RSAPublicKeyId;
import org.lanrino.xpacker.support.XmlSupport;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * The Class KeyUsageVerifierImpl.
 */
public class KeyUsageVerifierImpl implements KeyUsageVerifier {
  
  /** {@inheritDoc} */
  @Override
  public String getModulus(RSAPublicKey publicKey) {

    // A null key fails here with a NullPointerException carrying this message, before any modulus
    // is built.
    Objects.requireNonNull(publicKey, "PublicKey ist null.");

    RSAModulus modulus = new RSAModulus(publicKey);
    return modulus.getUnsignedModulusBase64Encoded();
  }

  /**
   * Liest xml File aus und prüft ob der Key bereits dafür verwendet wurde.
   * 
   * @param xmlStream the external form IS.
   * @param publicKey the public key.
   * @param tag tag des datensatzes indem der key vorkommt.
   * @return true, wenn der publickey innherhalb eines keyinfo tags gefunden wurde.
   * @throws SAXException the SAX exception
   * @throws XMLSecurityException XMLSecurityException
   */
  @Override
  public boolean keyHasBeenUsedForTagEncryption(InputStream xmlStream, RSAPublicKey publicKey, String tag)
      throws SAXException, XMLSecurityException {
    // The whole stream is parsed into a DOM first, so the input is held in memory completely.
    // SAXException and XMLSecurityException propagate unchanged.
    try {
      Document doc = XmlSupport.createDocumentFromIs(xmlStream);

      KeyTagMap map = new KeyTagMapInitializer(doc).readKeys();
      return map.keyIsUsedForTag(new RSAPublicKeyId(publicKey), tag);

    } catch (IOException e) {
      // I/O and parser configuration failures are turned into the project's own error instances,
      // and the caught exception is not attached to them.
      throw Errors.InputFileIOException.createInstance();
    } catch (ParserConfigurationException e) {
      throw Errors.XMLParserConfigurationException.createInstance();
    }

  }

}
