package org.lanrino.packer.gui.swing;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import org.danekja.java.util.function.serializable.SerializableFunction;

/**
 * List cell renderer whose display text comes from a retriever function, e.g. the label of a
 * Labeled value or a prompt for null.
 */
public class DefaultFlexibleListCellRenderer extends DefaultListCellRenderer {

	private final SerializableFunction<Object, String> displayValueRetriever;

	public DefaultFlexibleListCellRenderer(SerializableFunction<Object, String> displayValueRetriever) {
		this.displayValueRetriever = displayValueRetriever;
	}

	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		return super.getListCellRendererComponent(list, displayValueRetriever.apply(value), index, isSelected,
				cellHasFocus);
	}
}
