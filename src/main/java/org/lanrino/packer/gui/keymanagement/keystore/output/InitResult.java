package org.lanrino.packer.gui.keymanagement.keystore.output;

/**
 * Outcome of initialising a keystore; PREF_ERROR also deactivates PublicKeystoreImpl.
 */
public enum InitResult {

	/**
	 * The Keystore was successfully initialized.
	 */
	SUCCESS,
	/**
	 * An Error occurred while initializing the Keystore
	 */
	ERROR,
	/**
	 * The preferences could not be accessed, for example
	 * when there is no root node available.
	 */
	PREF_ERROR
}
