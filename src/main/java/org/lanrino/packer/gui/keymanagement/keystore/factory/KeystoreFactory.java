/*
 * Static entry points that build the keystore implementations. Each call returns a new instance
 * with its own state, so callers that want to share a keystore must keep the returned object.
 */
package org.lanrino.packer.gui.keymanagement.keystore.factory;

import org.lanrino.packer.gui.keymanagement.keystore.PrivateKeystore;
import org.lanrino.packer.gui.keymanagement.keystore.PublicKeystore;
import org.lanrino.packer.gui.keymanagement.keystore.impl.PrivateKeystoreImpl;
import org.lanrino.packer.gui.keymanagement.keystore.impl.PublicKeystoreImpl;

public class KeystoreFactory {

  public static PublicKeystore getPublicKeystore() {
    return new PublicKeystoreImpl();
  }

  public static PrivateKeystore getPrivateKeystore() {
    return new PrivateKeystoreImpl();
  }
}
