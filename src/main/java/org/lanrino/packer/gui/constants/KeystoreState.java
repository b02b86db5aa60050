/*
 * Four keystore states, declared as plain constants without fields or methods.
 */
package org.lanrino.packer.gui.constants;

public enum KeystoreState {
	LOCKED,
	UNLOCKED_PASSWORD_SET,
	UNLOCKED_PASSWORD_UNSET,	
	INACTIVE,	
}
