/*
 * Contract for a store of key containers with no lock or password operations. It is initialised
 * from KeystoreInitData, and clearPersistenceUnit returns an output object rather than a boolean.
 */
package org.lanrino.packer.gui.keymanagement.keystore;

import org.lanrino.packer.gui.keymanagement.KeyContainer;
import org.lanrino.packer.gui.keymanagement.keystore.output.KeylistOutput;
import org.lanrino.packer.gui.keymanagement.keystore.output.KeystoreOutput;
import org.lanrino.packer.gui.keymanagement.keystore.output.PersistentUniInitResult;

public interface PublicKeystore {
  KeystoreOutput storeKeyContainer(KeyContainer keyContainer);

  KeystoreOutput deleteKeyContainer(KeyContainer keyContainer);

  KeystoreOutput deleteKeyContainer(String keyContainerName);

  KeylistOutput loadKeyContainer();

  PersistentUniInitResult initPersistenceUnit(KeystoreInitData initData);

  KeystoreOutput clearPersistenceUnit();

  boolean isActive();

  void deactivate();
}
