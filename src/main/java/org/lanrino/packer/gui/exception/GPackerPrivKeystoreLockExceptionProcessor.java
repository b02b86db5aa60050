/*
 * Reports a failure while locking the private keystore: on DefaultResult.ERROR, process() prints
 * the notice, which ends in a colon, directly followed by the exception's class, message and stack
 * trace.
 */
package org.lanrino.packer.gui.exception;

import java.util.function.Consumer;

import org.lanrino.packer.gui.keymanagement.keystore.output.DefaultResult;
import org.lanrino.packer.gui.keymanagement.keystore.output.KeystoreOutput;

public class GPackerPrivKeystoreLockExceptionProcessor extends AbstractGPackerExceptionProcessor {
	KeystoreOutput output;
	Consumer<String> printer;


	public GPackerPrivKeystoreLockExceptionProcessor(final KeystoreOutput output, Consumer<String> printer) {
		this.output = output;
		this.printer = printer;
	}

	@Override
	public void process() {
		// Any result other than ERROR produces no output.
		if (DefaultResult.ERROR.equals(output.getResult())) {
			printer.accept(formatStringWithExceptionDetailsForPrinter(output.getException(), "Beim Sperren des privaten Keystores ist ein Fehler aufgetreten. Er wird deaktiviert. Fehler:"));
		}
	}
}
