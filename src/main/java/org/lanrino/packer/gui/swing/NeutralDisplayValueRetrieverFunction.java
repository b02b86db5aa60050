/*
 * Turns any value into display text: a fixed German placeholder for null, the label for Labeled
 * values, otherwise toString.
 */
package org.lanrino.packer.gui.swing;

import org.danekja.java.util.function.serializable.SerializableFunction;
import org.lanrino.packer.gui.constants.Labeled;

public class NeutralDisplayValueRetrieverFunction implements SerializableFunction<Object, String> {

	@Override
	public String apply(Object value) {
		if(value == null) {
			return "< Keine Auswahl >";
		}else if(value instanceof Labeled) {
			return ((Labeled)value).getLabel();
		}
		return value.toString();
		
	}

}
