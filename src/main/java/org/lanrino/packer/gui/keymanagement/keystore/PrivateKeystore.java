/*
 * Contract for a password-protected store of private key containers. Besides storing, listing and
 * deleting entries, it has lock, unlock and password-reset operations, and getState reports which
 * of these states the store is in. initPersistenceUnit must run before the other operations,
 * because it binds the storage nodes they use.
 */
package org.lanrino.packer.gui.keymanagement.keystore;

import org.lanrino.packer.gui.constants.KeystoreState;
import org.lanrino.packer.gui.keymanagement.KeyContainer;
import org.lanrino.packer.gui.keymanagement.keystore.output.KeylistOutput;
import org.lanrino.packer.gui.keymanagement.keystore.output.KeystoreOutput;
import org.lanrino.packer.gui.keymanagement.keystore.output.PersistentUniInitResult;
import org.lanrino.packer.gui.keymanagement.keystore.output.UnlockOutput;

public interface PrivateKeystore {

  /**
   * On failure most operations report the outcome in the returned output object, with an exception
   * attached, instead of throwing.
   */
  KeystoreOutput storeKeyContainer(KeyContainer keyContainer);

  void deactivate();

  KeystoreOutput deleteKeyContainer(KeyContainer keyContainer);

  KeystoreOutput deleteKeyContainer(String keyName);

  KeylistOutput loadKeyContainer();

  PersistentUniInitResult initPersistenceUnit(KeystoreInitData initData);

  boolean clearPersistenceUnit();

  UnlockOutput unlockKeystore(String password);

  KeystoreOutput lockKeystore();

  /**
   * In PrivateKeystoreImpl this overload first encrypts the master key with the password and then
   * locks.
   */
  KeystoreOutput lockKeystore(String password);

  boolean isLocked();

  KeystoreOutput resetPassword();

  boolean isPasswordResettet();

  KeystoreState getState();

  boolean isActive();

  KeystoreOutput resetPrivateKeyStore();
}
