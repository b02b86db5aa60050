/*
 * Runtime exception that collects validation errors beside an optional message and turns them into
 * text lines, with the message first when present.
 */
package org.lanrino.xpacker.error;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;

import org.lanrino.packer.shared.error.ValidationErrorException;

public class LanrinoError extends RuntimeException {
    private static final long serialVersionUID = 5276055458546597393L;
    private transient Collection<ValidationErrorException> errors;

    public LanrinoError(String message) {
        super(message);
        errors = new ArrayList<>();
    }

    public LanrinoError(String message, Collection<ValidationErrorException> errors) {
        this(message);
        this.errors = errors;
    }

    /**
     * Leaves the message null, so getErrors then returns only the formatted error lines.
     */
    public LanrinoError(Collection<ValidationErrorException> errors) {
        this.errors = errors;
    }

    /**
     * Adds to whichever collection the constructor stored, which may be the caller's own
     * collection.
     */
    public void addError(ValidationErrorException error) {
        this.errors.add(error);
    }

    public Collection<String> getErrors() {
        Collection<String> result = new ArrayList<>();
        NumberFormat format = new DecimalFormat("0000000");
        String message = getMessage();
        if (message != null) {
            result.add(message);
        }
        for (ValidationErrorException error : errors) {
            // The id is zero-padded to seven digits, so id 42 gives IQ0000042, followed by a tab
            // and the error text.
            result.add("IQ" + format.format(error.getId()) + "\t" + error.getErrorMessage());
        }
        return result;
    }
}
