/*
 * Turns an ExecutionException from background work into user messages passed to the printer.
 * process() unwraps the cause, dropping one GPackerRtWrapper layer, and picks a message by the
 * cause's type. RuntimeExceptions go to diffRuntimeException, which searches the raw cause chain
 * for a CryptoException and prints one line per crypto error, or else a technical message with
 * stack trace.
 */
package org.lanrino.packer.gui.exception;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.function.Consumer;

import org.apache.xml.security.exceptions.Base64DecodingException;
import org.lanrino.packer.gui.GPackerRtWrapper;
import org.lanrino.packer.shared.error.ValidationErrorException;
import org.lanrino.packer.shared.error.crypto.CryptoError;
import org.lanrino.packer.shared.error.crypto.CryptoException;
import org.xml.sax.SAXParseException;

public class GPackerExceptionProcessor extends AbstractGPackerExceptionProcessor {
	ExecutionException exception;
	Consumer<String> printer;

	public GPackerExceptionProcessor(final ExecutionException exception, Consumer<String> printer) {
		this.exception = exception;
		this.printer = printer;
	}

	@Override
	public void process() {

		Throwable cause = getCause();

		// Branches are tested in order, so a cause matching an earlier type never reaches the
		// RuntimeException or fallback branch; this first one prints the outer exception's
		// message, not the cause's.
		if(cause instanceof FileNotFoundException) {
			printer.accept(exception.getMessage());
		} else if(cause instanceof OutOfMemoryError) {
			printer.accept("Es ist nicht genügend Speicher vorhanden, um einer Datei dieser Größe zu verarbeiten. " +
		"Starten sie bspw. die Anwendung mittels \"java -jar GPacker-X.X.X-SNAPSHOT-jar-with-dependencies.jar -Xms256m -Xmx2g\", um die Speichergröße entsprechend zu erhöhen.");
		} else if(cause instanceof ValidationErrorException) {
			ValidationErrorException castedCause = (ValidationErrorException) cause;
			printer.accept(castedCause.getId()+": "+ castedCause.getErrorMessage());
		} else if(cause instanceof Base64DecodingException) {
			printer.accept("Die Schlüsseldatei konnte nicht verarbeitet werden!");
		} else if (cause instanceof SAXParseException) {
			printer.accept("Die zu verarbeitende XML-Datei konnte nicht eingelesen werden. " 
		      + "Mögliche Ursachen z.B.: Die Datei ist keine XML-Datei, enthält einen formalen Fehler oder die Zeichenkodierung (Soll:UTF-8) stimmt nicht. "
		      						+ cause.getClass().getSimpleName() + " - " + cause.getMessage());		
		} else if(cause instanceof RuntimeException) {
			diffRuntimeException();
		} else {
			printer.accept("Es ist ein nicht ausdifferenzierter Fehler aufgetreten: " 
							+ cause.getClass().getSimpleName() + " - " + cause.getMessage());
		}
	}

	/**
	 * Removes at most one wrapper layer; a null cause is returned as is.
	 */
	private Throwable getCause() {
		Throwable cause = exception.getCause();
		if(cause instanceof GPackerRtWrapper) {
			cause = cause.getCause();
		}
		return cause;
	}

	private void diffRuntimeException() {
		CryptoException cryptoException = extractCryptoException();

		// Each CryptoError triggers its own printer call, so several messages may appear; an empty
		// error list prints nothing.
		if(cryptoException != null) {
			List<CryptoError> errors = cryptoException.getErrors();
			errors.stream().forEach(error -> {
				processCryptoError(error);
			});
		} else {
			// Uses the same unwrapped cause as process() and appends its full stack trace.
			Throwable cause = getCause();
			printer.accept("Ein technischer Fehler ist aufgetreten. Bitte wenden Sie mit folgenden Informationen an den LANRINO-Verfahrenssupport: " 
						+ cause.getClass().getSimpleName() + " - " + cause.getMessage() + "\n" + getStackTracesAsString(cause));
		}
	}

	private void processCryptoError(CryptoError error) {
		printer.accept("Es trat folgender Crypto-Fehler auf: " + error.getErrorId().getText());
	}


	/**
	 * Follows getCause() links from the direct cause, wrapper included, and returns the first
	 * CryptoException found, or null when the chain ends without one.
	 */
	private CryptoException extractCryptoException() {
		List<Throwable> listOfCauses = new ArrayList<>();

		Throwable cause = exception.getCause();

		// Ursachenkette durchlaufen; bereits gesehene Ursachen beenden die Suche (Zyklen)
		while(cause != null) {
			if(cause instanceof CryptoException || listOfCauses.contains(cause)) {
				break;            		
			}
			listOfCauses.add(cause);
			cause = cause.getCause();
		} 
		return (CryptoException) cause;
	}
}
