package org.lanrino.packer.gui.keymanagement.keystore.output;

/**
 * Result of a keystore write, delete, lock or reset together with an optional exception.
 */
public class KeystoreOutput {

	/**
	 * Null until setResult is called; the exception is set only with ERROR.
	 */
	private DefaultResult result;
	private Exception exception;

	public DefaultResult getResult() {
		return result;
	}

	public void setResult(DefaultResult result) {
		this.result = result;
	}

	public Exception getException() {
		return exception;
	}

	public void setException(Exception exception) {
		this.exception = exception;
	}
}
