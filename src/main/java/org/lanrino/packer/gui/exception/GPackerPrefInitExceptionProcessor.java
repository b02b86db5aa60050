/*
 * Reports a failure while setting up the root node of the settings; process() prints the fixed
 * notice, then the throwable's details if one was given.
 */
package org.lanrino.packer.gui.exception;

import java.util.function.Consumer;

public class GPackerPrefInitExceptionProcessor extends AbstractGPackerExceptionProcessor {
	Throwable throwable;
	Consumer<String> printer;
	
	public GPackerPrefInitExceptionProcessor(final Throwable throwable, Consumer<String> printer) {
		this.throwable = throwable;
		this.printer = printer;
	}
	
	@Override
	public void process() {
		printer.accept(formatStringWithExceptionDetailsForPrinter(throwable, "Beim Einrichten des Wurzelknotens der Einstellungen ist ein Fehler aufgetreten."));
	}
}
