/*
 * Unchecked exception for carrying failures, with or without a cause. The cause-only constructor
 * always sets the message "Wrapper", so details come from getCause().
 */
package org.lanrino.packer.gui;

@SuppressWarnings("JavadocReference")
public class GPackerRtWrapper extends RuntimeException {


	public GPackerRtWrapper() {
		super();
	}

	public GPackerRtWrapper(String message) {
		super(message);
	}

	public GPackerRtWrapper(Throwable cause) {
		super("Wrapper", cause);
	}

	/**
	 * Exposes the constructor that is protected in {@link java.lang.RuntimeException}.
	 */
	public GPackerRtWrapper(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
	}

}
