/*
 * Starts the XPacker command-line app with a SystemExitWrapper and the raw arguments.
 */
package org.lanrino.xpacker;

import org.lanrino.packer.shared.cli.SystemExitWrapper;

public class Main {

    public static void main(String[] args) {
        new XPackerCliApp(new SystemExitWrapper())
                .start(args);
    }
}
