/*
 * Progress callback: set a step total, count steps down, raise the total.
 */
package org.lanrino.packer.gui.comp;

public interface ProgressIndicationFeedback {
	void defineInitialProgressMax(int numberOfSteps);
	void burnDownProgress(int variation);
	void increaseMax(int variation);
}
