/*
 * Holds the status of initializing a persistence unit plus two separate exception slots; the
 * occurred checks test only whether a slot is non-null, independent of the status.
 */
package org.lanrino.packer.gui.keymanagement.keystore.output;

/**
 * Result of initializing a persistence unit, with optional fatal and non-fatal exceptions.
 *
 */
public class PersistentUniInitResult {

	private InitResult result;
	/**
	 * PublicKeystoreImpl fills this together with ERROR when opening its subnode throws.
	 */
	private Throwable fatalException;
	private Throwable nonFatalException;
	
	public InitResult getResult() {
		return result;
	}
	public void setResult(InitResult result) {
		this.result = result;
	}
	public Throwable getFatalException() {
		return fatalException;
	}
	public void setFatalException(Throwable fatalException) {
		this.fatalException = fatalException;
	}
	public Throwable getNonFatalException() {
		return nonFatalException;
	}
	public void setNonFatalException(Throwable nonFatalException) {
		this.nonFatalException = nonFatalException;
	}
	public boolean nonFatalErrorOccurred() {
		return nonFatalException != null;
	}
	
	public boolean fatalErrorOccurred() {
		return fatalException != null;
	}
	
	
}
