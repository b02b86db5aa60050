/*
 * Reports a failure loading the private keys from a KeylistOutput; when the result is
 * KeylistResult.ERROR, the notice is printed with details of getThrowable(), otherwise nothing is
 * printed.
 */
package org.lanrino.packer.gui.exception;

import java.util.function.Consumer;

import org.lanrino.packer.gui.keymanagement.keystore.output.KeylistOutput;
import org.lanrino.packer.gui.keymanagement.keystore.output.KeylistResult;

public class GPackerPrivKeystoreLoadKeysExceptionProcessor extends AbstractGPackerExceptionProcessor {
	KeylistOutput output;
	Consumer<String> printer;

	public GPackerPrivKeystoreLoadKeysExceptionProcessor(final KeylistOutput output, Consumer<String> printer) {
		this.output = output;
		this.printer = printer;
	}

	@Override
	public void process() {
		// A null result compares unequal to ERROR and prints nothing.
		if (KeylistResult.ERROR.equals(output.getResult())) {
			printer.accept(formatStringWithExceptionDetailsForPrinter(output.getThrowable(), "Beim Laden der privaten Schlüssel ist ein Fehler aufgetreten. Der private Keystore wird deaktiviert."));
		}
	}
}
