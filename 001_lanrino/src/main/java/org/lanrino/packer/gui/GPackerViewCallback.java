/*
 * Extends the empty ViewCallback with the actions a view can ask for: execute with progress
 * feedback and completion, shutdown, directory opening, preference clearing.
 */
package org.lanrino.packer.gui;

import java.io.File;
import java.util.function.Consumer;

import org.lanrino.packer.gui.comp.ProgressIndicationFeedback;
import org.lanrino.packer.gui.comp.ViewCallback;

public interface GPackerViewCallback extends ViewCallback {

	void doExecute(ProgressIndicationFeedback feedback, Consumer<Void> onComplete);
	void doShutDown();
	void openReferringDirectory(File referringFile);
	void clearPreferences();

}
