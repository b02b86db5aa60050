/*
 * Empty marker type; GPackerViewCallback extends it with concrete actions.
 */
package org.lanrino.packer.gui.comp;

public interface ViewCallback {
}
