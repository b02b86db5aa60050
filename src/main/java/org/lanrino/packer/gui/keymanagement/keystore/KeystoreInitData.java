/*
 * Carries the two inputs a keystore needs to find its storage: a root Preferences node and the
 * name of the subnode under it that the keystore uses.
 */
package org.lanrino.packer.gui.keymanagement.keystore;

import java.util.prefs.Preferences;

public class KeystoreInitData {
    final Preferences rootNode;
    final String subnodeName;

    public KeystoreInitData(Preferences rootNode, String subnodeName) {
        this.rootNode = rootNode;
        this.subnodeName = subnodeName;
    }

    public Preferences getRootNode() {
        return this.rootNode;
    }

    public String getSubnodeName() {
        return this.subnodeName;
    }
}
