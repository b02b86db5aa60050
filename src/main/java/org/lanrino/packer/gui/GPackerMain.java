/*
 * Program entry point: it sets the system look and feel and builds a GPackerController. It then
 * places the controller's view pane in a one-cell grid frame and shows it. Closing through the
 * controller's shutdown callback runs controller shutdown, disposes the frame and exits the JVM.
 */
package org.lanrino.packer.gui;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;

import java.awt.Insets;
import java.awt.Toolkit;
import java.net.URL;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.UIManager;

import org.lanrino.packer.gui.comp.Controller;

public class GPackerMain {

	private final Controller controllerReference;
	private final JFrame frameReference;

	public static void main(String[] args) {

		final String lookAndFeelName = UIManager.getSystemLookAndFeelClassName();
		try {
			// If the system look and feel cannot be set, the exception is dropped and Swing keeps
			// its default look.
			UIManager.setLookAndFeel(lookAndFeelName);
		} catch (Exception e) {
			// no fancy LaF
		}
		new GPackerMain();

	}

	public GPackerMain() {
		// The lambda calls shutDown(), which reads controllerReference and frameReference; both
		// are assigned only at the end of this constructor, so the controller must not call it
		// during construction.
		final GPackerController gPackerController = new GPackerController(e -> shutDown());
		final JPanel mainPanel = gPackerController.getView().getPane();

		// Loaded from the classpath; getResource returns null if the logo is not packaged.
		URL image = getClass().getClassLoader().getResource("logo/LANRINO_Logo_48.png");

		final JFrame frame = new JFrame(Constants.getString("project.name") + " v" +
				Constants.getString("project.version") + "          " + Constants.getString("copyright"));
		frame.setIconImage(Toolkit.getDefaultToolkit().getImage(image));
		frame.setLayout(new GridLayoutManager(1, 1, new Insets(5, 5, 5, 5), -1, -1));
		frame.add(mainPanel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER,
				GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
				GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));

		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);       // X-Button aktiv
		frame.setVisible(true);
		frame.pack();

		controllerReference = gPackerController;
		frameReference = frame;
	}

	public JFrame getFrameReference() {
		return frameReference;
	}

	private void shutDown() {
		controllerReference.shutdown();
		frameReference.dispose();
		System.exit(0);
	}

}
