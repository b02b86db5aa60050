/*
 * Classifies a file name by its suffix into one of the file types, with separate results for blank
 * and unrecognised names.
 */
package org.lanrino.packer.gui.constants;

public enum InputFiletype {
	XML,
	CERTIFICATE, 
	CER_ZIP_AES, 
	ZIP_AES, 
	EMPTY,
	NOT_DEFINED,;
	
	
	/**
	 * A null or whitespace-only name gives EMPTY; otherwise the lower-cased name is tested against
	 * the suffixes in a fixed order, and the first match wins.
	 */
	public static InputFiletype determineFiletype(String fileName) {
		if (fileName == null || fileName.isBlank()) return EMPTY;
		else if (fileName.toLowerCase().endsWith(GPackerConstants.FILE_EXTENSION_CERTIFICATE_FILE)) return CERTIFICATE; 	
		else if (fileName.toLowerCase().endsWith(GPackerConstants.FILE_EXTENSION_CERTIFICATE_ZIP_AES_FILE)) return CER_ZIP_AES;
		else if (fileName.toLowerCase().endsWith(GPackerConstants.FILE_EXTENSION_TRANSPORT_ENCY_FILE)) return ZIP_AES;
		else if (fileName.toLowerCase().endsWith(GPackerConstants.FILE_EXTENSION_XML_FILE)) return XML;
		else return NOT_DEFINED;
	};
}
