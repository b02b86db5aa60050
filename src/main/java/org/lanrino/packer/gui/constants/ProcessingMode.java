/*
 * Three processing modes, declared as plain constants without fields or methods.
 */
package org.lanrino.packer.gui.constants;

public enum ProcessingMode {
	PMODE,
	KMODE,
	KEYMANAGEMENT,	
}
