/*
 * Runs the command-line tool by parsing the arguments, then either printing help or building a
 * Configuration and running XPacker with it. Each exception type the try block can raise is caught
 * and reported on standard error. The exit status is 0 on success and 1 on any caught failure.
 * That status is handed to the injected SystemExitWrapper after both successful and handled runs.
 */
package org.lanrino.xpacker;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

import org.lanrino.packer.shared.cli.CliHelpAssembler;
import org.lanrino.packer.shared.cli.SystemExitWrapper;
import org.lanrino.packer.shared.error.Errors;
import org.lanrino.packer.shared.error.ValidationErrorException;
import org.lanrino.packer.shared.error.crypto.CryptoError;
import org.lanrino.packer.shared.error.crypto.CryptoException;
import org.lanrino.xpacker.config.ConfigurationImpl;
import org.lanrino.xpacker.error.LanrinoError;
import org.lanrino.xpacker.impl.XPacker;
import org.lanrino.xpacker.params.XPackerCliParam;
import org.lanrino.xpacker.params.XPackerCliParamInput;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class XPackerCliApp {

    private static final Logger LOG = LoggerFactory.getLogger(XPackerCliApp.class);
    /**
     * Receives the final exit status at the end of start instead of System.exit being called
     * directly.
     */
    private final SystemExitWrapper systemExitWrapper;

    public XPackerCliApp(SystemExitWrapper systemExitWrapper) {
        this.systemExitWrapper = systemExitWrapper;
    }

    public void start(final String[] args) {
        int exitStatus = 0;

        try {
        	XPackerCliParamInput inputParams = new XPackerCliParamInput(args);
        	// Help takes precedence: no configuration is built, nothing is run and the status
        	// stays 0.
        	if(inputParams.isHelp()) {
        		String helpText = CliHelpAssembler.assembleHelp("XPacker", XPackerCliParam.valuesAsList());
        		System.out.println(helpText);
        	} else {
	            Configuration executionParams = map(inputParams);
		        XPacker packer = new XPacker();
	            packer.running(executionParams);
        	}
        } catch (ValidationErrorException e) {
        	// Validation errors print as AQ plus the id padded to seven digits, a tab and the
        	// message; id 42 prints as AQ0000042.
        	NumberFormat idFormat = new DecimalFormat("0000000");
        	System.err.println("AQ"  + idFormat.format(e.getId()) + "\t" + e.getErrorMessage());
            exitStatus = 1;
        } catch (LanrinoError e) {
            handleError(e);
            exitStatus = 1;
        } catch (CryptoException cryptoException) {
            handleError(cryptoException);
            exitStatus = 1;
        } catch (Exception e) {
        	// Unexpected exceptions print a generic internal error message, then the exception's
        	// message and string form, and are logged with their stack trace.
        	System.err.println(Errors.InternalErrorOccured.createInstance().getMessage());
        	System.err.println(e.getMessage() + " " + e);
        	LOG.error("Unbekannter Fehler", e);
            exitStatus = 1;
        }

        systemExitWrapper.exit(exitStatus);
    }


    /**
     * Copies the parsed mode flags, file names, key names and tags into a builder, producing the
     * same configuration as XPackerParameterMapper.map; no key objects are set, so keys come only
     * from file names.
     */
    private Configuration map(XPackerCliParamInput inputParams) {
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


    /**
     * Prints each error string of the LanrinoError on its own line of standard error.
     */
    public static void handleError(LanrinoError e) {
        for (String error : e.getErrors()) {
            System.err.println(error);
        }
    }

    /**
     * Numbers each crypto error from zero on standard error; the first one prints as "Crypto-Error
     * 0:" followed by its text.
     */
    public static void handleError(CryptoException e) {
    	List<CryptoError> cryptoErrors = e.getErrors();
    	for(int i = 0; i < cryptoErrors.size(); i++) {
    		System.err.print("Crypto-Error " + i + ":");
            System.err.println(cryptoErrors.get(i).getText());
    	}
    }
    
}
