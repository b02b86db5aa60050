package org.lanrino.packer.gui.keymanagement.keystore.output;

/**
 * Status of an unlock attempt.
 */
public enum UnlockResult {
	/**
	 * INVALID_PASSWORD keeps a wrong password apart from other failures.
	 */
	OK,
	INVALID_PASSWORD,
	ERROR
}
