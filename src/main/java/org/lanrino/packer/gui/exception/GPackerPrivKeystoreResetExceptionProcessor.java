/*
 * Reports that resetting the private keystore failed; process() prints only when the stored
 * output's result is DefaultResult.ERROR, appending the exception's details to the notice.
 */
package org.lanrino.packer.gui.exception;

import java.util.function.Consumer;

import org.lanrino.packer.gui.keymanagement.keystore.output.DefaultResult;
import org.lanrino.packer.gui.keymanagement.keystore.output.KeystoreOutput;

public class GPackerPrivKeystoreResetExceptionProcessor extends AbstractGPackerExceptionProcessor {
	/**
	 * Set from the constructor parameter named result; read once in process().
	 */
	KeystoreOutput privKeystoreOutput;
	Consumer<String> printer;
	
	public GPackerPrivKeystoreResetExceptionProcessor(final KeystoreOutput result, Consumer<String> printer) {
		this.privKeystoreOutput = result;
		this.printer = printer;
	}
	
	@Override
	public void process() {
		if (DefaultResult.ERROR.equals(privKeystoreOutput.getResult())) {
			printer.accept(formatStringWithExceptionDetailsForPrinter(privKeystoreOutput.getException(), "Der private Keystore konnte nicht zurückgesetzt werden. Er wird deaktiviert. Fehler:"));
		}
	}
}
