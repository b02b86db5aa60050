/*
 * Binds a JComboBox to one named property of an ObservableModel in both directions, detaching the
 * opposite listener during each write so neither side echoes the other. Syncing begins with the
 * first change after construction.
 */
package org.lanrino.packer.gui.swing;

import java.awt.event.ItemListener;
import java.beans.PropertyChangeListener;
import java.util.function.Consumer;

import javax.swing.JComboBox;

import org.lanrino.packer.gui.comp.ObservableModel;

public class BiDirectionalEnumComboboxBinder<T> {
    private final JComboBox<T> component;
    private final ObservableModel model;
    private final ItemListener widgetListener;
    private final PropertyChangeListener modelListener;

    public BiDirectionalEnumComboboxBinder(String modelPropertyName, Consumer<T> modelSetter, ObservableModel model, JComboBox component) {
        this.model = model;
        this.component = component;
        // A JComboBox sends one item event for the deselected item and one for the selected item,
        // and both read the current selection, so modelSetter receives the new item twice.
        this.widgetListener = (e) -> {
            this.deactivateModelListener();
            modelSetter.accept((T) ((JComboBox) e.getSource()).getModel().getSelectedItem());
            this.activateModelListener();
        };
        this.modelListener = (e) -> {
            if (modelPropertyName.equals(e.getPropertyName())) {
                this.deactivateWidgetListener();
                // A value that is not in the list leaves an uneditable combo box on its previous
                // selection, while the model keeps the new value.
                component.setSelectedItem(e.getNewValue());
                this.activateWidgetListener();
            }

        };
        this.activateModelListener();
        this.activateWidgetListener();
    }

    private void deactivateModelListener() {
        this.model.removePropertyChangeListener(this.modelListener);
    }

    private void activateModelListener() {
        this.model.addPropertyChangeListener(this.modelListener);
    }

    private void deactivateWidgetListener() {
        this.component.removeItemListener(this.widgetListener);
    }

    private void activateWidgetListener() {
        this.component.addItemListener(this.widgetListener);
    }
}
