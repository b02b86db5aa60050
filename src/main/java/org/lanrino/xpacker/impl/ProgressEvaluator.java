package org.lanrino.xpacker.impl;

/**
 * Nimmt den Fortschritt einer Ver-/Entschluesselung entgegen (siehe {@link Status}).
 */
public interface ProgressEvaluator {

	/**
	 * @param value Fortschritt in Prozent
	 */
	void setProgressValue(int value);
}
