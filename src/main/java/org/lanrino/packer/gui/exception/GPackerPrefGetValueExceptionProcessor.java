/*
 * Reports a failure while reading a settings value: process() prints a fixed notice followed by
 * the throwable's class, message and stack trace, or the notice alone when throwable is null.
 */
package org.lanrino.packer.gui.exception;

import java.util.function.Consumer;

public class GPackerPrefGetValueExceptionProcessor extends AbstractGPackerExceptionProcessor {
	Throwable throwable;
	Consumer<String> printer;

	public GPackerPrefGetValueExceptionProcessor(final Throwable throwable, Consumer<String> printer) {
		this.throwable = throwable;
		this.printer = printer;
	}

	@Override
	public void process() {
		printer.accept(formatStringWithExceptionDetailsForPrinter(throwable, "Beim Auslesen eines Einstellungswertes ist ein Fehler aufgetreten."));
	}
}
