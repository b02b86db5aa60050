/*
 * Reports a failure saving a public key in the public keystore; only a DefaultResult.ERROR result
 * reaches the printer, with the exception's details after the notice.
 */
package org.lanrino.packer.gui.exception;

import java.util.function.Consumer;

import org.lanrino.packer.gui.keymanagement.keystore.output.DefaultResult;
import org.lanrino.packer.gui.keymanagement.keystore.output.KeystoreOutput;

public class GPackerPubKeystoreStoreKeyExceptionProcessor extends AbstractGPackerExceptionProcessor {
	KeystoreOutput output;
	Consumer<String> printer;

	public GPackerPubKeystoreStoreKeyExceptionProcessor(final KeystoreOutput output, Consumer<String> printer) {
		this.output = output;
		this.printer = printer;
	}

	@Override
	public void process() {
		// ERROR.equals keeps a null result from throwing and treats it as no error.
		if (DefaultResult.ERROR.equals(output.getResult())) {
			printer.accept(formatStringWithExceptionDetailsForPrinter(output.getException(), "Beim Abspeichern des öffentlichen Schlüssels im öffentlichen Keystore ist ein Fehler aufgetreten. Er wird deaktiviert."));
		}
	}
}
