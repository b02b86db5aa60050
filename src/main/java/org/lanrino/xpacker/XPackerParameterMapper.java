/*
 * Converts parsed command-line parameters into a Configuration by copying each mode flag and each
 * file, key and tag value into the builder.
 */
package org.lanrino.xpacker;

import org.lanrino.xpacker.config.ConfigurationImpl;
import org.lanrino.xpacker.params.XPackerCliParamInput;

public class XPackerParameterMapper {

	/**
	 * Private constructor, so the class is used only through its static map method.
	 */
	private XPackerParameterMapper() {
		// intentionally left empty
	}
	
    /**
     * No private or public key object is set here, so key material is reached only through the key
     * file names.
     */
    public static Configuration map(XPackerCliParamInput inputParams) {
        return new ConfigurationImpl.ConfigurationBuilder()
                .encrypt(inputParams.isEncrypt())
                .decrypt(inputParams.isDecrypt())
                .genKey(inputParams.isGenKey())
                .getModulus(inputParams.isGetModulus())
                .checkKey(inputParams.isCheckKey())
                .xmlInFileName(inputParams.getXmlInFileName())
                .xmlOutFileName(inputParams.getXmlOutFileName())
                .keyNames(inputParams.getKeyNames())
                .tag(inputParams.getTags())
                .encryptedKeyTag(inputParams.getEncryptedKeyTag())
                .build();
    }
}
