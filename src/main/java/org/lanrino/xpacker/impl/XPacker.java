/*
 * Runs one operation chosen by a Configuration: generating a key pair, printing a public key's
 * modulus, checking the key used for tags, or encrypting or decrypting chosen XML elements.
 * running validates through ConfigHelper first and then takes exactly one branch. The crypt path
 * reads the XML into a DOM, compressing the tagged content first when encrypting, and refreshes
 * modification timestamps. It then processes each tag with one shared XMLCryptionAsym and Status
 * and writes the result, decompressing through a temporary file when decrypting. The optional
 * ProgressEvaluator is the only instance state.
 */
package org.lanrino.xpacker.impl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.spec.InvalidKeySpecException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.xml.security.exceptions.Base64DecodingException;
import org.bouncycastle.util.encoders.Base64;
import org.lanrino.crypto.key.impl.KeyGetterImpl;
import org.lanrino.crypto.key.impl.XMLCryptionAsymImplOneKey;
import org.lanrino.crypto.key.interfaces.MyPublicKey;
import org.lanrino.crypto.key.interfaces.XMLCryptionAsym;
import org.lanrino.packer.shared.error.Errors;
import org.lanrino.xpacker.Configuration;
import org.lanrino.xpacker.config.ConfigHelper;
import org.lanrino.xpacker.constants.Constants;
import org.lanrino.xpacker.error.LanrinoError;
import org.lanrino.xpacker.impl.keyverifier.KeyChecker;
import org.lanrino.xpacker.impl.sax.CompressionSaxHandler;
import org.lanrino.xpacker.support.XmlSupport;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Implementation for Packer.
 */
public class XPacker {

	/** Logger. */
	private static final Logger LOGGER = LoggerFactory.getLogger(XPacker.class);

	/**
	 * Null when the no-argument constructor is used; Status then skips progress updates.
	 */
	private ProgressEvaluator evaluator;

	public XPacker() {
	}

	public XPacker(ProgressEvaluator evaluator) {
		this.evaluator = evaluator;
	}

	/**
	 * Checks the correctness of the specified inputs or throws otherwise an
	 * exception
	 */
	public void running(Configuration configuration) throws Exception {
		ConfigHelper configHelper = new ConfigHelper(configuration);
		// A failed check rebuilds the error list so the thrown LanrinoError carries every failure
		// together with the usage text.
		if (!configHelper.checkParameter()) {
			// fail fast with informative result
			throw new LanrinoError(Constants.getArgsError(), configHelper.getParameterErrors());
		} else {
			// Each branch also requires exactly one operation flag; any two flags together fall
			// through to the final else and its usage error.
			if (configuration.isGenKey() && exactlyOneFunctionIsChosen(configuration)) {
				// Writes one pair per key name as name.pub and name.pri, replacing existing files
				// of those names.
				for (String keyName : configuration.getKeyNames()) {
					KeyPair keyPair = new KeyGetterImpl().newAsymmetricKey();
					try (FileOutputStream filePublicKey = new FileOutputStream(keyName + Constants.PUBLIC_KEY_SUFFIX);
							FileOutputStream filePrivateKey = new FileOutputStream(
									keyName + Constants.PRIVATE_KEY_SUFFIX);) {
						saveKeys(keyPair, filePublicKey, filePrivateKey);
					}
				}
			} else if (configuration.isGetModulus() && exactlyOneFunctionIsChosen(configuration)) {
				KeyModulusGetter modulusGetter = new KeyModulusGetter(configuration.getKeyNames());
				modulusGetter.printOutModulus();
			} else if (configuration.isCheckKey() && exactlyOneFunctionIsChosen(configuration)) {
				KeyChecker keyChecker = new KeyChecker(configuration.getXmlInFileName(), configuration.getKeyNames(),
						configuration.getTags());
				keyChecker.printOutKeyHasBeenUsedForTagEncryption();
			} else if ((configuration.isEncrypt() ^ configuration.isDecrypt())
					&& exactlyOneFunctionIsChosen(configuration)) {
				Document document = inputXML(configuration);
				setNewTimeStamp(document);

				List<String> tags = configuration.getTags();
				// Status is built before any tag is processed so its total covers the elements of
				// all tags. It and cryptionAsym are shared across tags, so progress accumulates
				// over the whole run.
				Status status = new Status(document, tags, evaluator);
				XMLCryptionAsym cryptionAsym = new XMLCryptionAsymImplOneKey(status);
				for (String tagname : tags) {
					tagname = tagname.trim();
					if (configuration.isEncrypt()) {
						encrypt(document, tagname, cryptionAsym, configuration);
					} else if (configuration.isDecrypt()) {
						// decrypt returns a Document that replaces the current one, so the next
						// tag works on the decrypted result; encrypt changes the document in
						// place.
						document = decrypt(document, tagname, cryptionAsym, configuration);
					}
				}
				outputXML(configuration, document);
			} else {
				throw new LanrinoError(Constants.getArgsError());
			}

		}

	}

	/**
	 * Sets the V attribute of every modification_dttm element to the current UTC time; this runs
	 * on both the encrypt and decrypt paths.
	 */
	private void setNewTimeStamp(Document document) {
		// replace each modification-Timestamp with a new one
		NodeList modNodes = document.getElementsByTagName("modification_dttm");
		// NodeList des XMLDocuments
		for (int i = 0; i < modNodes.getLength(); i++) { // Jeden Node ersetzen

			Element modElement = (Element) modNodes.item(i); // Wir rufen ein Element-Objekt vom Nodes ab,
			modElement.removeAttribute("V"); // dann löschen gleichnamlichen Attribut "V"
			modElement.setAttribute("V", getDateTime()); // Und setzen neues Attribut mit dem neuen Wert
		}
	}

	/**
	 * Returns the current date and time in UTC
	 * 
	 * @return the date and time in the format yyyy-MM-dd'T'HH:mm:ss'Z'
	 */
	private String getDateTime() {
		// A new formatter per call, because SimpleDateFormat instances are not safe to share
		// between threads; the trailing Z is a literal, made true by the UTC zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		return sdf.format(new Date());
	}

	/**
	 * For encryption the input is first compressed for the given tags into a temporary file, which
	 * is then parsed; for decryption the input file is parsed directly.
	 */
	private static Document inputXML(Configuration config)
			throws ParserConfigurationException, SAXException, IOException {
		Document document;
		if (config.isEncrypt()) {
			File tmp = File.createTempFile("lanrino", "xpacker");
			// Backs up the explicit delete in the finally block if the process ends before that
			// block runs.
			tmp.deleteOnExit();
			try {
				if (config.getXmlInFileName() == null) {
					LOGGER.error("Eingabe-Datei nicht angegeben!");
					throw Errors.InputFileIsMissing.createInstance();
				}
				File input = new File(config.getXmlInFileName());
				List<String> tags = config.getTags();

				FileInputStream xmlIn = null;
				try {
					// Always true with ConfigurationImpl, so the uncompressed branch is taken only
					// by other Configuration implementations.
					if (config.isCompress()) {
						LOGGER.debug("CompressionSaxHandler.compress('{}', '{}', '{}' )", config.getXmlInFileName(),
								tmp.getName(), tags);
						CompressionSaxHandler.compress(input, tmp, tags.toArray(new String[] {}));
						xmlIn = new FileInputStream(tmp);
					} else {
						xmlIn = new FileInputStream(input);
					}
					document = XmlSupport.createDocumentFromIs(xmlIn);
				} catch (FileNotFoundException e) {
					// Fehler bei inputXML() - Datei konnte nicht gelesen werden
					throw Errors.InputFileIsMissing.createInstance();
				} finally {
					if (xmlIn != null) {
						xmlIn.close();
					}
				}
			} finally {
				// The temporary file is removed as soon as parsing ends or fails; a failed delete
				// is logged but does not abort the run.
				if (tmp.exists() && !tmp.delete()) {
					LOGGER.error("Konnte temporäre Datei '{}' (mit möglicherweise sensiblen Daten) nicht löschen!",
							tmp.getAbsolutePath());
				}
			}
		} else {
			if (config.getXmlInFileName() == null) {
				LOGGER.error("Eingabe-Datei nicht angegeben!");
				throw Errors.InputFileIsMissing.createInstance();
			}
			try (InputStream xmlIn = new FileInputStream(config.getXmlInFileName());) {
				document = XmlSupport.createDocumentFromIs(xmlIn);
			} catch (FileNotFoundException e) {
				throw Errors.InputFileIsMissing.createInstance();
			}
		}

		return document;
	}

	private static void outputXML(Configuration config, Document document)
			throws TransformerException, TransformerFactoryConfigurationError, IOException, SAXException {
		// For decryption the DOM is written to a temporary file, which is then decompressed for
		// the tags into the real output file.
		if (config.isDecrypt()) {
			File outputTmp = File.createTempFile("lanrino", "xpacker");
			OutputStream outputStreamTmp = null;
			try {
				outputStreamTmp = new FileOutputStream(outputTmp);
				xmlOut(document, outputStreamTmp);

				if (config.getXmlOutFilename() == null) {
					LOGGER.error("Ausgabe-Datei nicht angegeben!");
					throw Errors.OutputFileCreationFailed.createInstance();
				}
				List<String> tags = config.getTags();
				File outputFile = new File(config.getXmlOutFilename());
				// Writes only when the target is absent or is an existing writable regular file; a
				// directory or read-only file raises OutputFileCreationFailed.
				if (!outputFile.exists()
						|| (outputFile.exists() && outputFile.isFile() && outputFile.canWrite())) {
					LOGGER.debug("CompressionSaxHandler.decompress('{}', '{}', '{}' )", outputTmp.getName(),
							config.getXmlOutFilename(), tags);
					CompressionSaxHandler.decompress(outputTmp, new File(config.getXmlOutFilename()),
							tags.toArray(new String[] {}));
				} else {
					// Ziel existiert, ist aber keine beschreibbare Datei
					throw Errors.OutputFileCreationFailed.createInstance();
				}
			} catch (FileNotFoundException e) {
				throw Errors.OutputFileCreationFailed.createInstance();
			} finally {
				// The stream is closed before deletion, since an open file cannot be deleted on
				// some platforms; a failed delete is only logged.
				if (outputStreamTmp != null) {
					outputStreamTmp.close();
				}
				if (!outputTmp.delete()) {
					LOGGER.error("Konnte temporäre Datei '{}' (mit möglicherweise sensiblen Daten) nicht löschen!",
							outputTmp.getAbsolutePath());
				}
			}
		} else { // encrypt
			if (config.getXmlOutFilename() == null) {
				LOGGER.error("Ausgabe-Datei nicht angegeben!");
				throw Errors.OutputFileCreationFailed.createInstance();
			}
			try (OutputStream outputStream = new FileOutputStream(config.getXmlOutFilename());) {
				xmlOut(document, outputStream);
			} catch (FileNotFoundException e) {
				throw Errors.OutputFileCreationFailed.createInstance();
			}
		}
	}

	/**
	 * An explicit private key in the configuration takes precedence. Otherwise each key name is
	 * opened as a file path as given, without the .pri suffix that key generation appends. A
	 * missing file and an unreadable key map to different errors.
	 */
	static Document decrypt(Document document, String tagname, XMLCryptionAsym cryptionAsym, Configuration config)
			throws Exception {

		List<PrivateKey> privateKeys = new ArrayList<>();
		PrivateKey explPrivateKey = config.getPrivateKey();
		if (explPrivateKey != null) {
			privateKeys.add(explPrivateKey);
		} else {
			for (String keyName : config.getKeyNames()) {
				try (FileInputStream in = new FileInputStream(keyName);) {
					privateKeys.add(new KeyGetterImpl().readRSAPrivateKey(in));
				} catch (FileNotFoundException e) {
					throw Errors.KeyFileNotFound.createInstance();
				} catch (InvalidKeySpecException | Base64DecodingException e) {
					throw Errors.PrivateKeyFileIsErroneous.createInstance();
				}
			}
		}
		return cryptionAsym.decryptXMLDoc(document, privateKeys, tagname);
	}

	/**
	 * Builds one key id per public key and tag. With no in-memory key, "keys/main.pub" and tag
	 * "data" give "main.pub-data-" followed by the project version from the bundle.
	 */
	@SuppressWarnings("deprecation")
	static void encrypt(Document document, String tagname, XMLCryptionAsym cryptionAsym, Configuration config)
			throws Exception {
		List<MyPublicKey> publicKeys = new ArrayList<>();
		if (null == config.getPublicKey()) {
			for (String keyname : config.getKeyNames()) {
				FileInputStream in = null;
				try {
					try {
						in = new FileInputStream(keyname);
					} catch (FileNotFoundException e1) {
						throw Errors.KeyFileNotFound.createInstance();
					}
					try {
						publicKeys.add(new MyPublicKey(new File(keyname).getName() + "-" + tagname + "-"
								+ Constants.getString("project.version"),
								new KeyGetterImpl().readRSAPublicKey(in)));
					} catch (InvalidKeySpecException | Base64DecodingException e) {
						throw Errors.PublicKeyFileIsErroneous.createInstance();
					}
				} finally {
					if (in != null) {
						in.close();
					}
				}
			}
		} else {
			String suffix = "-" + tagname + "-" + Constants.getString("project.version");
			// A null or blank id falls back to "noKeyIdProvided"; the tag and version suffix is
			// still appended.
			String praefix = (config.getPublicKeyId() == null || config.getPublicKeyId().isBlank())
					? "noKeyIdProvided"
					: config.getPublicKeyId();
			publicKeys.add(new MyPublicKey(praefix + suffix, config.getPublicKey()));
		}
		// The configured key tag names the element that receives the added key.
		cryptionAsym.encryptedXMLDoc(document, publicKeys, tagname, config.getEncryptedKeyTag());
	}

	private static void saveKeys(KeyPair keyPair, FileOutputStream filePublicKey, FileOutputStream filePrivateKey)
			throws IOException {
		// Stores the Base64 text of each key's standard encoded form, without PEM header or footer
		// lines.
		filePublicKey.write(Base64.encode(keyPair.getPublic().getEncoded()));
		filePrivateKey.write(Base64.encode(keyPair.getPrivate().getEncoded()));
	}

	private static void xmlOut(Document document, OutputStream outputStream)
			throws TransformerException, TransformerFactoryConfigurationError {
		// A default transformer performs an identity copy of the DOM into the stream.
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document),
				new StreamResult(outputStream));
	}

	/**
	 * Counts the five operation flags and returns true only when exactly one is set.
	 */
	private boolean exactlyOneFunctionIsChosen(Configuration configuration) {
		int i = 0;
		if (configuration.isGenKey()) {
			i++;
		}
		if (configuration.isEncrypt()) {
			i++;
		}
		if (configuration.isDecrypt()) {
			i++;
		}
		if (configuration.isGetModulus()) {
			i++;
		}
		if (configuration.isCheckKey()) {
			i++;
		}
		return i == 1;
	}
}
