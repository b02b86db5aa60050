package org.lanrino.tpacker.error;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;

import org.lanrino.packer.shared.error.ValidationErrorException;

/**
 * Error-Klasse für den Packer, um optional mehere Fehler-Beschreibungen zurück
 * zugeben. Kann auch als normale RuntimeException verwendet werden.
 *
 *
 */
public class LanrinoError extends RuntimeException {

	private static final long serialVersionUID = 5276055458546597393L;

	private transient Collection<ValidationErrorException> errors;

	/**
	 * construktor, bringt nur eine einfache Nachricht mit.
	 *
	 * @param message Fehlerbeschreibung
	 */
	public LanrinoError(final String message) {
		super(message);
		errors = new ArrayList<>();
	}

    /**
     * @param message Fehlerbeschreibung
     * @param errors Liste von Fehler
     */
    public LanrinoError(final String message, final Collection<ValidationErrorException> errors) {
        this(message);
        this.errors = errors;
    }

    /**
     * @param errors Liste von Fehler
     */
    public LanrinoError(final Collection<ValidationErrorException> errors) {
        this.errors = errors;
	}

	/**
	 * @param error Fehler
	 */
	public void addError(final ValidationErrorException error) {
		errors.add(error);
	}

	/**
	 * @return Likste von Fehler mit ID
	 */
	public Collection<String> getErrors() {
		final Collection<String> messages = new ArrayList<>();
		final NumberFormat idFormat = new DecimalFormat("0000000");
		final String message = this.getMessage();
		if (message != null) {
			messages.add(message);
		}
		for (final ValidationErrorException error : errors) {
			messages.add("IQ" + idFormat.format(error.getId()) + "\t" + error.getErrorMessage());
		}
		return messages;
	}

}
