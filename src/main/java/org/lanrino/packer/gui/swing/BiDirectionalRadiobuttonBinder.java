package org.lanrino.packer.gui.swing;

import java.beans.PropertyChangeListener;
import java.util.function.Consumer;

import javax.swing.JRadioButton;
import javax.swing.event.ChangeListener;

import org.lanrino.packer.gui.comp.ObservableModel;

/**
 * Binder to bidirectionally bind a JRadioButton component
 *  to a property of an ObservableModel
 *
 */
public class BiDirectionalRadiobuttonBinder {

    private final ObservableModel model;
    private final JRadioButton component;
	private final ChangeListener widgetListener;
    private final PropertyChangeListener modelListener;


    /**
     * Creates a new Bidirectional component binder.
     * 
     * Internally, a ChangeListener on the component and a PropertyChangeListener on the model are created.
     * While one side is updated, the listener on that side is removed so the update does not echo back.
     * @param modelPropertyName The Name of the property that shall be bound
     * @param modelSetter setter that writes the selection state into the model
     * @param model the model to bind
     * @param component the radio button to bind
     */
	public BiDirectionalRadiobuttonBinder(String modelPropertyName, Consumer<Boolean> modelSetter,
			ObservableModel model, JRadioButton component) {
		super();
        this.model = model;
        this.component = component;
		// A ChangeListener fires on every button-model change, such as rollover or press. The
		// setter can therefore receive the same value repeatedly.
		widgetListener = e -> {
			// Without removing the model listener, the setter's property event would be written
			// back into the button.
			deactivateModelListener();
			modelSetter.accept(component.isSelected());
			activateModelListener();
		};
		modelListener = e -> {
			if(modelPropertyName.equals(e.getPropertyName())) {
				deactivateWidgetListener();
				// Assumes the property carries a non-null Boolean; null fails on unboxing and
				// another type fails the cast.
				component.setSelected((Boolean) e.getNewValue());
				activateWidgetListener();
			}
		};
		// The button is not set from the model's current value here and only follows later
		// changes.
		activateModelListener();
		activateWidgetListener();
	}

	private void deactivateModelListener() {
		model.removePropertyChangeListener(this.modelListener);
	}

	private void activateModelListener() {
		model.addPropertyChangeListener(this.modelListener);
	}

	private void deactivateWidgetListener() {
		component.removeChangeListener(this.widgetListener);
	}

	private void activateWidgetListener() {
		component.addChangeListener(this.widgetListener);
	}


}
