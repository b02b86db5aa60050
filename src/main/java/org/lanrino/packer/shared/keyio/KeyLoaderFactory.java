/*
 * Returns a new KeyLoaderImpl on each call, exposed only as the KeyLoader interface.
 */
package org.lanrino.packer.shared.keyio;

public class KeyLoaderFactory {

    public static KeyLoader getKeyLoader() {

        return new KeyLoaderImpl();
    }
}
