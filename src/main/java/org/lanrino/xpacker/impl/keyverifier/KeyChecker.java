/*
 * Checks whether one RSA public key from a PEM file was used to encrypt one tag of an XML
 * document. Both constructors end in initialize, which rejects missing inputs, reads the XML file
 * fully into memory, loads the key and sets up a KeyUsageVerifier. Afterwards the check can be run
 * any number of times, and the print method reports it on standard output. File problems are
 * reported as CryptoException instances from Errors.
 */
package org.lanrino.xpacker.impl.keyverifier;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.interfaces.RSAPublicKey;
import java.util.List;

import org.apache.xml.security.exceptions.XMLSecurityException;
import org.lanrino.crypto.key.impl.KeyUsageVerifierImpl;
import org.lanrino.crypto.key.interfaces.KeyUsageVerifier;
import org.lanrino.packer.shared.crypto.CryptographySupportShared;
import org.lanrino.packer.shared.error.Errors;
import org.lanrino.packer.shared.error.crypto.CryptoException;
import org.apache.commons.lang3.StringUtils;
import org.xml.sax.SAXException;

/**
 * Checks whether one public key from a PEM file was used to encrypt one tag in an XML file. All
 * inputs are validated and both files are read in the constructor.
 */
public class KeyChecker {
    /**
     * Filled once by initialize; each check wraps it in a new stream.
     */
    private byte[] xmlFileContent;
    private RSAPublicKey rsaPublicKey;
    private KeyUsageVerifier keyUsageVerifier;
    private String tag;

    /**
     * The size checks give separate errors for none and too many, e.g. two key names raise
     * OnlyOneKeyAllowed, not ExactlyOneKeyNeeded.
     */
    public KeyChecker(final String xmlInputFileName, final List<String> keynames, final List<String> tagnames) throws CryptoException {
        if (xmlInputFileName == null) {
            throw Errors.InputFileIsNotSpecifiedException.createInstance();
        }

        // The null check above must come first, since new File(null) throws NullPointerException.
        final File xmlFile = new File(xmlInputFileName);

        if (keynames == null || keynames.size() == 0) {
            throw Errors.ExactlyOneKeyNeeded.createInstance();
        } else if (keynames.size() > 1) {
            throw Errors.OnlyOneKeyAllowed.createInstance();
        }
        // Only a path is built here; a missing file is found when initialize opens it.
        final File keyFile = new File(keynames.get(0));

        if (tagnames == null || tagnames.size() == 0) {
            throw Errors.ExactlyOneTagNeeded.createInstance();
        } else if (tagnames.size() > 1) {
            throw Errors.OnlyOneTagAllowed.createInstance();
        }
        // A blank tag still passes here and is rejected in initialize.
        final String tag = tagnames.get(0);

        initialize(xmlFile, keyFile, tag);
    }

    /**
     * Skips the list checks, but null files or a blank tag are still rejected in initialize.
     */
    public KeyChecker(final File xmlFile, final File keyFile, final String tag) throws CryptoException {
        initialize(xmlFile, keyFile, tag);
    }

    public boolean keyHasBeenUsedForTagEncryption() throws XMLSecurityException, SAXException {
        // Every call reads the content that the constructor read from the file.
        return keyUsageVerifier.keyHasBeenUsedForTagEncryption(new ByteArrayInputStream(xmlFileContent), rsaPublicKey, tag);
    }

    /**
     * Runs the check once and prints TRUE or FALSE with a German note naming the tag; exceptions
     * from the check reach the caller with nothing printed.
     */
    public void printOutKeyHasBeenUsedForTagEncryption() throws XMLSecurityException, SAXException {
        if (keyHasBeenUsedForTagEncryption()) {
            System.out.println("TRUE (Schluessel wurde für die Verschluesselung von Tag '" + tag + "' verwendet.)");
        } else {
            System.out.println("FALSE (Schluessel wurde nicht für die Verschluesselung von Tag '" + tag + "' verwendet.)");
        }
    }

    /**
     * Checks run in the order XML file, key file, tag, so with several inputs missing only the XML
     * file error is raised; the XML file is likewise read before the key file.
     */
    private void initialize(final File xmlFile, final File keyFile, final String tag) throws CryptoException {
        if (xmlFile == null) {
            throw Errors.InputFileIsNotSpecifiedException.createInstance();
        }
        if (keyFile == null) {
            throw Errors.PublicKeyFileIsNotSpecifiedException.createInstance();
        }
        if (StringUtils.isBlank(tag)) {
            throw Errors.TagIsNotSpecifiedException.createInstance();
        }

        // The XML file is read whole and closed at once, so the check can run more than once.
        try (FileInputStream xmlFileInputStream = new FileInputStream(xmlFile)) {
            xmlFileContent = xmlFileInputStream.readAllBytes();
        } catch (FileNotFoundException e) {
            // This catch has to come before IOException because FileNotFoundException is a
            // subclass of it.
            throw Errors.InputFileIsMissing.createInstance();
        } catch (IOException e) {
            throw Errors.InputFileIOException.createInstance();
        }
        try (FileInputStream keyFileInputStreamLocal = new FileInputStream(keyFile)) {
            CryptographySupportShared cryptoShared = new CryptographySupportShared();
            // The cast throws ClassCastException if the PEM holds a key that is not RSA.
            rsaPublicKey = (RSAPublicKey) cryptoShared.readPublicKeyFromPem(keyFileInputStreamLocal);
        } catch (FileNotFoundException e) {
            throw Errors.KeyFileNotFound.createInstance();
        } catch (IOException e) {
            // Read errors on the key file raise the same InputFileIOException as those on the XML
            // file.
            throw Errors.InputFileIOException.createInstance();
        }
        this.tag = tag;
        keyUsageVerifier = new KeyUsageVerifierImpl();
    }
}
