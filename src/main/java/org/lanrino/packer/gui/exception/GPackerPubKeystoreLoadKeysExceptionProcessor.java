/*
 * Reports a failure loading the public keys: on KeylistResult.ERROR, the notice is printed
 * together with class, message and stack trace from getThrowable().
 */
package org.lanrino.packer.gui.exception;

import java.util.function.Consumer;

import org.lanrino.packer.gui.keymanagement.keystore.output.KeylistOutput;
import org.lanrino.packer.gui.keymanagement.keystore.output.KeylistResult;

public class GPackerPubKeystoreLoadKeysExceptionProcessor extends AbstractGPackerExceptionProcessor {
	KeylistOutput output;
	Consumer<String> printer;

	public GPackerPubKeystoreLoadKeysExceptionProcessor(final KeylistOutput output, Consumer<String> printer) {
		this.output = output;
		this.printer = printer;
	}

	@Override
	public void process() {
		// Other results, and a null result, print nothing; a null throwable leaves just the
		// notice.
		if (KeylistResult.ERROR.equals(output.getResult())) {
			printer.accept(formatStringWithExceptionDetailsForPrinter(output.getThrowable(), "Beim Laden der öffentlichen Schlüssel ist ein Fehler aufgetreten. Der öffentliche Keystore wird deaktiviert."));
		}		
	}
}
