/*
 * Immutable bundle linking one model property name to its setter and getter, so a field can be
 * read, written and matched to change events.
 */
package org.lanrino.packer.gui.comp;

import java.util.function.Consumer;
import java.util.function.Supplier;

@SuppressWarnings("WeakerAccess")
public final class ModelReferences<T> {
	public final String modelProperty;
	public final Consumer<T> setter;
	public final Supplier<T> getter;

	public ModelReferences(String modelProperty, Consumer<T> setter, Supplier<T> getter) {
		this.modelProperty = modelProperty;
		this.setter = setter;
		this.getter = getter;
	}
}
