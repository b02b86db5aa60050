/*
 * Checks the collected form values before an action runs. It returns a German prompt naming the
 * first missing input, or null when nothing is missing. The processing mode decides which file,
 * folder and action fields are read. The checks run in a fixed order, so the user learns of one
 * gap at a time. PMODE adds rules for the profile, registration number, password and tag keys,
 * while KMODE only needs the key that matches the chosen action.
 */
package org.lanrino.packer.gui;

import java.io.File;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.lanrino.packer.gui.constants.Action;
import org.lanrino.packer.gui.constants.GPackerConstants;
import org.lanrino.packer.gui.constants.ProcessingMode;
import org.lanrino.packer.gui.constants.Profile;
import org.lanrino.packer.gui.constants.Tag;
import org.lanrino.packer.gui.keymanagement.KeyContainer;

public class GPackerInputValidator {

	public String validate(GPackerActionValues record) {

		// Each of these three picks the PMODE field or the KMODE field, and any mode other than
		// PMODE reads the KMODE fields.
		File inputFile = record.processingMode == ProcessingMode.PMODE ? record.inputFilePMode : record.inputFileKMode;
		File outputFolder = record.processingMode == ProcessingMode.PMODE ? record.outputFolderPMode : record.outputFolderKMode;
		Action action = record.processingMode == ProcessingMode.PMODE ? record.actionPMode : record.actionKMode;
		Profile profile = record.profile;

		if (null == inputFile) {
			
			return getMissingInputMessage("Eingabedatei");
		}

		if (null == outputFolder) {
			
			return getMissingInputMessage("Ausgabeordner");
		}

		boolean isNotXMLFile = !GPackerConstants.P_IS_XML_FILE.test(inputFile);
		boolean isNotZipAes = !GPackerConstants.P_IS_ZIP_AES.test(inputFile);
		boolean isNotCerFile = !GPackerConstants.P_IS_CER.test(inputFile);
		
		
		boolean profileIsNotDatenflussprotokollStrukturabfrage = !Profile.P_DATENFLUSSPROTOKOLL_STRUKTURABFRAGEN.equals(profile);
		
		// The input must end in one of the three accepted types, and a match on any one of them
		// passes.
		if (isNotXMLFile && isNotZipAes && isNotCerFile) {
			
			return getMissingInputMessage("eine Datei mit der Endung .xml, .cer oder .zip.aes");
		}

		if (action == null) {
			
			return getMissingInputMessage("Aktion");
		}

		if (record.processingMode == ProcessingMode.PMODE) {
			
			// This is false only for DECRYPT with no tags selected and the Tx encryption option
			// on, and that case skips the profile and tag-key checks below.
			boolean isNotTxDecryptionWithoutContentDecryption = (record.actionPMode != Action.DECRYPT) || !record.keysByTag.isEmpty() || !record.selectedOptionTxEncryption;
			
			if (record.profile == null && isNotTxDecryptionWithoutContentDecryption) {
				
				return getMissingInputMessage("Profil/Rolle");
			}
	
			if (Action.ENCRYPT == record.actionPMode) {
	
				// Certificate inputs and the Datenflussprotokoll-Strukturabfragen profile need no
				// registration number.
				if (record.selectedOptionTxEncryption && StringUtils.isBlank(record.regNumber) && 
						isNotCerFile && profileIsNotDatenflussprotokollStrukturabfrage) {
					
					return getMissingInputMessage("Registriernummer");
				}
			}
	
			if (record.selectedOptionTxEncryption && StringUtils.isBlank(record.password)) {
				
				return getMissingInputMessage("Passwort");
			}
	
			if (isNotTxDecryptionWithoutContentDecryption) {
				
				if (record.keysByTag.isEmpty() && isNotCerFile && profileIsNotDatenflussprotokollStrukturabfrage) {
					
					String prefix = record.actionPMode == Action.ENCRYPT ? "ver" : "ent";
					
					return getMissingInputMessage(String.format("zu %sschlüsselnde XML-Elemente", prefix));
				}
				
				// Every selected tag must map to a key, and a null entry puts that tag's value
				// into the message.
				for (Map.Entry<Tag, KeyContainer> keyBySelectedTag : record.keysByTag.entrySet()) {
					
					if (keyBySelectedTag.getValue() == null) {
						
						return getMissingInputMessage(String.format("Schlüsseleintrag für <%s>", keyBySelectedTag.getKey().tagValue));
					}
				}
			}
		} else if (record.processingMode == ProcessingMode.KMODE) {
			if (Action.ENCRYPT.equals(record.actionKMode) && record.publicKeyKMode == null) {
				
				return getMissingInputMessage(String.format("Schlüsseleintrag für Verschlüsselung"));
			}
			if (Action.DECRYPT.equals(record.actionKMode) && record.privateKeyKMode == null) {
				
				return getMissingInputMessage(String.format("Schlüsseleintrag für Entschlüsselung"));
			}
		}

		// Null means every check passed.
		return null;
	}
	
	private String getMissingInputMessage(String missing) {
		
		return "Bitte "+missing+" angeben.";
	}
	
}
