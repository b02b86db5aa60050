/*
 * Outcome of keystore writes: FALSE marks a duplicate name, ERROR a caught exception.
 */
package org.lanrino.packer.gui.keymanagement.keystore.output;

public enum DefaultResult {

	TRUE,
	FALSE,
	ERROR
}
