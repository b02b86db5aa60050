/*
 * Lets views subscribe to and unsubscribe from a model's property change events.
 */
package org.lanrino.packer.gui.comp;

import java.beans.PropertyChangeListener;

public interface ObservableModel {
	void addPropertyChangeListener(PropertyChangeListener pcl);
	void removePropertyChangeListener(PropertyChangeListener pcl);
}
