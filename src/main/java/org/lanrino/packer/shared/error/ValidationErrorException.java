package org.lanrino.packer.shared.error;

/**
 * Base of every entry in Errors: a numeric error code and its message. Unchecked, so the entries
 * can be thrown anywhere without a throws clause.
 */
public class ValidationErrorException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private final int id;

    protected ValidationErrorException(int id, String message) {
        super(message);
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getErrorMessage() {
        return getMessage();
    }
}
