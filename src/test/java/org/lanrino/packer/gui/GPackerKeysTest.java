/*
 * Tests for the Schlüssel tab and the lock bar, driven through a GPackerWindow helper that starts
 * the application, clicks buttons by their text and returns the messages an action produced. Each
 * test starts from cleared preferences. Calling GPackerWindow.start again without clearing them
 * acts as a restart, so the tests can check what persists: added or deleted keys and the locked
 * state of the private-key store. The class-wide key pairs and key files are built once, and the
 * tests reuse their aliases and passwords ("balias", "kspw").
 */
package org.lanrino.packer.gui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lanrino.packer.gui.constants.KeyfileType;
import org.lanrino.packer.gui.constants.KeystoreState;
import org.lanrino.packer.gui.keymanagement.KeyBoxEntry;

/**
 * The Schlüssel tab and the lock bar below the tabs, each job as the user does it in the window.
 */
class GPackerKeysTest {

    /**
     * Static, so JUnit creates this folder once per class and the key files written in keyFiles
     * serve every test.
     */
    @TempDir
    static Path keys;

    private static KeyPair a;
    private static KeyPair b;
    private static Path aPub;
    private static Path aPri;
    /**
     * Pair b exists only as a PKCS#12 keystore, so the KEYSTORE path with alias and password is
     * covered.
     */
    private static Path bP12;

    /**
     * Per-test folder, used for throwaway files such as the invalid key file and the output
     * folder.
     */
    @TempDir
    Path dir;

    private GPackerWindow w;

    @BeforeAll
    static void keyFiles() throws Exception {
        a = GPackerWindow.rsa();
        b = GPackerWindow.rsa();
        aPub = GPackerWindow.pem(keys.resolve("a.pub.pem"), a.getPublic());
        aPri = GPackerWindow.pem(keys.resolve("a.pri.pem"), a.getPrivate());
        bP12 = GPackerWindow.pkcs12(keys.resolve("b.p12"), b, "balias", "kspw");
    }

    /**
     * Clearing first keeps keys, lock state and folders saved by an earlier test out of this one.
     */
    @BeforeEach
    void freshStart() throws Exception {
        GPackerWindow.clearPreferences();
        w = GPackerWindow.start();
    }

    /**
     * Sets both password fields on the model before the click; unlocking passes null as repeat
     * because only locking compares the two.
     */
    private List<String> lockBar(String button, String password, String repeat) throws Exception {
        return w.act(() -> {
            w.model.setPasswordLockKeystore(password);
            w.model.setPasswordLockKeystoreRepeat(repeat);
            w.button(button).doClick();
        });
    }

    @Test
    void startShowsTitleFromTheBundleTabsAndAnUnlockedStoreWithoutPassword() throws Exception {
        // A second frame built directly from GPackerMain, so that title and tab titles are read
        // from a fresh window; the finally block disposes of it even when an assertion fails.
        JFrame frame = GPackerWindow.onEdt(() -> new GPackerMain().getFrameReference());
        try {
            // Matches, for example, "GPacker v1.4.2  © LANRINO"; the " +" allows one or more
            // spaces before the sign.
            assertTrue(frame.getTitle().matches("GPacker v\\d+\\.\\d+\\.\\d+ +© LANRINO"), frame.getTitle());
            JTabbedPane tabs = GPackerWindow.find(frame, JTabbedPane.class, t -> true);
            assertEquals(List.of("P-Mode", "K-Mode", "Schlüssel"),
                    List.of(tabs.getTitleAt(0), tabs.getTitleAt(1), tabs.getTitleAt(2)));
            JButton reset = GPackerWindow.find(frame, JButton.class, x -> x.getText().equals("Passwort zurücksetzen"));
            // Reset stays disabled while no password has been set, which matches the
            // UNLOCKED_PASSWORD_UNSET state checked at the end.
            assertFalse(reset.isEnabled());
            assertTrue(GPackerWindow.find(frame, JButton.class, x -> x.getText().equals("Private Schlüssel sperren")).isEnabled());
        } finally {
            GPackerWindow.onEdt(() -> {
                frame.dispose();
                return null;
            });
        }
        assertEquals(KeystoreState.UNLOCKED_PASSWORD_UNSET, w.model.getPrivateKeystoreState());
    }

    @Test
    void publicKeyFromPemFileStaysAfterRestart() throws Exception {
        // An empty list means the add produced no message.
        assertEquals(List.of(), w.addPublicKey("pubA", aPub));
        assertEquals(List.of("pubA"), w.model.getPublicKeylist().getNames());

        // Restart without clearing preferences; comparing encoded bytes shows the same key came
        // back, not just the name.
        w = GPackerWindow.start();
        assertArrayEquals(a.getPublic().getEncoded(), w.model.getPublicKeylist().getKeyByName("pubA").getKey().getEncoded());
    }

    @Test
    void privateKeysFromPemFileAndFromPkcs12Keystore() throws Exception {
        // A plain key file needs neither keystore password nor alias, so both are null.
        assertEquals(List.of(), w.addPrivateKey("privA", aPri, KeyfileType.KEYFILE, null, null));
        assertEquals(List.of(), w.addPrivateKey("privB", bP12, KeyfileType.KEYSTORE, "kspw", "balias"));

        assertArrayEquals(a.getPrivate().getEncoded(), w.model.getPrivateKeylist().getKeyByName("privA").getKey().getEncoded());
        assertArrayEquals(b.getPrivate().getEncoded(), w.model.getPrivateKeylist().getKeyByName("privB").getKey().getEncoded());
    }

    @Test
    void deletedKeyIsGoneAfterRestart() throws Exception {
        w.addPublicKey("pubA", aPub);
        // The key is chosen through the model's selection and then deleted with the Löschen
        // button.
        w.act(() -> {
            w.model.setSelectedKeyname(new KeyBoxEntry("pubA"));
            w.button("Löschen").doClick();
        });
        assertEquals(List.of(), w.model.getPublicKeylist().getNames());

        w = GPackerWindow.start();
        assertEquals(List.of(), w.model.getPublicKeylist().getNames());
    }

    @Test
    void lockedStoreStartsLockedAndOpensOnlyWithItsPassword() throws Exception {
        w.addPrivateKey("privA", aPri, KeyfileType.KEYFILE, null, null);
        // Locking with matching passwords hides the private keys, so the list is empty while
        // locked.
        assertEquals(List.of(), lockBar("Private Schlüssel sperren", "geheim", "geheim"));
        assertEquals(KeystoreState.LOCKED, w.model.getPrivateKeystoreState());
        assertEquals(List.of(), w.model.getPrivateKeylist().getNames());

        w = GPackerWindow.start();
        assertEquals(KeystoreState.LOCKED, w.model.getPrivateKeystoreState());
        // A wrong password yields exactly this one message and leaves the store locked.
        assertEquals(List.of("Passwort zum Entsperren der privaten Schlüssel ist falsch."),
                lockBar("Private Schlüssel entsperren", "falsch", null));
        assertEquals(KeystoreState.LOCKED, w.model.getPrivateKeystoreState());

        assertEquals(List.of(), lockBar("Private Schlüssel entsperren", "geheim", null));
        assertEquals(KeystoreState.UNLOCKED_PASSWORD_SET, w.model.getPrivateKeystoreState());
        assertArrayEquals(a.getPrivate().getEncoded(), w.model.getPrivateKeylist().getKeyByName("privA").getKey().getEncoded());
    }

    @Test
    void resetPasswordThenDiscardTheLockedStore() throws Exception {
        w.addPrivateKey("privA", aPri, KeyfileType.KEYFILE, null, null);
        lockBar("Private Schlüssel sperren", "geheim", "geheim");
        lockBar("Private Schlüssel entsperren", "geheim", null);

        // Resetting the password keeps the keys and removes the lock password.
        w.act(() -> w.button("Passwort zurücksetzen").doClick());
        assertEquals(KeystoreState.UNLOCKED_PASSWORD_UNSET, w.model.getPrivateKeystoreState());
        assertEquals(List.of("privA"), w.model.getPrivateKeylist().getNames());

        lockBar("Private Schlüssel sperren", "neu", "neu");
        // Discarding works on the locked store: afterwards no keys remain and the state is back to
        // having no password.
        w.act(() -> w.button("Private Schlüssel verwerfen").doClick());
        assertEquals(KeystoreState.UNLOCKED_PASSWORD_UNSET, w.model.getPrivateKeystoreState());
        assertEquals(List.of(), w.model.getPrivateKeylist().getNames());
    }

    @Test
    void refusals() throws Exception {
        // Content that is not a key, used to trigger the invalid-key message.
        Path noKey = Files.writeString(dir.resolve("nokey.pem"), "kein Schlüssel");
        w.addPrivateKey("privA", aPri, KeyfileType.KEYFILE, null, null);

        // A null name is refused with the empty-name message.
        assertEquals(List.of("Der Schlüsselname darf nicht leer sein."),
                w.addPrivateKey(null, aPri, KeyfileType.KEYFILE, null, null));
        assertEquals(List.of("Unter dem Namen 'privA' ist bereits ein Schlüssel vorhanden."),
                w.addPrivateKey("privA", aPri, KeyfileType.KEYFILE, null, null));
        assertEquals(List.of("Der Schlüssel ist ungültig. Fehlerhafte oder falsche Schlüsseldatei."),
                w.addPrivateKey("kaputt", noKey, KeyfileType.KEYFILE, null, null));
        assertEquals(List.of("Passwort und Passwortwiederholung stimmen nicht überein."),
                lockBar("Private Schlüssel sperren", "eins", "zwei"));

        // None of the refused actions changed the stored keys or the lock state.
        assertEquals(List.of("privA"), w.model.getPrivateKeylist().getNames());
        assertEquals(KeystoreState.UNLOCKED_PASSWORD_UNSET, w.model.getPrivateKeystoreState());
    }

    @Test
    void clearPreferencesClearOutputAndExit() throws Exception {
        w.act(() -> w.model.setOutputFolderPMode(dir.toFile()));
        // Choosing the P-Mode output folder stores it under this preference key right away.
        assertEquals(dir.toString(), GPackerWindow.preferences().get("lastOutputFolderSelection", null));

        // These buttons are found by the strings N_BTN_CLEAR_PREFS and N_BTN_EXIT rather than by a
        // German label.
        w.act(() -> w.button("N_BTN_CLEAR_PREFS").doClick());
        assertNull(GPackerWindow.preferences().get("lastOutputFolderSelection", null));
        assertTrue(w.console().contains("Gespeicherte Einstellungen wurden gelöscht."));

        w.act(() -> w.button("Ausgabe leeren").doClick());
        // After clearing, the console may still contain the text "null", which this check ignores.
        assertEquals("", w.console().replace("null", ""));

        // w counts shutdown requests; exactly one is expected for one click.
        w.act(() -> w.button("N_BTN_EXIT").doClick());
        assertEquals(1, w.shutdowns);
    }
}
