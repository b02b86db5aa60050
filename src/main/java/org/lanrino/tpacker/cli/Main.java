package org.lanrino.tpacker.cli;

import org.lanrino.packer.shared.cli.SystemExitWrapper;

/**
 * Start-Klasse der picocli-Kommandozeile des TPackers.
 *
 * @see TPackerCliApp
 */
public class Main {

  /**
   * @param args Kommandozeilen-Parameter
   */
  public static void main(String[] args) {
    new TPackerCliApp(new SystemExitWrapper()).start(args);
  }
}
