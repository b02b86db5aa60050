/*
 * Reports an unexpected failure while unlocking the private keystore, driven by an UnlockOutput:
 * only UnlockResult.ERROR prints, and the notice is followed by the exception's class, message and
 * stack trace.
 */
package org.lanrino.packer.gui.exception;

import java.util.function.Consumer;

import org.lanrino.packer.gui.keymanagement.keystore.output.UnlockOutput;
import org.lanrino.packer.gui.keymanagement.keystore.output.UnlockResult;

public class GPackerPrivKeystoreUnlockExceptionProcessor extends AbstractGPackerExceptionProcessor {
	UnlockOutput output;
	Consumer<String> printer;

	public GPackerPrivKeystoreUnlockExceptionProcessor(final UnlockOutput output, Consumer<String> printer) {
		this.output = output;
		this.printer = printer;
	}

	@Override
	public void process() {
		// Other UnlockResult values and null are not reported here.
		if (UnlockResult.ERROR.equals(output.getResult())) {
			printer.accept(formatStringWithExceptionDetailsForPrinter(output.getException(), "Beim Entsperren des privaten Keystores ist ein unerwarteter Fehler aufgetreten. Der Keystore wird deaktiviert."));
		}
	}
}
