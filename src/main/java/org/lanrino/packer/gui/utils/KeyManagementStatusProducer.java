package org.lanrino.packer.gui.utils;

import org.lanrino.packer.gui.constants.Keytype;

/**
 * Class that produces german status messages for "key management" component.
 * 
 * When Instantiating, it is only possible to pass information about the currently running key management component of the Gui.
 *
 */
public class KeyManagementStatusProducer {


	private final Keytype keyType;
	/**
	 * Fixed at construction, so messages after an add or delete show this count; a new producer is
	 * needed for a new count.
	 */
	private final int keyCount;
	
	private final String keyTypeStringChanged;
	private final String keyTypeStringDefault;

	/**
	 * Creates the producer for a status message with the
	 * information about the currently active component.
	 * @param keytype The current key type
	 * @param keyCount the number of keys present
	 */
	public KeyManagementStatusProducer(Keytype keytype, int keyCount) {
		super();
		this.keyType = keytype;
		this.keyCount = keyCount;
		// Capitalised because it opens the sentence. Every type other than PRIVATE is worded as
		// public, and a null keytype throws.
		this.keyTypeStringChanged = (keyType.equals(Keytype.PRIVATE))? "Privater" : "\u00d6ffentlicher";
		// Adjective endings follow the count: exactly 1 gives "Insgesamt 1 öffentlicher Schlüssel
		// vorhanden.", and 0 uses the plural form like any count other than 1.
		if(keyCount == 1) {
			this.keyTypeStringDefault = (keyType.equals(Keytype.PRIVATE))? "privater" : "\u00f6ffentlicher";
		} else {
			this.keyTypeStringDefault = (keyType.equals(Keytype.PRIVATE))? "private" : "\u00f6ffentliche";
		}
	}
	
	/**
	 * Returns a status message to show when a key is added
	 * @param keyName the key that has been added.
	 * @return the status message
	 */
	public String addedKey(String keyName) {
		// keyName is inserted verbatim between quotes, and null appears as the text "null".
		final String part1 = keyTypeStringChanged + " Schl\u00fcssel '" + keyName + "' hinzugef\u00fcgt.";
		return part1 + " " + defaultMessage();
	}
	
	/**
	 * Returns a status message to show when a key is deleted
	 * @param keyName the key that has been deleted
	 * @return the status message
	 */
	public String deletedKey(String keyName) {
		final String part1 = keyTypeStringChanged + " Schl\u00fcssel '" + keyName + "' gel\u00f6scht.";
		return part1 + " " + defaultMessage();

	}
	
	/**
	 * returns a status message to be shown by default
	 * @return the status message
	 */
	public String defaultMessage() {
//		Insgesamt 42 öffentliche Schlüssel vorhanden.
//		Insgesamt 42 private Schlüssel vorhanden.
		return "Insgesamt "+ keyCount + " " + this.keyTypeStringDefault + " Schl\u00fcssel vorhanden.";
	}
	
}
