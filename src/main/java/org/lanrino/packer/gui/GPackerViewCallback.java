/*
 * Declares what the view hands to an implementer: adding or deleting keys, executing with progress
 * feedback, shutting down, opening a file's directory, and clearing preferences.
 */
package org.lanrino.packer.gui;

import java.io.File;
import java.util.function.Consumer;

import org.lanrino.packer.gui.comp.ProgressIndicationFeedback;
import org.lanrino.packer.gui.comp.ViewCallback;

public interface GPackerViewCallback extends ViewCallback {

	public void addKey(GPackerView.AddKeyViewProcessor vp);
	
	public void deleteKey(GPackerView.DeleteKeyViewProcessor vp);
	
	public void doExecute(ProgressIndicationFeedback pf, Consumer<Void> callback);
	
	public void doShutDown();
	
	public void openReferringDirectory(File file);
	
	public void clearPreferences();
}
