/*
 * Reports a failed password reset for the private keystore: with a DefaultResult.ERROR result, one
 * printer call carries the notice plus class, message and stack trace of the exception.
 */
package org.lanrino.packer.gui.exception;

import java.util.function.Consumer;

import org.lanrino.packer.gui.keymanagement.keystore.output.DefaultResult;
import org.lanrino.packer.gui.keymanagement.keystore.output.KeystoreOutput;

public class GPackerPrivKeystoreResetPasswordExceptionProcessor extends AbstractGPackerExceptionProcessor {
	KeystoreOutput output;
	Consumer<String> printer;

	public GPackerPrivKeystoreResetPasswordExceptionProcessor(final KeystoreOutput output, Consumer<String> printer) {
		this.output = output;
		this.printer = printer;
	}

	@Override
	public void process() {
		// Null or non-ERROR results print nothing.
		if (DefaultResult.ERROR.equals(output.getResult())) {
			printer.accept(formatStringWithExceptionDetailsForPrinter(output.getException(), "Das Zurücksetzen des Passwortes ist fehlgeschlagen. Der private Keystore wird deaktiviert."));

		}
	}
}
