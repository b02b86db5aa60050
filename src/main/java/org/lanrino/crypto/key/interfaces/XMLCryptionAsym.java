/*
 * Contract for encrypting an XML document for several public-key recipients and decrypting it with
 * a list of private keys.
 */
package org.lanrino.crypto.key.interfaces;

import java.security.PrivateKey;
import java.util.List;

import org.w3c.dom.Document;

public interface XMLCryptionAsym {
	public Document encryptedXMLDoc(Document srcDoc, List<MyPublicKey> publicKeys, String tagName, String encryptedKeyTag) throws Exception;
	public Document decryptXMLDoc(Document encryptedDoc, List<PrivateKey> privateKeys, String tagName) throws Exception;
}
