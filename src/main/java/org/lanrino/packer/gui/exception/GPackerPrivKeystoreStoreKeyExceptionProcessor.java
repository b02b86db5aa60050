/*
 * Reports a failure saving a key in the private keystore; unlike most sibling processors, its
 * notice says the keystore will be reset rather than deactivated.
 */
package org.lanrino.packer.gui.exception;

import java.util.function.Consumer;

import org.lanrino.packer.gui.keymanagement.keystore.output.DefaultResult;
import org.lanrino.packer.gui.keymanagement.keystore.output.KeystoreOutput;

public class GPackerPrivKeystoreStoreKeyExceptionProcessor extends AbstractGPackerExceptionProcessor {
	KeystoreOutput output;
	Consumer<String> printer;

	public GPackerPrivKeystoreStoreKeyExceptionProcessor(final KeystoreOutput output, Consumer<String> printer) {
		this.output = output;
		this.printer = printer;
	}

	@Override
	public void process() {
		// Prints only for DefaultResult.ERROR, appending the exception's details after the notice.
		if (DefaultResult.ERROR.equals(output.getResult())) {
			printer.accept(formatStringWithExceptionDetailsForPrinter(output.getException(), "Das Abspeichern des Keys im privaten Keystore ist fehlgeschlagen. Der private Keystore wird zurückgesetzt."));
		}
	}
}
