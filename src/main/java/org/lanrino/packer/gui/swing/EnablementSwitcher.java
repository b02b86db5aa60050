/*
 * Disables a fixed set of components and later restores each one to the enabled flag it had just
 * before setDisabled.
 */
package org.lanrino.packer.gui.swing;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;

public class EnablementSwitcher {
    private final List<JComponent> components;
    private final Map<JComponent, Boolean> storedPreviousState;
    public EnablementSwitcher(JComponent... components) {
        this.components = Arrays.asList(components);
        this.storedPreviousState = new HashMap<>(components.length);
    }

    public void setDisabled() {
        // Clearing first means two setDisabled calls in a row record false for every component, so
        // a later restore leaves them all disabled.
        this.storedPreviousState.clear();

        for (final JComponent component : components) {
            this.storedPreviousState.put(component, component.isEnabled());
            component.setEnabled(false);
        }
    }

    public void returnToPreviousState() {
        // The map is kept, so restoring again reapplies the same states, and before any
        // setDisabled this does nothing.
        for (final Map.Entry<JComponent, Boolean> compWithPrevState : this.storedPreviousState.entrySet()) {
            compWithPrevState.getKey().setEnabled(compWithPrevState.getValue().booleanValue());
        }
    }
}
