/*
 * Reports a failure deleting a public key from the public keystore; process() prints the notice
 * with exception details when the output's result is DefaultResult.ERROR.
 */
package org.lanrino.packer.gui.exception;

import java.util.function.Consumer;

import org.lanrino.packer.gui.keymanagement.keystore.output.DefaultResult;
import org.lanrino.packer.gui.keymanagement.keystore.output.KeystoreOutput;

public class GPackerPubKeystoreDeleteKeyExceptionProcessor extends AbstractGPackerExceptionProcessor {
	KeystoreOutput  output;
	Consumer<String> printer;
	
	public GPackerPubKeystoreDeleteKeyExceptionProcessor(final KeystoreOutput output, Consumer<String> printer) {
		this.output = output;
		this.printer = printer;
	}
	
	@Override
	public void process() {
		// With any other result the printer is not called, so success stays silent.
		if (DefaultResult.ERROR.equals(output.getResult())) {
			printer.accept(formatStringWithExceptionDetailsForPrinter(output.getException(), "Beim Löschen des öffentlichen Schlüssels kam es im öffentlichen Keystore zu einem Fehler. Der öffentliche Keystore wird deaktiviert."));
		}
	}
}
