/*
 * Contract for a component that owns a View and can be shut down.
 */
package org.lanrino.packer.gui.comp;

@SuppressWarnings({"WeakerAccess", "SameReturnValue", "unused"})
public interface Controller {
	void shutdown();
	View getView();
}
