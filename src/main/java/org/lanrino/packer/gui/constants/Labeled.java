package org.lanrino.packer.gui.constants;

/**
 * Enums und entsprechende Konstanten, die wie Enums behandelt werden und lediglich ihrer semantischen
 * Kohärenz wegen, an einer
 * gemeinsamen Stelle zusammengefasst werden, implementieren dieses Interface.
 */
public interface Labeled {

    /** Gib einen Namen bzw. eine Beschriftung für den Node (etwa Profilname, oder Aktionsname).*/
    String getLabel();

}
