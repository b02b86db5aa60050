package org.lanrino.tpacker.cli;

import java.nio.charset.Charset;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.List;

/**
 * Interface welches alle Konfigurationsoptionen des Packers enthaelt.
 *
 */
public interface Configuration extends org.lanrino.tpacker.Configuration {

	/**
	 * Gibt an, ob die Quelldateien komprimiert werden sollen.
	 *
	 * @return true, wenn komprimiert werden soll.
	 */
	boolean isZip();

	/**
	 * Gibt an, ob die Quelldateien dekomprimiert werden sollen.
	 *
	 * @return true, wenn dekomprimiert werden soll.
	 */
	boolean isUnzip();

	/**
	 * Gibt an, ob die Quelldateien verschlüsselt werden sollen.
	 *
	 * @return true, wenn verschlüsselt werden soll.
	 */
	boolean isEncrypt();

	/**
	 * Gibt an, ob die Quelldateien entschlüsselt werden sollen.
	 *
	 * @return true, wenn entschlüsselt werden soll.
	 */
	boolean isDecrypt();

	/**
	 * Gibt an, ob die Quelldateien mit Hybridverschlüsselung verschlüsselt
	 * werden sollen.
	 *
	 * @return true, wenn hybrid verschlüsselt werden soll.
	 */
	boolean isHybridEncrypt();

	/**
	 * Gibt an, ob die Quelldateien mit Hybridverschlüsselung entschlüsselt
	 * werden sollen.
	 *
	 * @return true, wenn hybrid entschlüsselt werden soll.
	 */
	boolean isHybridDecrypt();

	/**
	 * Gibt an, ob der Verschluesselungstyp der Quelldateien bestimmt werden soll.
	 *
	 * @return true, wenn der Verschluesselungstyp bestimmt werden soll.
	 */
	boolean isDetermineEncryptionType();

	/**
	 * Ausgabedatei.
	 *
	 * @return Dateipfad.
	 */
	String getOut();

	/**
	 * Eingabedatei. Kann mehrere Dateien oder Pfade annehmen.
	 *
	 * @return Liste mit mindestens einer Datei.
	 */
	List<String> getInFiles();

	/**
	 * Passwort fuer die symmetrische Ver- bzw. Entschlüsselung.
	 *
	 * @return Passwort oder null.
	 */
	String getPassword();

	/**
	 * Pfad der Key-Datei, welche zur Verschlüsselung als auch zur Entschlüsselung
	 * verwendet wird.
	 *
	 * @return Null, wenn keine Key-Datei verwendet wird. Pfad der Key-Datei,
	 * sonst.
	 */
	String getKeyfile();

	/**
	 * Pfad des PKCS12keystore file. Gilt nur für Dekodierung.
	 *
	 * @return Pfad des PKCS12keystore.
	 */
	String getPKCS12file();

	/**
	 * Passwort des Keystores.
	 *
	 * @return Passwort des Keystores oder null.
	 */
	String getKeystorePassword();

	/**
	 * Passwort des Key Entries (bei denn Verschluesselungstyp PKCS12 nur eines).
	 *
	 * @return Passwort des Key Entries oder null.
	 */
	String getKeyentryPassword();

	/**
	 * Alias des echten Keyentries bei denn Verschluesselungstyp PKCS12.
	 *
	 * @return null fuer keinen Alias angegeben.
	 */
	String getKeyentryAlias();

	/**
	 * Zeichenkodierung des Passworts fuer die Entschluesselung.
	 *
	 * @return Zeichenkodierung oder null, wenn keine angegeben wurde.
	 */
	Charset getCharacterSetPasswordDecrypt();

	/**
	 * Liefert bei den Verschluesselungstyp Hybrid den verwendeten privaten Schluessel. Ansonsten null.
	 *
	 * @return null oder private schluessel
	 */
	PrivateKey getPrivateKey();

	/**
	 * Liefert bei den Verschluesselungstyp Hybrid den verwendeten public Schluessel. Ansonsten null.
	 *
	 * @return null oder public schluessel
	 */
	PublicKey getPublicKey();

	/**
	 * Bei true wird kein Zeitstempel eingebaut.
	 *
	 * @return Bei true kein Zeitstempel in der out Datei. Andernfalls wird ein Zeitstempel einfuegt.
	 */
	boolean isTimeStamp();

	/**
	 * Gibt an, ob der Packer im sicheren Modus arbeiten soll.
	 *
	 * @return False bedeutet unsicher, wahr bedeutet sicher.
	 */
	boolean isSafe();
}
