package org.lanrino.packer.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.lanrino.packer.gui.constants.KeyfileType;

/**
 * A GPacker window as GPackerMain joins it: the controller with its view and model, driven on the
 * event dispatch thread (needs a display, e.g. xvfb-run). Dialogs opened meanwhile are answered
 * with "no" and their texts collected, so none blocks. Key files for the Schlüssel tab.
 */
final class GPackerWindow {

    /** The texts of all dialogs answered so far, and their panes. */
    private static final List<String> DIALOGS = new ArrayList<>();
    private static final Set<JOptionPane> ANSWERED = Collections.newSetFromMap(new IdentityHashMap<>());

    final GPackerController controller;
    final GPackerView view;
    final GPackerModel model;
    int shutdowns;

    private GPackerWindow() throws Exception {
        controller = new GPackerController(e -> shutdowns++);
        view = (GPackerView) controller.getView();
        Field field = GPackerController.class.getDeclaredField("model");
        field.setAccessible(true);
        model = (GPackerModel) field.get(controller);
    }

    /** A (re)start on the stored preferences. */
    static GPackerWindow start() throws Exception {
        return onEdt(GPackerWindow::new);
    }

    /** Drops all stored preferences (keys included), as on a machine GPacker never ran on. */
    static void clearPreferences() throws Exception {
        Preferences.userNodeForPackage(GPackerController.class).removeNode();
    }

    static Preferences preferences() {
        return Preferences.userNodeForPackage(GPackerController.class);
    }

    static <T> T onEdt(Callable<T> job) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        run(() -> {
            try {
                result.set(job.call());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }, false);
        return result.get();
    }

    /** Runs the action on the EDT and returns the texts of the dialogs it opened. */
    List<String> act(Runnable action) throws Exception {
        int from = DIALOGS.size();
        run(action, true);
        return new ArrayList<>(DIALOGS.subList(from, DIALOGS.size()));
    }

    /** Adds a public key from a key file on the Schlüssel tab. */
    List<String> addPublicKey(String name, Path file) throws Exception {
        return act(() -> {
            button("öffentlich").doClick();
            button("N_BTN_NEW_KEY").doClick();
            model.setActualSelectedKeyfile(file.toFile());
            model.setKeyName(name);
            button("N_BTN_ADD_KEY").doClick();
        });
    }

    /** Adds a private key from a key file or, with password and alias, from a PKCS12 keystore. */
    List<String> addPrivateKey(String name, Path file, KeyfileType type, String password, String alias) throws Exception {
        return act(() -> {
            button("privat").doClick();
            button("N_BTN_NEW_KEY").doClick();
            model.setKeyfileType(type);
            model.setActualSelectedKeyfile(file.toFile());
            model.setPasswordKeystore(password);
            model.setAliasKeyentry(alias);
            model.setPasswordKeyentry(password);
            model.setKeyName(name);
            button("N_BTN_ADD_KEY").doClick();
        });
    }

    /**
     * Clicks "Ausführen" and waits for the end of the run; returns the dialogs' texts (the
     * validator's refusal, or the question whether to open the result folder).
     */
    List<String> execute() throws Exception {
        int from = DIALOGS.size();
        act(() -> button("N_BTN_EXECUTE").doClick());
        long deadline = System.currentTimeMillis() + 60_000;
        while (DIALOGS.size() == from && !console().contains("Ausführung wurde abgebrochen.")) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("the run did not end: " + console());
            }
            answerDialogs();
            Thread.sleep(20);
        }
        SwingUtilities.invokeAndWait(() -> { });
        return new ArrayList<>(DIALOGS.subList(from, DIALOGS.size()));
    }

    private static void run(Runnable action, boolean answerDialogs) throws Exception {
        AtomicBoolean done = new AtomicBoolean();
        AtomicReference<Throwable> failure = new AtomicReference<>();
        SwingUtilities.invokeLater(() -> {
            try {
                action.run();
            } catch (Throwable e) {
                failure.set(e);
            } finally {
                done.set(true);
            }
        });
        long deadline = System.currentTimeMillis() + 30_000;
        while (!done.get()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("the action did not end, dialogs: " + DIALOGS);
            }
            if (answerDialogs) {
                answerDialogs();
            }
            Thread.sleep(10);
        }
        // lets the follow-ups the listeners queued on the EDT run
        SwingUtilities.invokeAndWait(() -> { });
        if (failure.get() != null) {
            throw new AssertionError(failure.get());
        }
    }

    private static void answerDialogs() {
        for (Window window : Window.getWindows()) {
            if (window instanceof JDialog && window.isShowing()) {
                JOptionPane pane = find(((JDialog) window).getContentPane(), JOptionPane.class, p -> true);
                if (pane != null && ANSWERED.add(pane)) {
                    DIALOGS.add(String.valueOf(pane.getMessage()));
                    SwingUtilities.invokeLater(() -> pane.setValue(JOptionPane.NO_OPTION));
                }
            }
        }
    }

    /** The console text once the lines queued on the EDT are printed. */
    String console() throws Exception {
        return String.valueOf(onEdt(model::getConsoleText));
    }

    /** A button of the window by its name or its text. */
    AbstractButton button(String nameOrText) {
        AbstractButton button = find(view.getPane(), AbstractButton.class,
                b -> nameOrText.equals(b.getName()) || nameOrText.equals(b.getText().trim()));
        if (button == null) {
            throw new AssertionError("no button " + nameOrText);
        }
        return button;
    }

    static <T extends Component> T find(Component root, Class<T> type, Predicate<T> test) {
        if (type.isInstance(root) && test.test(type.cast(root))) {
            return type.cast(root);
        }
        if (root instanceof Container) {
            for (Component child : ((Container) root).getComponents()) {
                T found = find(child, type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static KeyPair rsa() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        return generator.generateKeyPair();
    }

    /** A PEM key file ("BEGIN PUBLIC KEY" or PKCS#8 "BEGIN PRIVATE KEY"). */
    static Path pem(Path file, Key key) throws Exception {
        String type = key instanceof java.security.PublicKey ? "PUBLIC KEY" : "PRIVATE KEY";
        return Files.writeString(file, "-----BEGIN " + type + "-----\n"
                + Base64.getMimeEncoder(64, "\n".getBytes()).encodeToString(key.getEncoded())
                + "\n-----END " + type + "-----\n");
    }

    /** A PKCS12 keystore holding the pair under alias, store and entry with the same password. */
    static Path pkcs12(Path file, KeyPair pair, String alias, String password) throws Exception {
        X500Name name = new X500Name("CN=" + alias);
        Certificate certificate = new JcaX509CertificateConverter().getCertificate(
                new JcaX509v3CertificateBuilder(name, BigInteger.ONE, new Date(),
                        new Date(System.currentTimeMillis() + 86_400_000L), name, pair.getPublic())
                        .build(new JcaContentSignerBuilder("SHA256withRSA").build(pair.getPrivate())));
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        store.setKeyEntry(alias, pair.getPrivate(), password.toCharArray(), new Certificate[] {certificate});
        try (var out = Files.newOutputStream(file)) {
            store.store(out, password.toCharArray());
        }
        return file;
    }
}
