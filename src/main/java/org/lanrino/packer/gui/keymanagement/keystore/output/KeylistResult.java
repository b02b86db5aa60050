/*
 * Outcome of loading the key list; ERROR comes with the caught throwable.
 */
package org.lanrino.packer.gui.keymanagement.keystore.output;

public enum KeylistResult {
	SUCCESS,
	ERROR

}
