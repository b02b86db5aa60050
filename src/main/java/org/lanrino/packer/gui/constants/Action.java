package org.lanrino.packer.gui.constants;

/**
 * Beschreibt die von {@link org.lanrino.tpacker.cli.Api} unterstützten, auf einen Input
 * anwendbaren Transformationsfunktionen.
 */
public enum Action implements Labeled {

    /**
     * Verschlüsselung.
     */
    ENCRYPT("Verschlüsseln"),

    /**
     * Entschlüsselung.
     */
    DECRYPT("Entschlüsseln");

    /**
     * Text shown for this action in the UI and returned by getLabel.
     */
    public final String label;

    Action(final String label) {
        this.label = label;
    }

    @Override
    public String getLabel() {
        return this.label;
    }

}
