/*
 * Generic view contract. init, bindStateAndData and bindActions return V so calls chain, e.g.
 * view.init().bindStateAndData(m).bindActions(cb, m).
 */
package org.lanrino.packer.gui.comp;

import java.util.function.Consumer;

import javax.swing.JPanel;

@SuppressWarnings("WeakerAccess")
public interface View<V extends View, C extends ViewCallback, M> {
	JPanel getPane();
	V init();
	V bindStateAndData(M model);
	V bindActions(C viewCallback, M model);
	void showMsgPopup(final String msgText, final MessageMode mode);
	void showConfirmationPopup(String heading, String body, Consumer<Void> yesRoutine);
}
