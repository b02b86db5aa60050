package org.lanrino.packer.gui.keymanagement.keystore.output;

import org.lanrino.packer.gui.keymanagement.KeyList;

/**
 * Result of loading all keys of a keystore: the key list on SUCCESS, the throwable on ERROR.
 */
public class KeylistOutput {

	private KeylistResult result;
	/**
	 * Raw, because the keystores fill it with the container type the caller's model list expects.
	 */
	@SuppressWarnings("rawtypes")
	private KeyList keyList;
	private Throwable throwable;

	public KeylistResult getResult() {
		return result;
	}

	public void setResult(KeylistResult result) {
		this.result = result;
	}

	@SuppressWarnings("rawtypes")
	public KeyList getKeyList() {
		return keyList;
	}

	@SuppressWarnings("rawtypes")
	public void setKeyList(KeyList keyList) {
		this.keyList = keyList;
	}

	public Throwable getThrowable() {
		return throwable;
	}

	public void setThrowable(Throwable throwable) {
		this.throwable = throwable;
	}
}
