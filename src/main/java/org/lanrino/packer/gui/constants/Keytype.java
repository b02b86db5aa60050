/*
 * Two key kinds, public and private, with no further behavior.
 */
package org.lanrino.packer.gui.constants;

public enum Keytype {
	PUBLIC,
	PRIVATE,	
}
