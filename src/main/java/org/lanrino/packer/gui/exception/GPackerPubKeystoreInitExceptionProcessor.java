/*
 * Reports failed setup of the public keystore from a PersistentUniInitResult. Since a result
 * equals at most one constant, at most one of the two messages is printed; both take their details
 * from getFatalException().
 */
package org.lanrino.packer.gui.exception;

import java.util.function.Consumer;

import org.lanrino.packer.gui.keymanagement.keystore.output.InitResult;
import org.lanrino.packer.gui.keymanagement.keystore.output.PersistentUniInitResult;

public class GPackerPubKeystoreInitExceptionProcessor extends AbstractGPackerExceptionProcessor {
	PersistentUniInitResult output;
	Consumer<String> printer;

	public GPackerPubKeystoreInitExceptionProcessor(final PersistentUniInitResult output, Consumer<String> printer) {
		this.output = output;
		this.printer = printer;
	}

	@Override
	public void process() {
		// Unlike the private keystore processor, no fatalErrorOccurred() check guards this branch;
		// a null fatal exception prints the notice alone.
		if (InitResult.ERROR.equals(output.getResult())) {
			printer.accept(formatStringWithExceptionDetailsForPrinter(output.getFatalException(), "Beim Initialisieren des öffentlichen Keystores ist ein Fehler aufgetreten. Er wird deaktiviert."));
		}
		if (InitResult.PREF_ERROR.equals(output.getResult())) {
			printer.accept(formatStringWithExceptionDetailsForPrinter(output.getFatalException(), "Da der Wurzelknoten der gespeicherten Einstellungen nicht wiederhergestellt werden konnte, konnte auch der öffentliche Keystore nicht wiederhergestellt werden. Er wird deaktiviert."));
		}
	}
}
