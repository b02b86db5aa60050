package org.lanrino.packer.gui.keymanagement.keystore.output;

/**
 * Result of an unlock attempt together with an optional exception.
 */
public class UnlockOutput {

	private final UnlockResult result;
	private final Exception e;



	/**
	 * Neither argument is checked, so the exception is null whenever none was given.
	 */
	public UnlockOutput(UnlockResult result, Exception e) {
		this.result = result;
		this.e = e;
	}

	public UnlockResult getResult() {
		return this.result;
	}

	public Exception getException() {
		return this.e;
	}

}
