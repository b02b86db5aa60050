/*
 * Keeps a JCheckBox and one named boolean property of an ObservableModel in step in both
 * directions. Each listener detaches the opposite one while it writes, so a change is applied once
 * and not echoed back. The constructor only attaches both listeners and copies no value, so
 * syncing starts with the next change.
 */
package org.lanrino.packer.gui.swing;

import java.beans.PropertyChangeListener;
import java.util.function.Consumer;

import javax.swing.JCheckBox;
import javax.swing.event.ChangeListener;

import org.lanrino.packer.gui.comp.ObservableModel;

public class BiDirectionalCheckBoxBinder {
    private final JCheckBox component;
    private final ObservableModel model;
    private final ChangeListener widgetListener;
    private final PropertyChangeListener modelListener;

    public BiDirectionalCheckBoxBinder(String modelPropertyName, Consumer<Boolean> modelSetter, ObservableModel model, JCheckBox component) {
        this.model = model;
        this.component = component;
        // A ChangeListener on a check box also fires for pressed, armed and rollover changes, so
        // modelSetter can get the same value several times per click.
        this.widgetListener = e -> {
            deactivateModelListener();
            modelSetter.accept(component.isSelected());
            activateModelListener();
        };
        this.modelListener = e -> {
            if (modelPropertyName.equals(e.getPropertyName())) {
                deactivateWidgetListener();
                // The property's new value must be a non-null Boolean, or the cast or the unboxing
                // throws.
                component.setSelected((Boolean) e.getNewValue());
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
        component.removeChangeListener(widgetListener);
    }

    private void activateWidgetListener() {
        component.addChangeListener(widgetListener);
    }
}
