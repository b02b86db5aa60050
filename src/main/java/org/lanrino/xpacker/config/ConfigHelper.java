/*
 * Validates a Configuration before a run and strips directory parts from file names.
 * getParameterErrors checks every rule and collects all failures in one list, and checkParameter
 * passes only when that list is empty. The isTags and isEncryptedKeyTag helpers supply two of
 * those rules.
 */
package org.lanrino.xpacker.config;

import java.util.ArrayList;
import java.util.List;

import org.lanrino.packer.shared.error.Errors;
import org.lanrino.packer.shared.error.ValidationErrorException;
import org.lanrino.xpacker.Configuration;

public class ConfigHelper {


	private final Configuration configuration;

	public ConfigHelper(Configuration configuration) {
		this.configuration = configuration;
	}

	public List<ValidationErrorException> getParameterErrors() {
		List<ValidationErrorException> errors = new ArrayList<>();
		if (!configuration.isEncrypt() && !configuration.isDecrypt() && !configuration.isGenKey() && !configuration.isGetModulus() && !configuration.isCheckKey()) {
			errors.add(Errors.GenKeyAndEncryptAndDecryptAndGetModulusAndCheckKeyParamMissing.createInstance());
		}
		// if encrypt, the encrypted key name must be specified
		if (configuration.isEncrypt() && !isEncryptedKeyTag()) {
			errors.add(Errors.KeyTagIsMissing.createInstance("Tag (-2)"));
		}
		// if encrypt or decrypt => tags must be specified
		if ((configuration.isEncrypt() || configuration.isDecrypt()) && !isTags()) {
			errors.add(Errors.EncryptTagOrDecrpytTagIsMissing.createInstance());
		}
		// if we do not have one and only key, we are not allowed to run
		if (configuration.getKeyNames().size() != 1) {
			errors.add(Errors.OnlyOneKeyAllowed.createInstance());
		}

		return errors;
	}

	/**
	 * Cuts at the last forward slash, then at the last backslash: "a/b\\c.xml" becomes "b\\c.xml"
	 * and then "c.xml".
	 */
	public String fileOnly(String name) {
		name = removePath(name, "/");
		name = removePath(name, "\\");

		return name;
	}

	public boolean checkParameter() {
		return getParameterErrors().isEmpty();
	}

	/**
	 * Returns name unchanged when the separator is absent; a name ending in the separator yields
	 * an empty string.
	 */
	private static String removePath(String name, String toTest) {
		if (name.contains(toTest)) {
			name = name.substring(name.lastIndexOf(toTest) + 1);
		}
		return name;
	}

	public boolean isTags() {
		return configuration.getTags() != null && !configuration.getTags().isEmpty();
	}

	public boolean isEncryptedKeyTag() {
		return configuration.getEncryptedKeyTag() != null;
	}

}
