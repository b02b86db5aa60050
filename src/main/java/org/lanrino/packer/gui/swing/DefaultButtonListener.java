package org.lanrino.packer.gui.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.danekja.java.util.function.serializable.SerializableConsumer;

/**
 * Hands every action event of a button to the given job.
 */
public class DefaultButtonListener implements ActionListener {

	private final SerializableConsumer<ActionEvent> job;

	public DefaultButtonListener(SerializableConsumer<ActionEvent> job) {
		this.job = job;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		job.accept(e);
	}
}
