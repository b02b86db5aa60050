/*
 * Reports problems from setting up the private keystore, using PersistentUniInitResult. Its three
 * checks are independent, so one result can yield up to three messages, in the order nonfatal,
 * fatal, settings-root failure.
 */
package org.lanrino.packer.gui.exception;

import java.util.function.Consumer;

import org.lanrino.packer.gui.keymanagement.keystore.output.InitResult;
import org.lanrino.packer.gui.keymanagement.keystore.output.PersistentUniInitResult;

public class GPackerPrivKeystoreInitExceptionProcessor extends AbstractGPackerExceptionProcessor {
	PersistentUniInitResult result;
	Consumer<String> printer;

	public GPackerPrivKeystoreInitExceptionProcessor(final PersistentUniInitResult result, Consumer<String> printer) {
		this.result = result;
		this.printer = printer;
	}

	@Override
	public void process() {
		// A nonfatal error is reported whatever the overall result is.
		if (result.nonFatalErrorOccurred()) {
			printer.accept(formatStringWithExceptionDetailsForPrinter(result.getNonFatalException(), "Bei der Konsistenzprüfung des privaten Keystores ist ein Fehler aufgetreten. Er wird zurückgesetzt."));
		}
		// Needs both an ERROR result and a recorded fatal error; ERROR alone prints nothing here.
		if (InitResult.ERROR.equals(result.getResult()) && result.fatalErrorOccurred()) {
			printer.accept(formatStringWithExceptionDetailsForPrinter(result.getFatalException(), "Beim Wiederherstellen bzw. Zurücksetzen des privaten Keystores ist ein Fehler aufgetreten. Er wurde deaktiviert. Fehler:"));
		}
		// PREF_ERROR prints a plain text without exception details.
		if (InitResult.PREF_ERROR.equals(result.getResult())) {
			printer.accept("Da der Wurzelknoten der gespeicherten Einstellungen nicht wiederhergestellt werden konnte, konnte auch der private Keystore nicht wiederhergestellt werden. Er wird deaktiviert.");
		}
	}
}
