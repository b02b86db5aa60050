/*
 * Popup message kinds, each holding the heading text shown with it.
 */
package org.lanrino.packer.gui.comp;

public enum MessageMode {
	ERROR("Fehler"), WARNING("Hinweis");

	private final String heading;

	MessageMode(String heading) {
		this.heading = heading;
	}

	public String getHeading() {
		return heading;
	}
}
