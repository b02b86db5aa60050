package org.lanrino.tpacker;

import org.lanrino.packer.shared.cli.SystemExitWrapper;

/**
 * Start-Klasse für die lanrino/qs Packer-Anwendung.
 *
 * @see org.lanrino.tpacker.impl.TPacker Zuständig für das eigentliche Packen
 * von XML-Dateien
 *
 *
 */
public class Main {

    /**
     * @param args Kommandozeilen-Parameter
     */
    public static void main(String[] args) {
        new TPackerCliApp(new SystemExitWrapper()).start(args);
    }
}
