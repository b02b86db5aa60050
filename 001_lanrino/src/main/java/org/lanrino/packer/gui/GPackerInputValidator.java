/*
 * Checks the form's values in a fixed order and returns the first problem as a German "Bitte …
 * angeben." prompt, or null when every check passes. The profile, tag and key-file checks are
 * skipped for decryption with transport encryption and no tag ticked, since that only removes the
 * transport layer.
 */
package org.lanrino.packer.gui;

import java.io.File;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.lanrino.packer.gui.constants.Action;
import org.lanrino.packer.gui.constants.GPackerConstants;
import org.lanrino.packer.gui.constants.Tag;

public class GPackerInputValidator {

	public String validate(GPackerActionValues values) {
		if (values.inputFile == null) {
			return getMissingInputMessage("Eingabedatei");
		}
		if (!GPackerConstants.P_IS_XML_FILE.test(values.inputFile) && !GPackerConstants.P_IS_ZIP_AES.test(values.inputFile)) {
			return getMissingInputMessage("eine Datei mit der Endung .xml oder .zip.aes");
		}
		if (values.action == null) {
			return getMissingInputMessage("Aktion");
		}

		// False only for decryption with transport encryption and no tag ticked. For example,
		// DECRYPT with the option set and no tags gives false, while ENCRYPT always gives true.
		boolean isNotTxDecryptionWithoutContentDecryption = values.action != Action.DECRYPT || !values.keyFilesByTag.isEmpty() || !values.selectedOptionTxEncryption;
		if (values.profile == null && isNotTxDecryptionWithoutContentDecryption) {
			return getMissingInputMessage("Profil/Rolle");
		}

		if (Action.ENCRYPT == values.action && values.selectedOptionTxEncryption && StringUtils.isBlank(values.regNumber)) {
			return getMissingInputMessage("Registriernummer");
		}
		
		// Applies to both actions, because the password both packs and unpacks the transport
		// layer.
		if (values.selectedOptionTxEncryption && StringUtils.isBlank(values.password)) {
			return getMissingInputMessage("Passwort");
		}

		if (isNotTxDecryptionWithoutContentDecryption) {
			if (values.keyFilesByTag.isEmpty()) {
				final String prefix = values.action == Action.ENCRYPT ? "ver" : "ent";
				return getMissingInputMessage(String.format("zu %sschlüsselnde XML-Elemente", prefix));
			}
			for (Map.Entry<Tag, File> keyFileBySelectedTag : values.keyFilesByTag.entrySet()) {
				// A ticked tag maps to null when the model holds no key file for it; only the
				// first such tag in enum order is reported.
				if (keyFileBySelectedTag.getValue() == null) {
					return getMissingInputMessage(String.format("Schlüsseldatei für <%s>", keyFileBySelectedTag.getKey().tagValue));
				}
			}
		}
		if (values.outputFolder == null) {
			return getMissingInputMessage("Ausgabeordner");
		}
		return null;
	}


	private String getMissingInputMessage(String missing) {
		return "Bitte " + missing + " angeben.";
	}

}
