/*
 * Binds a text component's document to one named String property of an ObservableModel in both
 * directions. Edits push the text to modelSetter with the model listener detached, and model
 * changes set the text with the document listener detached, so neither write comes back as a new
 * change.
 */
package org.lanrino.packer.gui.swing;

import java.beans.PropertyChangeListener;
import java.util.function.Consumer;

import javax.swing.text.JTextComponent;

import org.apache.commons.lang3.StringUtils;
import org.lanrino.packer.gui.comp.ObservableModel;

public class BiDirectionalTextBinder {
    private final JTextComponent component;
    private final ObservableModel model;
    private final TextDocumentBlankAdapter widgetListener;
    private final PropertyChangeListener modelListener;

    public BiDirectionalTextBinder(String modelPropertyName, Consumer<String> modelSetter, ObservableModel model, JTextComponent component) {
        this.model = model;
        this.component = component;
        this.widgetListener = new TextDocumentBlankAdapter() {
            public void doJob() {
                // Blank text is normalized to null, so "" and "   " both reach the model as null.
                String normalizedTextFromWidget = StringUtils.isNotBlank(component.getText()) ? component.getText() : null;
                deactivateModelListener();
                modelSetter.accept(normalizedTextFromWidget);
                activateModelListener();
            }
        };
        this.modelListener = e -> {
            if (modelPropertyName.equals(e.getPropertyName())) {
                // setText removes the old text and then inserts the new text, which without this
                // would fire doJob twice, once with an empty field.
                deactivateWidgetListener();
                // A null value clears the field.
                component.setText((String) e.getNewValue());
                activateWidgetListener();
            }
        };
        activateModelListener();
        activateWidgetListener();
    }

    private void deactivateModelListener() {
        model.removePropertyChangeListener(modelListener);
    }

    private void activateModelListener() {
        model.addPropertyChangeListener(modelListener);
    }

    private void deactivateWidgetListener() {
        component.getDocument().removeDocumentListener(widgetListener);
    }

    private void activateWidgetListener() {
        component.getDocument().addDocumentListener(widgetListener);
    }
}
