/*
 * Keeps private keys in a java.util.prefs tree, each one encrypted with an in-memory AES master
 * key that is persisted only in password-encrypted form. initPersistenceUnit must run first: it
 * binds the subnode named by KeystoreInitData and, through createBaseNodes, binds the masterKey
 * and privateKeyEntries child nodes that the other methods reach through the node fields. A
 * consistent, non-empty tree starts locked and needs unlockKeystore to recover the master key. Any
 * other tree is wiped by resetPrivateKeyStore and starts unlocked, with a fresh key and no
 * password. The fields locked, password and active together decide getState, and most failures are
 * reported in the returned output objects.
 */
package org.lanrino.packer.gui.keymanagement.keystore.impl;

import static org.lanrino.packer.gui.keymanagement.keystore.impl.KeystoreConstants.PREF_KEY_NODE_PASSWORDSETFLAG;
import static org.lanrino.packer.gui.keymanagement.keystore.impl.KeystoreConstants.PREF_KEY_NODE_PRIVATEK_ENTRIES;
import static org.lanrino.packer.gui.keymanagement.keystore.impl.KeystoreConstants.PREF_KEY_NODE_PRIVATEK_MASTERKEY;
import static org.lanrino.packer.gui.keymanagement.keystore.impl.KeystoreConstants.PREF_KEY_NODE_PRIVATEK_MASTERKEY_BYTES;

import java.io.File;
import java.io.IOException;
import java.security.PrivateKey;
import java.util.Arrays;
import java.util.List;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.crypto.AEADBadTagException;
import javax.crypto.SecretKey;

import org.lanrino.packer.gui.constants.KeyfileType;
import org.lanrino.packer.gui.constants.KeystoreState;
import org.lanrino.packer.gui.keymanagement.KeyContainer;
import org.lanrino.packer.gui.keymanagement.KeyList;
import org.lanrino.packer.gui.keymanagement.PrivateKeyContainer;
import org.lanrino.packer.gui.keymanagement.keystore.KeystoreInitData;
import org.lanrino.packer.gui.keymanagement.keystore.PrivateKeystore;
import org.lanrino.packer.gui.keymanagement.keystore.output.DefaultResult;
import org.lanrino.packer.gui.keymanagement.keystore.output.InitResult;
import org.lanrino.packer.gui.keymanagement.keystore.output.KeylistOutput;
import org.lanrino.packer.gui.keymanagement.keystore.output.KeylistResult;
import org.lanrino.packer.gui.keymanagement.keystore.output.KeystoreOutput;
import org.lanrino.packer.gui.keymanagement.keystore.output.PersistentUniInitResult;
import org.lanrino.packer.gui.keymanagement.keystore.output.UnlockOutput;
import org.lanrino.packer.gui.keymanagement.keystore.output.UnlockResult;
import org.lanrino.packer.shared.crypto.CryptographySupportShared;

public class PrivateKeystoreImpl implements PrivateKeystore {

  /**
   * Set by unlockKeystore and lockKeystore(String) and cleared by lock, reset and resetPassword.
   * When it is null and the store is unlocked, the state counts as "password unset".
   */
  String password;

  /**
   * Root of this keystore's subtree. The other two nodes are its masterKey and privateKeyEntries
   * children, and they stay null until createBaseNodes runs.
   */
  Preferences nodeForPrivateKeys;
  Preferences nodeForMasterKey;
  Preferences nodeForPrivateKeyEntries;

  /**
   * Master key used to encrypt and decrypt entries. It is set only by resetPrivateKeyStore or a
   * successful unlock, and lockKeystore sets it back to null.
   */
  private SecretKey secretKey;
  private boolean locked;
  /**
   * Starts true. It turns false on deactivate or on any failed init, and getState then reports
   * INACTIVE no matter what the other flags say.
   */
  private boolean active = true;

  /**
   * A name that already exists gives FALSE and leaves the stored entry unchanged. Each entry
   * becomes a child node named after the key, holding the encrypted key bytes plus whichever
   * optional attributes are non-null.
   */
  @Override
  public KeystoreOutput storeKeyContainer(KeyContainer keyContainer) {
    KeystoreOutput result = new KeystoreOutput();

    try {
      String keyName = keyContainer.getName();
      if (getKeynames().contains(keyName)) {
        result.setResult(DefaultResult.FALSE);
        return result;
      }

      Preferences keyNode = nodeForPrivateKeyEntries.node(keyName);
      keyNode.putByteArray(
          KeystoreConstants.PREF_KEY_KEYBYTES,
          PrivateKeystoreImplHelper.encodeAndEncryptPrivateKey(keyContainer, secretKey)
      );

      if (keyContainer.getKeyfile() != null) {
        keyNode.put(KeystoreConstants.PREF_KEY_KEYFILE_PATH, keyContainer.getKeyfile().getPath());
      }

      if (keyContainer.getKeyentryAlias() != null) {
        keyNode.put(KeystoreConstants.PREF_KEY_KEYALIAS, keyContainer.getKeyentryAlias());
      }

      if (keyContainer.getKeyFileType() != null) {
        // The stored string is read back with Enum.valueOf, so it must match a KeyfileType
        // constant name for loading to succeed.
        keyNode.put(KeystoreConstants.PREF_KEY_KEYFILETYPE, keyContainer.getKeyFileType().toString());
      }

      result.setResult(DefaultResult.TRUE);
    } catch (Exception e) {
      result.setException(e);
      result.setResult(DefaultResult.ERROR);
    }

    return result;
  }

  @Override
  public KeystoreOutput deleteKeyContainer(KeyContainer keyContainer) {
    return deleteKeyContainer(keyContainer.getName());
  }

  /**
   * Preferences.node creates a missing node before removeNode deletes it, so deleting a name that
   * does not exist still returns TRUE.
   */
  @Override
  public KeystoreOutput deleteKeyContainer(String name) {
    KeystoreOutput result = new KeystoreOutput();

    try {
      nodeForPrivateKeyEntries.node(name).removeNode();
      result.setResult(DefaultResult.TRUE);
    } catch (Exception e) {
      result.setResult(DefaultResult.ERROR);
      result.setException(e);
    }

    return result;
  }

  @Override
  public void deactivate() {
    active = false;
  }

  /**
   * The list is attached to the result before the loop. If one entry fails to decrypt or parse,
   * the load stops with ERROR and the result keeps the entries already added.
   */
  @Override
  public KeylistOutput loadKeyContainer() {
    KeylistOutput result = new KeylistOutput();
    KeyList resultList = new KeyList<>();
    result.setKeyList(resultList);

    try {
      List<String> keyNames = getKeynames();

      for (String keyName : keyNames) {
        Preferences keyNode = nodeForPrivateKeyEntries.node(keyName);
        String keyFilePath = keyNode.get(KeystoreConstants.PREF_KEY_KEYFILE_PATH, null);
        String keyAlias = keyNode.get(KeystoreConstants.PREF_KEY_KEYALIAS, null);
        byte[] keyBytes = keyNode.getByteArray(KeystoreConstants.PREF_KEY_KEYBYTES, null);
        // The entry is decrypted with the current secretKey, so the keys only come back after a
        // reset or a successful unlock.
        PrivateKey privateKey = PrivateKeystoreImplHelper.decryptAndDecodePrivateKey(keyBytes, secretKey);
        File keyFile = keyFilePath != null ? new File(keyFilePath) : null;
        String fileType = keyNode.get(KeystoreConstants.PREF_KEY_KEYFILETYPE, null);
        KeyfileType keyfileType = null;

        if (fileType != null) {
          keyfileType = Enum.valueOf(KeyfileType.class, fileType);
        }

        // Entries whose key decodes to null are deleted from storage while the loop runs. This is
        // fine because keyNames is a snapshot of the child names.
        if (privateKey != null) {
          KeyContainer keyContainer =
              new PrivateKeyContainer.PrivateKeyContainerBuilder()
                  .privateKey(privateKey)
                  .keyfile(keyFile)
                  .keyentryAlias(keyAlias)
                  .keyName(keyName)
                  .keyfileType(keyfileType)
                  .build();
          resultList.addKey(keyContainer);
        } else {
          // no private key encoded. Data are corrupt. Remove corresponding node.
          keyNode.removeNode();
        }
      }

      result.setResult(KeylistResult.SUCCESS);
    } catch (Exception e) {
      result.setResult(KeylistResult.ERROR);
      result.setThrowable(e);
    }

    return result;
  }

  /**
   * Example: an entries node with two children, stored master key bytes and the flag node present
   * makes the tree consistent and non-empty, so it starts locked. The same tree without the flag
   * node is inconsistent, so both entries are wiped and a new key is created.
   */
  @Override
  public PersistentUniInitResult initPersistenceUnit(KeystoreInitData initData) {
    PersistentUniInitResult result = new PersistentUniInitResult();
    Preferences prefs = initData.getRootNode();
    if (prefs == null) {
      result.setResult(InitResult.PREF_ERROR);
      active = false;
      return result;
    }

    boolean consistent;
    boolean empty;

    try {
      nodeForPrivateKeys = initData.getRootNode().node(initData.getSubnodeName());

      // These defaults mean that a failing consistency or emptiness check below leads to the reset
      // branch.
      consistent = false;
      empty = true;
    } catch (Exception e) {
      result.setFatalException(e);
      result.setResult(InitResult.ERROR);
      active = false;
      return result;
    }

    try {
      consistent = privateKeystoreIsInConsistentState();
      empty = isEmpty();
    } catch (Exception e) {
      // A check failure does not stop init. It is recorded as non-fatal, and the store is then
      // reset.
      result.setNonFatalException(PrivateKeystoreImplHelper.extractException(e));
    }

    try {
      if (consistent && !empty) {
        locked = true;
        // In the locked branch the existing nodes are only bound here. secretKey stays null until
        // unlockKeystore succeeds.
        createBaseNodes();
        // User needs to unlock or reset!
      } else {
        // Every other state wipes master key and entries and starts over with a fresh master key,
        // unlocked and without a password. A failed reset fails the init.
        KeystoreOutput resetOutput = resetPrivateKeyStore();
        if (DefaultResult.ERROR.equals(resetOutput.getResult())) {
          throw resetOutput.getException();
        }
        locked = false;
        // private keystore is unlocked.
      }
    } catch (Exception e) {
      result.setFatalException(PrivateKeystoreImplHelper.extractException(e));
      result.setResult(InitResult.ERROR);
      active = false;
      return result;
    }
    result.setResult(InitResult.SUCCESS);
    return result;
  }

  /**
   * This removes the whole subtree, both master key and entries. Only BackingStoreException turns
   * into false, and other runtime exceptions reach the caller.
   */
  @Override
  public boolean clearPersistenceUnit() {
    try {
      nodeForPrivateKeys.removeNode();
    } catch (BackingStoreException e) {
      return false;
    }

    return true;
  }

  /**
   * A wrong password or any other failure leaves secretKey, password and locked unchanged, because
   * the fields are assigned only after decryption succeeds.
   */
  @Override
  public UnlockOutput unlockKeystore(String password) {
    try {
      secretKey =
          PrivateKeystoreImplHelper.decryptSecretKey(
              nodeForMasterKey.getByteArray(PREF_KEY_NODE_PRIVATEK_MASTERKEY_BYTES, null), password);
      this.password = password;
      locked = false;
    } catch (RuntimeException e) {
      return new UnlockOutput(extractUnlockResult(e), e);
    } catch (Exception e) {
      return new UnlockOutput(UnlockResult.ERROR, e);
    }

    return new UnlockOutput(UnlockResult.OK, null);
  }

  /**
   * A store that is unlocked with no password returns FALSE and stays unlocked, because there
   * would be no stored master key to unlock it again. Otherwise it marks the password as set,
   * forgets the key and the password, and sets locked.
   */
  @Override
  public KeystoreOutput lockKeystore() {
    KeystoreOutput result = new KeystoreOutput();
    if (!isPasswordResettet()) {
      try {
        // creating the flag node marks the password as set
        nodeForMasterKey.node(PREF_KEY_NODE_PASSWORDSETFLAG);
      } catch (Exception e) {
        result.setException(e);
        result.setResult(DefaultResult.ERROR);
        return result;
      }

      secretKey = null;
      password = null;
      locked = true;
      result.setResult(DefaultResult.TRUE);
    } else {
      result.setResult(DefaultResult.FALSE);
    }
    return result;
  }

  /**
   * If encryption or the write fails, nothing is locked and the state does not change.
   */
  @Override
  public KeystoreOutput lockKeystore(String password) {
    KeystoreOutput result = new KeystoreOutput();

    try {
      nodeForMasterKey.putByteArray(
          PREF_KEY_NODE_PRIVATEK_MASTERKEY_BYTES,
          PrivateKeystoreImplHelper.encryptSecretKey(secretKey, password));
    } catch (Exception e) {
      result.setResult(DefaultResult.ERROR);
      result.setException(e);
      return result;
    }

    // This must be set before the delegation below. Otherwise isPasswordResettet would be true and
    // lockKeystore() would return FALSE without locking.
    this.password = password;
    return lockKeystore();
  }

  @Override
  public boolean isLocked() {
    return locked;
  }

  /**
   * Only the flag node and the password are removed: locked and the stored master key bytes are
   * not changed. Without the flag, the next initPersistenceUnit finds the tree inconsistent and
   * resets it, which deletes every entry.
   */
  @Override
  public KeystoreOutput resetPassword() {
    KeystoreOutput result = new KeystoreOutput();

    try {
      nodeForMasterKey.node(PREF_KEY_NODE_PASSWORDSETFLAG).removeNode();
      this.password = null;
      result.setResult(DefaultResult.TRUE);
    } catch (Exception e) {
      result.setResult(DefaultResult.ERROR);
      result.setException(e);
    }

    return result;
  }

  /**
   * True only when the store is unlocked and has no password, which is the state that
   * lockKeystore() refuses to lock.
   */
  @Override
  public boolean isPasswordResettet() {
    return !locked && password == null;
  }

  @Override
  public KeystoreState getState() {
    if (!active) {
      return KeystoreState.INACTIVE;
    } else if (!locked && password == null) {
      return KeystoreState.UNLOCKED_PASSWORD_UNSET;
    } else if (!locked && password != null) {
      return KeystoreState.UNLOCKED_PASSWORD_SET;
    } else {
      return KeystoreState.LOCKED;
    }
  }

  @Override
  public boolean isActive() {
    return active;
  }

  /**
   * Checks stay with nodeExists before calling node(), so checking does not create missing nodes.
   */
  private boolean privateKeystoreIsInConsistentState() {
    try {
      boolean privateKeyEntryCategoryExists =
          nodeForPrivateKeys.nodeExists(PREF_KEY_NODE_PRIVATEK_ENTRIES);

      boolean masterKeyExists =
          nodeForPrivateKeys.nodeExists(PREF_KEY_NODE_PRIVATEK_MASTERKEY)
              && nodeForPrivateKeys
              .node(PREF_KEY_NODE_PRIVATEK_MASTERKEY)
              .getByteArray(PREF_KEY_NODE_PRIVATEK_MASTERKEY_BYTES, null)
              != null;

      boolean passwordSetFlagExists =
          nodeForPrivateKeys.nodeExists(PREF_KEY_NODE_PRIVATEK_MASTERKEY)
              && nodeForPrivateKeys
              .node(PREF_KEY_NODE_PRIVATEK_MASTERKEY)
              .nodeExists(PREF_KEY_NODE_PASSWORDSETFLAG);

      // The tree is consistent when the flag exists and the master key bytes exist, or when there
      // is no entries node at all. Example: entries node present with master bytes missing gives
      // false.
      return (!privateKeyEntryCategoryExists || masterKeyExists) && passwordSetFlagExists;
    } catch (BackingStoreException e) {
      throw new PrivateKeystoreException(e);
    }
  }

  /**
   * node() creates each node if it is absent, so the removals also work on a fresh tree.
   */
  @Override
  public KeystoreOutput resetPrivateKeyStore() {
    KeystoreOutput privKeystoreOutput = new KeystoreOutput();
    try {
      nodeForPrivateKeys.node(PREF_KEY_NODE_PRIVATEK_MASTERKEY).removeNode();
      nodeForPrivateKeys.node(PREF_KEY_NODE_PRIVATEK_ENTRIES).removeNode();
      createBaseNodes();
      CryptographySupportShared cryptoSupport = new CryptographySupportShared();
      // The new key lives only in memory. It is persisted only when lockKeystore(password) runs,
      // and until then the flag node is missing, so a later init resets the tree again.
      secretKey = cryptoSupport.createRandomAESSessionKey256Bit();
      password = null;
      locked = false;
      privKeystoreOutput.setResult(DefaultResult.TRUE);
    } catch (Exception e) {
      privKeystoreOutput.setResult(DefaultResult.ERROR);
      privKeystoreOutput.setException(e);
    }

    return privKeystoreOutput;
  }

  /**
   * The BackingStoreException is wrapped unchecked so that callers' catch (Exception) blocks turn
   * it into an ERROR result.
   */
  private List<String> getKeynames() {
    try {
      return Arrays.asList(nodeForPrivateKeyEntries.childrenNames());
    } catch (BackingStoreException e) {
      throw new PrivateKeystoreException(e);
    }
  }

  /**
   * True when the entries node is absent or has no children.
   */
  private boolean isEmpty() {
    try {
      return !(nodeForPrivateKeys.nodeExists(PREF_KEY_NODE_PRIVATEK_ENTRIES)
          && nodeForPrivateKeys.node(PREF_KEY_NODE_PRIVATEK_ENTRIES).childrenNames().length != 0);
    } catch (BackingStoreException e) {
      throw new PrivateKeystoreException(e);
    }
  }

  /**
   * Preferences.node creates these nodes if they are missing. This must run before any method that
   * reads nodeForMasterKey or nodeForPrivateKeyEntries.
   */
  private void createBaseNodes() {
    nodeForMasterKey = nodeForPrivateKeys.node(PREF_KEY_NODE_PRIVATEK_MASTERKEY);
    nodeForPrivateKeyEntries = nodeForPrivateKeys.node(PREF_KEY_NODE_PRIVATEK_ENTRIES);
  }

  /**
   * INVALID_PASSWORD is returned only when the cause chain is exactly IOException then
   * AEADBadTagException. Any other shape gives ERROR.
   */
  private UnlockResult extractUnlockResult(RuntimeException e) {
    Throwable cause1 = e.getCause();

    if (cause1 != null && cause1 instanceof IOException) {
      Throwable cause2 = cause1.getCause();

      if (cause2 != null && cause2 instanceof AEADBadTagException) {
        return UnlockResult.INVALID_PASSWORD;
      }
    }

    return UnlockResult.ERROR;
  }
}
