package org.lanrino.tpacker.cli;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.List;

import org.lanrino.tpacker.cli.impl.ConfigurationImpl;
import org.lanrino.tpacker.impl.TPacker;

/**
 * Stellt alle Methoden, welche der Packer zur Verfuegung stellt, bereit.
 * Diese Methoden werden ueber der Api aufgerufen. Daher dient diese Klasse als Vermittler zwischen Api-Aufruf und den Implementierunge im Packer.
 *
 */
public final class Api {

	/**
	 * Holds only static methods and cannot be instantiated.
	 */
	private Api() {
	}

	/**
	 * Packt die uebergebenen Dateien ein und erstellt daraus eine Ausgabedatei.
	 *
	 * @param  in Die input Quellen welche im out abgelegt werden sollen.
	 * @param out Ausgabedatei bzw. Ausgabepfad
	 * @param timeStamp Bei false wird kein Zeitstempel in der out Datei vermerkt. Andernfalls wird der Zeitstempel vermerkt.
	 * @throws IOException Wenn z.B. die input Datei nicht existiert.
	 */
	public static void zip(List<File> in, File out, Boolean timeStamp) throws IOException {
		// Every method first turns the inputs into absolute path strings. A null list throws
		// before any configuration is built.
		List<String> files = getFiles(in);

		// Only the zip flag is set, and the combination of flags picks the operation. The out path
		// gets a trailing separator only when out already exists as a directory, so a directory
		// that does not exist yet is passed like a file path. timestamp receives the negation of
		// timeStamp, with null treated like false: null and false pass true, and true passes
		// false.
		Configuration configuration = new ConfigurationImpl.ConfigurationBuilder()
				.encrypt(false)
				.decrypt(false)
				.hybridEncrypt(false)
				.hybridDecrypt(false)
				.zip(true)
				.unzip(false)
				.determineEncryptionType(false)
				.inFiles(files)
				.out(out.getAbsolutePath() + (out.isDirectory() ? File.separator : ""))
				.password(null)
				.keyFile(null)
				.pKCS12File(null)
				.keystorePassword(null)
				.keyentryPassword(null)
				.keyentryAlias(null)
				.timestamp(timeStamp == null || !timeStamp)
				.safe(true)
				.characterSetPasswordDecryptOfString(null)
				.build();
		// Any IOException from the packer reaches the caller unchanged.
		go(configuration);
	}

	/**
	 * Entpackt die uebergebenen Dateien und erstellte dort aus eine Ausgabedatei.
	 *
	 * @param in Die input Quellen welche im out abgelegt werden sollen.
	 * @param out Ausgabedatei bzw. Ausgabepfad
	 * @throws IOException Wenn z.B. die input Datei nicht existiert.
	 */
	public static void unzip(List<File> in, File out) throws IOException {
		List<String> files = getFiles(in);

		// Unzip always passes timestamp(false) and takes no key or password.
		Configuration configuration = new ConfigurationImpl.ConfigurationBuilder()
				.encrypt(false)
				.decrypt(false)
				.hybridEncrypt(false)
				.hybridDecrypt(false)
				.zip(false)
				.unzip(true)
				.determineEncryptionType(false)
				.inFiles(files)
				.out(out.getAbsolutePath() + (out.isDirectory() ? File.separator : ""))
				.password(null)
				.keyFile(null)
				.pKCS12File(null)
				.keystorePassword(null)
				.keyentryPassword(null)
				.keyentryAlias(null)
				.timestamp(false)
				.safe(true)
				.characterSetPasswordDecryptOfString(null)
				.build();
		go(configuration);
	}

	/**
	 * Verschluesselt die uebergebenen Dateien und erstellte dort aus eine Ausgabedatei.
	 *
	 * @param  in Die input Quellen welche im out abgelegt werden sollen.
	 * @param out Ausgabedatei bzw. Ausgabepfad
	 * @param password Passwort mit dem die Dateien verschluesselt werden sollen.
	 * @param timeStamp Bei false wird kein Zeitstempel in der out Datei vermerkt. Andernfalls wird der Zeitstempel vermerkt.
	 * @throws IOException Wenn z.B. die input Datei nicht existiert.
	 */
	public static void encrypt(List<File> in, File out, String password, Boolean timeStamp) throws IOException {
		List<String> files = getFiles(in);

		// Uses the same timestamp mapping as zip. The password is passed unchanged, null included.
		Configuration configuration = new ConfigurationImpl.ConfigurationBuilder()
				.encrypt(true)
				.decrypt(false)
				.hybridEncrypt(false)
				.hybridDecrypt(false)
				.zip(false)
				.unzip(false)
				.determineEncryptionType(false)
				.inFiles(files)
				.out(out.getAbsolutePath() + (out.isDirectory() ? File.separator : ""))
				.password(password)
				.keyFile(null)
				.pKCS12File(null)
				.keystorePassword(null)
				.keyentryPassword(null)
				.keyentryAlias(null)
				.timestamp(timeStamp == null || !timeStamp)
				.safe(true)
				.characterSetPasswordDecryptOfString(null)
				.build();
		go(configuration);
	}

	/**
	 * Verschluesselt die uebergebenen Dateien asymmetrisch mit einem Zertifikat und erstellte dort aus eine Ausgabedatei.
	 *
	 * @param  in Die input Quellen welche im out abgelegt werden sollen.
	 * @param out Ausgabedatei bzw. Ausgabepfad
	 * @param keyFile Zertifikat welches zur Verschluesselung verwendet wird.
	 * @param timeStamp Bei false wird kein Zeitstempel in der out Datei vermerkt. Andernfalls wird der Zeitstempel vermerkt.
	 * @throws IOException Wenn z.B. die input Datei nicht existiert.
	 */
	public static void hybridEncrypt(List<File> in, File out, File keyFile, Boolean timeStamp) throws IOException {
		List<String> files = getFiles(in);
		// A null keyFile throws NullPointerException here, before the configuration is built.
		String keyFileString = keyFile.getAbsolutePath();

		Configuration configuration = new ConfigurationImpl.ConfigurationBuilder()
				.encrypt(false)
				.decrypt(false)
				.hybridEncrypt(true)
				.hybridDecrypt(false)
				.zip(false)
				.unzip(false)
				.determineEncryptionType(false)
				.inFiles(files)
				.out(out.getAbsolutePath() + (out.isDirectory() ? File.separator : ""))
				.password(null)
				.keyFile(keyFileString)
				.pKCS12File(null)
				.keystorePassword(null)
				.keyentryPassword(null)
				.keyentryAlias(null)
				.timestamp(timeStamp == null || !timeStamp)
				.safe(true)
				.characterSetPasswordDecryptOfString(null)
				.build();
		go(configuration);
	}

	/**
	 * Entschluesselt die uebergebenen Dateien und erstellte dort aus eine Ausgabedatei.
	 *
	 * @param  in Die input Quellen welche im out abgelegt werden sollen.
	 * @param out Ausgabedatei bzw. Ausgabepfad
	 * @param password Passwort mit dem die Dateien entschluesselt werden sollen.
	 * @throws IOException Wenn z.B. die input Datei nicht existiert.
	 */
	public static void decrypt(List<File> in, File out, String password) throws IOException  {
		// A null charset means no encoding is given for the password.
		decrypt(in, out, password, null);
	}

	/**
	 * Entschluesselt die uebergebenen Dateien und erstellte dort aus eine Ausgabedatei.
	 *
	 * @param  in Die input Quellen welche im out abgelegt werden sollen.
	 * @param out Ausgabedatei bzw. Ausgabepfad
	 * @param password Passwort mit dem die Dateien entschluesselt werden sollen.
	 * @param characterSetPasswordDecrypt Geben sie die Zeichenkodierung des Passworts an. Falls sie unsicher sind geben sie kein Wert an. Diese Funktion kann nuetzlich zum simulieren einer anderen Implementierung herhalten.
	 * @throws IOException Wenn z.B. die input Datei nicht existiert.
	 */
	public static void decrypt(List<File> in, File out, String password, Charset characterSetPasswordDecrypt) throws IOException {
		List<String> files = getFiles(in);

		// Decrypting always passes timestamp(true), whatever the caller wants. The charset goes
		// through characterSetPasswordDecrypt, not through the string variant used elsewhere.
		Configuration configuration = new ConfigurationImpl.ConfigurationBuilder()
				.encrypt(false)
				.decrypt(true)
				.hybridEncrypt(false)
				.hybridDecrypt(false)
				.zip(false)
				.unzip(false)
				.determineEncryptionType(false)
				.inFiles(files)
				.out(out.getAbsolutePath() + (out.isDirectory() ? File.separator : ""))
				.password(password)
				.keyFile(null)
				.pKCS12File(null)
				.keystorePassword(null)
				.keyentryPassword(null)
				.keyentryAlias(null)
				.timestamp(true)
				.safe(true)
				.characterSetPasswordDecrypt(characterSetPasswordDecrypt)
				.build();
		go(configuration);
	}

	/**
	 * Entschluesselt die uebergebenen Dateien asymmetrisch mit einem Zertifikat und erstellte dort aus eine Ausgabedatei.
	 *
	 * @param  in Die input Quellen welche im out abgelegt werden sollen.
	 * @param out Ausgabedatei bzw. Ausgabepfad
	 * @param keyFile Zertifikat welches zur Entschluesselung verwendet wird.
	 * @throws IOException Wenn z.B. die input Datei nicht existiert.
	 */
	public static void hybridDecrypt(List<File> in, File out, File keyFile) throws IOException {
		List<String> files = getFiles(in);
		// Only the key file path is set, and no PrivateKey is passed.
		String keyFileString = keyFile.getAbsolutePath();

		Configuration configuration = new ConfigurationImpl.ConfigurationBuilder()
				.encrypt(false)
				.decrypt(false)
				.hybridEncrypt(false)
				.hybridDecrypt(true)
				.zip(false)
				.unzip(false)
				.determineEncryptionType(false)
				.inFiles(files)
				.out(out.getAbsolutePath() + (out.isDirectory() ? File.separator : ""))
				.password(null)
				.keyFile(keyFileString)
				.pKCS12File(null)
				.keystorePassword(null)
				.keyentryPassword(null)
				.keyentryAlias(null)
				.timestamp(true)
				.safe(true)
				.characterSetPasswordDecryptOfString(null)
				.build();
		go(configuration);
	}

	/**
	 * Entschluesselt die uebergebenen Dateien asymmetrisch mit einem Zertifikat aus einem KeyStore und erstellte dort aus eine Ausgabedatei.
	 *
	 * @param  in Die input Quellen welche im out abgelegt werden sollen.
	 * @param out Ausgabedatei bzw. Ausgabepfad
	 * @param keyStoreFile KeyStore in welchem der zur Verschluesselung passende Privatschluessel liegt.
	 * @param keyAlias Alias des Zertifikatseintrag, welches den passenden Privatschluessel zur Verschluesselung enthaelt.
	 * @param keyStorePassword Passwort des KeyStores.  Wird null gesetzt versucht man es aus ohne keyStore Passwort.
	 * @param keyEntryPassword Passwort des Zertifikatseintrag, welches den passenden Privatschluessel zur Verschluesselung enthaelt.  Wird null gesetzt versucht man es ohne ein keyEntry Passwort.
	 * @throws IOException Wenn z.B. die input Datei nicht existiert.
	 */
	public static void hybridDecrypt(List<File> in, File out, File keyStoreFile, String keyAlias, String keyStorePassword, String keyEntryPassword) throws IOException {
		List<String> files = getFiles(in);
		// The keystore path goes into pKCS12File and keyFile stays null. Alias and both passwords
		// are passed unchanged, null included.
		String keyStoreFileString = keyStoreFile.getAbsolutePath();

		Configuration configuration = new ConfigurationImpl.ConfigurationBuilder()
				.encrypt(false)
				.decrypt(false)
				.hybridEncrypt(false)
				.hybridDecrypt(true)
				.zip(false)
				.unzip(false)
				.determineEncryptionType(false)
				.inFiles(files)
				.out(out.getAbsolutePath() + (out.isDirectory() ? File.separator : ""))
				.password(null)
				.keyFile(null)
				.pKCS12File(keyStoreFileString)
				.keystorePassword(keyStorePassword)
				.keyentryPassword(keyEntryPassword)
				.keyentryAlias(keyAlias)
				.timestamp(true)
				.safe(true)
				.characterSetPasswordDecryptOfString(null)
				.build();
		go(configuration);
	}

	/**
	 * Erstellt aus den uebergebenen Dateien ein passwortgeschuetztes Archiv.
	 *
	 * @param  in Die input Quellen welche im out abgelegt werden sollen.
	 * @param out Ausgabedatei bzw. Ausgabepfad
	 * @param password Passwort mit dem die Dateien verschluesselt werden sollen.
	 * @param timeStamp Bei false wird kein Zeitstempel in der out Datei vermerkt. Andernfalls wird der Zeitstempel vermerkt.
	 * @throws IOException Wenn z.B. die input Datei nicht existiert.
	 */
	public static void zipEncrypt(List<File> in, File out, String password, Boolean timeStamp) throws IOException {
		List<String> files = getFiles(in);

		// Both encrypt and zip are true, so one call covers both steps with the same password.
		Configuration configuration = new ConfigurationImpl.ConfigurationBuilder()
				.encrypt(true)
				.decrypt(false)
				.hybridEncrypt(false)
				.hybridDecrypt(false)
				.zip(true)
				.unzip(false)
				.determineEncryptionType(false)
				.inFiles(files)
				.out(out.getAbsolutePath() + (out.isDirectory() ? File.separator : ""))
				.password(password)
				.keyFile(null)
				.pKCS12File(null)
				.keystorePassword(null)
				.keyentryPassword(null)
				.keyentryAlias(null)
				.timestamp(timeStamp == null || !timeStamp)
				.safe(true)
				.characterSetPasswordDecrypt(null)
				.build();
		go(configuration);
	}

	/**
	 * Erstellt aus den uebergebenen Dateien ein mit einem Zertifikat verschluesseltes Archiv.
	 *
	 * @param  in           Die input Quellen welche im out abgelegt werden sollen.
	 * @param out           Ausgabedatei bzw. Ausgabepfad
	 * @param keyFile       Die key-Datei mit dem der pub-Schluessel zum Verschluesseln vorhanden ist
	 * @param timeStamp     Bei false wird kein Zeitstempel in der out Datei vermerkt. Andernfalls wird der Zeitstempel vermerkt.
	 * @throws IOException  Wenn z.B. die input Datei nicht existiert.
	 */
	public static void zipHybridEncrypt(List<File> in, File out, File keyFile, Boolean timeStamp) throws IOException {
		// Delegates with publicKey set to null.
		zipHybridEncrypt(in, out, keyFile, timeStamp, null);
	}

	/**
	 * Erstellt aus den uebergebenen Dateien ein mit einem Zertifikat verschluesseltes Archiv.
	 *
	 * @param  in Die input Quellen welche im out abgelegt werden sollen.
	 * @param out Ausgabedatei bzw. Ausgabepfad
	 * @param publicKey Der oeffentliche Schluessel zum Verschluesseln
	 * @param timeStamp Bei false wird kein Zeitstempel in der out Datei vermerkt. Andernfalls wird der Zeitstempel vermerkt.
	 * @throws IOException Wenn z.B. die input Datei nicht existiert.
	 */
	public static void zipHybridEncrypt(List<File> in, File out, PublicKey publicKey, Boolean timeStamp) throws IOException {
		// Delegates with keyFile set to null, so the key object is used instead of a file.
		zipHybridEncrypt(in, out, null, timeStamp, publicKey);
	}

	/**
	 * Callers pass exactly one of keyFile and publicKey, and the other is null.
	 */
	private static void zipHybridEncrypt(List<File> in, File out, File keyFile, Boolean timeStamp,
	                                     PublicKey publicKey) throws IOException {
		List<String> files = getFiles(in);

		// This is null-tolerant, unlike the public key-file methods, because the PublicKey
		// overload passes no file.
		String keyFileString = keyFile != null ?  keyFile.getAbsolutePath() : null;

		// This is the only builder chain in this class that sets publicKey. All others leave it
		// unset.
		Configuration configuration = new ConfigurationImpl.ConfigurationBuilder()
				.encrypt(false)
				.decrypt(false)
				.hybridEncrypt(true)
				.hybridDecrypt(false)
				.zip(true)
				.unzip(false)
				.determineEncryptionType(false)
				.inFiles(files)
				.out(out.getAbsolutePath() + (out.isDirectory() ? File.separator : ""))
				.password(null)
				.keyFile(keyFileString)
				.publicKey(publicKey)
				.pKCS12File(null)
				.keystorePassword(null)
				.keyentryPassword(null)
				.keyentryAlias(null)
				.timestamp(timeStamp == null || !timeStamp)
				.safe(true)
				.characterSetPasswordDecryptOfString(null)
				.build();
		go(configuration);
	}

	/**
	 * Entschluesselt und entpackt die uebergebenen Dateien.
	 *
	 * @param  in Die input Quellen welche im out abgelegt werden sollen.
	 * @param out Ausgabedatei bzw. Ausgabepfad
	 * @param password Passwort mit dem die Dateien entschluesselt werden sollen.
	 * @throws IOException Wenn z.B. die input Datei nicht existiert.
	 */
	public static void unzipDecrypt(List<File> in, File out, String password) throws IOException {
		unzipDecrypt(in, out, password, null);
	}

	/**
	 * Entschluesselt und entpackt die uebergebenen Dateien.
	 *
	 * @param in Die input Quellen welche im out abgelegt werden sollen.
	 * @param out Ausgabedatei bzw. Ausgabepfad
	 * @param password Passwort mit dem die Dateien entschluesselt werden sollen.
	 * @param characterSetPasswordDecrypt Geben sie die Zeichenkodierung des Passworts an. Falls sie unsicher sind geben sie kein Wert an. Diese Funktion kann nuetzlich zum simulieren einer anderen Implementierung herhalten.
	 * @throws IOException Wenn z.B. die input Datei nicht existiert.
	 */
	public static void unzipDecrypt(List<File> in, File out, String password, Charset characterSetPasswordDecrypt) throws IOException {
		List<String> files = getFiles(in);

		// Both decrypt and unzip are true, and timestamp is always true here.
		Configuration configuration = new ConfigurationImpl.ConfigurationBuilder()
				.encrypt(false)
				.decrypt(true)
				.hybridEncrypt(false)
				.hybridDecrypt(false)
				.zip(false)
				.unzip(true)
				.determineEncryptionType(false)
				.inFiles(files)
				.out(out.getAbsolutePath() + (out.isDirectory() ? File.separator : ""))
				.password(password)
				.keyFile(null)
				.pKCS12File(null)
				.keystorePassword(null)
				.keyentryPassword(null)
				.keyentryAlias(null)
				.timestamp(true)
				.safe(true)
				.characterSetPasswordDecrypt(characterSetPasswordDecrypt)
				.build();
		go(configuration);
	}

	/**
	 * Entschluesselt und entpackt die uebergebenen Dateien.
	 *
	 * @param in Die input Quellen welche im out abgelegt werden sollen.
	 * @param out Ausgabedatei bzw. Ausgabepfad
	 * @param keyFile Die key-Datei mit dem privaten Schluessel zum Entschluesseln
	 * @throws IOException  Wenn z.B. die input Datei nicht existiert.
	 */
	public static void unzipHybridDecrypt(List<File> in, File out, File keyFile) throws IOException {
		unzipHybridDecrypt(in, out, keyFile, null);
	}

	/**
	 * Entschluesselt und entpackt die uebergebenen Dateien.
	 *
	 * @param in   Die input Quellen welche im out abgelegt werden sollen.
	 * @param out  Ausgabedatei bzw. Ausgabepfad
	 * @param privateKey Der verwendete private Schluessel
	 * @throws IOException  Wenn z.B. die input Datei nicht existiert.
	 */
	public static void unzipHybridDecrypt(List<File> in, File out, PrivateKey privateKey) throws IOException {
		unzipHybridDecrypt(in, out, null, privateKey);
	}

	/**
	 * Callers pass exactly one of keyFile and privateKey, and the other is null.
	 */
	private static void unzipHybridDecrypt(List<File> in, File out, File keyFile, PrivateKey privateKey) throws IOException {
		List<String> files = getFiles(in);

		// This is null-tolerant because the PrivateKey overload passes no file.
		String keyFileString = keyFile != null ? keyFile.getAbsolutePath() : null;

		// This is the only builder chain in this class that sets privateKey.
		Configuration configuration = new ConfigurationImpl.ConfigurationBuilder()
				.encrypt(false)
				.decrypt(false)
				.hybridEncrypt(false)
				.hybridDecrypt(true)
				.zip(false)
				.unzip(true)
				.determineEncryptionType(false)
				.inFiles(files)
				.out(out.getAbsolutePath() + (out.isDirectory() ? File.separator : ""))
				.password(null)
				.keyFile(keyFileString)
				.pKCS12File(null)
				.keystorePassword(null)
				.keyentryPassword(null)
				.keyentryAlias(null)
				.timestamp(true)
				.safe(true)
				.characterSetPasswordDecryptOfString(null)
				.privateKey(privateKey)
				.build();
		go(configuration);
	}

	/**
	 * Entschluesselt die uebergebenen Dateien asymmetrisch mit einem Zertifikat aus einem KeyStore und erstellte dort aus eine Ausgabedatei.
	 *
	 * @param in Die input Quellen welche im out abgelegt werden sollen.
	 * @param out Ausgabedatei bzw. Ausgabepfad
	 * @param keyStoreFile KeyStore in welchem der zur Verschluesselung passende Privatschluessel liegt.
	 * @param keyAlias Alias des Zertifikatseintrag, welches den passenden Privatschluessel zur Verschluesselung enthaelt.
	 * @param keyStorePassword Passwort des KeyStores.  Wird null gesetzt versucht man es aus ohne keyStore Passwort.
	 * @param keyEntryPassword Passwort des Zertifikatseintrag, welches den passenden Privatschluessel zur Verschluesselung enthaelt.  Wird null gesetzt versucht man es ohne ein keyEntry Passwort.
	 * @throws IOException Wenn z.B. die input Datei nicht existiert.
	 */
	public static void unzipHybridDecrypt(List<File>in, File out, File keyStoreFile, String keyAlias, String keyStorePassword, String keyEntryPassword) throws IOException {
		List<String> files = getFiles(in);
		// A null keyStoreFile throws NullPointerException. Alias and passwords may be null and are
		// passed unchanged.
		String keyStoreFileString = keyStoreFile.getAbsolutePath();

		Configuration configuration = new ConfigurationImpl.ConfigurationBuilder()
				.encrypt(false)
				.decrypt(false)
				.hybridEncrypt(false)
				.hybridDecrypt(true)
				.zip(false)
				.unzip(true)
				.determineEncryptionType(false)
				.inFiles(files)
				.out(out.getAbsolutePath() + (out.isDirectory() ? File.separator : ""))
				.password(null)
				.keyFile(null)
				.pKCS12File(keyStoreFileString)
				.keystorePassword(keyStorePassword)
				.keyentryPassword(keyEntryPassword)
				.keyentryAlias(keyAlias)
				.timestamp(true)
				.safe(true)
				.characterSetPasswordDecryptOfString(null)
				.build();
		go(configuration);
	}

	/**
	 * Keeps the given order and any duplicates. An empty list gives an empty list, and a null
	 * element throws.
	 */
	private static List<String> getFiles(List<File> files) {
		List<String> filesList = new ArrayList<>();

		for (File file : files) {
			filesList.add(file.getAbsolutePath());
		}
		return filesList;
	}

	/**
	 * Fuehrt den Packer aus.
	 *
	 * @param configuration Vorkonfiguration.
	 * @throws IOException Wenn z.B. die input Datei nicht existiert.
	 */
	private static void go(Configuration configuration) throws IOException {
		// Each call creates a new TPacker, so no state is shared between calls.
		new TPacker().running(configuration);
	}
}
