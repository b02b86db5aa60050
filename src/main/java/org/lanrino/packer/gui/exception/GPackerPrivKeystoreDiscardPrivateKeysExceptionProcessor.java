/*
 * Reports a failure while discarding the private keys; only a DefaultResult.ERROR result leads to
 * output, and then the notice carries the exception's class, message and stack trace.
 */
package org.lanrino.packer.gui.exception;

import java.util.function.Consumer;

import org.lanrino.packer.gui.keymanagement.keystore.output.DefaultResult;
import org.lanrino.packer.gui.keymanagement.keystore.output.KeystoreOutput;

public class GPackerPrivKeystoreDiscardPrivateKeysExceptionProcessor extends AbstractGPackerExceptionProcessor {
	KeystoreOutput output;
	Consumer<String> printer;
	
	public GPackerPrivKeystoreDiscardPrivateKeysExceptionProcessor(final KeystoreOutput output, Consumer<String> printer) {
		this.output = output;
		this.printer = printer;
	}
	
	@Override
	public void process() {
		// Any other result, null included, leaves the printer uncalled.
		if (DefaultResult.ERROR.equals(output.getResult())) {
			printer.accept(formatStringWithExceptionDetailsForPrinter(output.getException(), "Beim Verwerfen der privaten Schluessel ist ein Fehler aufgetreten. Der private Keystore wird deaktiviert."));
		}
	}
}
