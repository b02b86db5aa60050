/*
 * Reports a failed deletion of a private key: process() prints the notice and exception details
 * only when the output's result is DefaultResult.ERROR; other results print nothing.
 */
package org.lanrino.packer.gui.exception;

import java.util.function.Consumer;

import org.lanrino.packer.gui.keymanagement.keystore.output.DefaultResult;
import org.lanrino.packer.gui.keymanagement.keystore.output.KeystoreOutput;

public class GPackerPrivKeystoreDeleteKeyExceptionProcessor extends AbstractGPackerExceptionProcessor {
	KeystoreOutput output;
	Consumer<String> printer;

	public GPackerPrivKeystoreDeleteKeyExceptionProcessor(final KeystoreOutput output, Consumer<String> printer) {
		this.output = output;
		this.printer = printer;
	}

	@Override
	public void process() {
		// The constant is the receiver, so a null result is simply not an error.
		if (DefaultResult.ERROR.equals(output.getResult())) {
			printer.accept(formatStringWithExceptionDetailsForPrinter(output.getException(), "Beim Löschen des privaten Keys ist ein Fehler aufgetreten. Der Keystore wird deaktiviert."));
		}
	}
}
