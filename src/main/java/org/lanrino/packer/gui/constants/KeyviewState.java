/*
 * Four key view states, declared as plain constants without extra behavior.
 */
package org.lanrino.packer.gui.constants;

public enum KeyviewState {
	KEY_SELECTED,
	NEW_KEY_KEYTYPE_UNSELECTED,
	NEW_KEY_KEYTYPE_SELECTED,
	DEFAULT
}
