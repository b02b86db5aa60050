/*
 * Turns a value into its display text: a German please-choose placeholder for null, the label of a
 * Labeled value, or toString for anything else.
 */
package org.lanrino.packer.gui.swing;

import org.danekja.java.util.function.serializable.SerializableFunction;
import org.lanrino.packer.gui.constants.Labeled;

public class DefaultDisplayValueRetrieverFunction implements SerializableFunction<Object, String> {

    public String apply(Object value) {
        String presentation;
        if (value == null) {
            presentation = "--- Bitte wählen ---";
        } else if (value instanceof Labeled) {
            presentation = ((Labeled) value).getLabel();
        } else {
            presentation = value.toString();
        }
        return presentation;
    }
}
