/*
 * Tests what a second store opened on the same Preferences node sees after the first one locked,
 * reset or dropped its password, which is how a restart is simulated here. Every store persists
 * under one node of the user root, and the node is removed after each test so that no keys or lock
 * state carry over. A single RSA pair, generated once, supplies the keys. The last test writes an
 * entry that is not a key straight into a public store's node and checks that loading skips it.
 */
package org.lanrino.packer.gui.keymanagement.keystore.impl;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.List;
import java.util.prefs.Preferences;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lanrino.packer.gui.constants.KeystoreState;
import org.lanrino.packer.gui.keymanagement.KeyList;
import org.lanrino.packer.gui.keymanagement.PrivateKeyContainer;
import org.lanrino.packer.gui.keymanagement.PublicKeyContainer;
import org.lanrino.packer.gui.keymanagement.keystore.KeystoreInitData;
import org.lanrino.packer.gui.keymanagement.keystore.output.DefaultResult;
import org.lanrino.packer.gui.keymanagement.keystore.output.UnlockResult;

/**
 * What a restart keeps of the private keystore, its passwords, and stored entries that are no key.
 */
class KeystoreImplTest {

    private static KeyPair pair;
    /**
     * JUnit creates a fresh instance for each test, so each test gets its own handle to this node,
     * while the node's stored content lives in the user preferences.
     */
    private final Preferences root = Preferences.userRoot().node("keystoreImplTest");

    @BeforeAll
    static void keys() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        pair = generator.generateKeyPair();
    }

    @AfterEach
    void removeNodes() throws Exception {
        // Deletes the node with its whole subtree, including the stored keys, the "privateKeys"
        // and "publicKeys" children and any lock data, so the next test starts empty.
        root.removeNode();
    }

    /** A keystore on the node, as the controller starts it. */
    private PrivateKeystoreImpl privateStore() {
        PrivateKeystoreImpl store = new PrivateKeystoreImpl();
        // Calling this twice on the same root gives two stores over the same stored data; the
        // second one behaves like the store after a restart.
        store.initPersistenceUnit(new KeystoreInitData(root, "privateKeys"));
        return store;
    }

    private PrivateKeystoreImpl storeWithKey() {
        PrivateKeystoreImpl store = privateStore();
        // The key is stored under the name "k", which the tests look up and list.
        store.storeKeyContainer(new PrivateKeyContainer.PrivateKeyContainerBuilder()
                .keyName("k").privateKey(pair.getPrivate()).build());
        return store;
    }

    private static List<String> names(PrivateKeystoreImpl store) {
        // The cast to KeyList<?> is what makes getNames reachable from the container the store
        // returns.
        return ((KeyList<?>) store.loadKeyContainer().getKeyList()).getNames();
    }

    @Test
    void lockedStoreOpensWithItsPasswordOnly() {
        assertEquals(DefaultResult.TRUE, storeWithKey().lockKeystore("pw").getResult());

        // Only the password-locked state is persisted, so the new store starts LOCKED.
        PrivateKeystoreImpl restarted = privateStore();
        assertEquals(KeystoreState.LOCKED, restarted.getState());
        // A wrong password returns INVALID_PASSWORD and must leave the state at LOCKED, as the
        // next line checks.
        assertEquals(UnlockResult.INVALID_PASSWORD, restarted.unlockKeystore("falsch").getResult());
        assertEquals(KeystoreState.LOCKED, restarted.getState());
        assertEquals(UnlockResult.OK, restarted.unlockKeystore("pw").getResult());
        assertEquals(KeystoreState.UNLOCKED_PASSWORD_SET, restarted.getState());
        KeyList<?> keys = restarted.loadKeyContainer().getKeyList();
        // The key is compared as encoded bytes, so it must survive the lock, the restart and the
        // unlock unchanged.
        assertArrayEquals(pair.getPrivate().getEncoded(), keys.getKeyByName("k").getKey().getEncoded());
    }

    @Test
    void resetOfALockedStoreLeavesItEmptyAndUnlocked() {
        storeWithKey().lockKeystore("pw");
        PrivateKeystoreImpl restarted = privateStore();
        // A reset succeeds without the password and drops the stored keys.
        assertEquals(DefaultResult.TRUE, restarted.resetPrivateKeyStore().getResult());
        assertEquals(KeystoreState.UNLOCKED_PASSWORD_UNSET, restarted.getState());
        assertEquals(List.of(), names(restarted));
    }

    @Test
    void restartWithoutPasswordStartsEmptyAndUnlocked() {
        PrivateKeystoreImpl store = storeWithKey();
        // Locking without a password returns FALSE, yet the open store keeps "k" in memory; a
        // restarted store still sees no keys.
        assertEquals(DefaultResult.FALSE, store.lockKeystore().getResult());
        assertEquals(List.of("k"), names(store));
        assertEquals(List.of(), names(privateStore()));

        // Same outcome on a different path: lock, unlock, then resetPassword, after which a
        // restart again finds an empty, unlocked store.
        store = storeWithKey();
        store.lockKeystore("pw");
        store.unlockKeystore("pw");
        assertEquals(DefaultResult.TRUE, store.resetPassword().getResult());
        PrivateKeystoreImpl restarted = privateStore();
        assertEquals(KeystoreState.UNLOCKED_PASSWORD_UNSET, restarted.getState());
        assertEquals(List.of(), names(restarted));
    }

    @Test
    void storedPublicEntryThatIsNoKeyIsDropped() {
        PublicKeystoreImpl store = new PublicKeystoreImpl();
        store.initPersistenceUnit(new KeystoreInitData(root, "publicKeys"));
        store.storeKeyContainer(new PublicKeyContainer.PublicKeyContainerBuilder()
                .keyName("k").publicKey(pair.getPublic()).build());
        // Writes two bytes that are not a key encoding into a child node under the key-bytes
        // preference key, as if a broken entry had been stored.
        root.node("publicKeys/kaputt").putByteArray(KeystoreConstants.PREF_KEY_KEYBYTES, new byte[] {1, 2});

        assertEquals(List.of("k"), ((KeyList<?>) store.loadKeyContainer().getKeyList()).getNames());
        // A second store under the existing name "k" returns FALSE, so the original entry still
        // counts after the broken one was skipped.
        assertEquals(DefaultResult.FALSE, store.storeKeyContainer(new PublicKeyContainer.PublicKeyContainerBuilder()
                .keyName("k").publicKey(pair.getPublic()).build()).getResult());
    }
}
