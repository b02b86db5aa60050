/*
 * Runs "Ausführen" on the P-Mode and K-Mode tabs with four stored keys and checks the files the
 * run writes into one run folder below out. Encrypted outputs are moved out of out and the rest is
 * deleted, so a second run can decrypt them and runFiles again sees exactly one run folder. The
 * tests cover XML tag encryption per profile, transport encryption into T-….zip.aes files,
 * certificate exchange, K-Mode hybrid encryption, validator refusals and the error messages for a
 * wrong password or a wrong key.
 */
package org.lanrino.packer.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JTabbedPane;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lanrino.packer.gui.constants.Action;
import org.lanrino.packer.gui.constants.InputFiletype;
import org.lanrino.packer.gui.constants.KeyfileType;
import org.lanrino.packer.gui.constants.Profile;
import org.lanrino.packer.gui.keymanagement.KeyBoxEntry;

/**
 * "Ausführen" on the P-Mode and K-Mode tabs, with the keys added on the Schlüssel tab; each test
 * reads the files the run writes.
 */
class GPackerRunsTest {

    /**
     * Under P1A, patient and qs_data must be encrypted, while care_provider, with its number
     * 260000000, stays readable.
     */
    private static final String XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<root>\n  <header/>\n"
            + "  <patient><name>Müller</name></patient>\n"
            + "  <qs_data><wert>42</wert></qs_data>\n"
            + "  <care_provider><ik>260000000</ik></care_provider>\n</root>\n";

    /**
     * Created once per class; the key files in it are shared by all tests.
     */
    @TempDir
    static Path keys;

    private static Path aPub;
    private static Path aPri;
    private static Path bPub;
    /**
     * Pair b is stored both as a public PEM file and as a PKCS#12 keystore with alias "balias" and
     * password "kspw".
     */
    private static Path bP12;

    @TempDir
    Path dir;

    private Path out;
    private Path input;
    private GPackerWindow w;

    @BeforeAll
    static void keyFiles() throws Exception {
        KeyPair a = GPackerWindow.rsa();
        KeyPair b = GPackerWindow.rsa();
        aPub = GPackerWindow.pem(keys.resolve("a.pub.pem"), a.getPublic());
        aPri = GPackerWindow.pem(keys.resolve("a.pri.pem"), a.getPrivate());
        bPub = GPackerWindow.pem(keys.resolve("b.pub.pem"), b.getPublic());
        bP12 = GPackerWindow.pkcs12(keys.resolve("b.p12"), b, "balias", "kspw");
    }

    /**
     * Every test starts with pubA and pubB as public keys and privA and privB as private keys,
     * from a key file and from a keystore respectively.
     */
    @BeforeEach
    void windowWithKeys() throws Exception {
        GPackerWindow.clearPreferences();
        w = GPackerWindow.start();
        w.addPublicKey("pubA", aPub);
        w.addPublicKey("pubB", bPub);
        w.addPrivateKey("privA", aPri, KeyfileType.KEYFILE, null, null);
        w.addPrivateKey("privB", bP12, KeyfileType.KEYSTORE, "kspw", "balias");
        // Run folders are created inside out; runFiles and deleteRuns rely on out holding nothing
        // else.
        out = Files.createDirectories(dir.resolve("out"));
        input = Files.writeString(dir.resolve("daten.xml"), XML);
    }

    /** P-Mode tab: input file, output folder, action and profile, as chosen in that order. */
    private void pMode(Path file, Action action, Profile profile) throws Exception {
        // Index 0 is the P-Mode tab, chosen before the file and folder are set.
        w.act(() -> {
            GPackerWindow.find(w.view.getPane(), JTabbedPane.class, t -> true).setSelectedIndex(0);
            w.model.setInputFilePMode(file.toFile());
            w.model.setOutputFolderPMode(out.toFile());
        });
        // A second act call, so that action and profile are set only after the file choices from
        // the first call have been applied.
        w.act(() -> {
            w.model.setAction(action);
            w.model.setProfile(profile);
        });
    }

    private void kMode(Path file, Action action, String key) throws Exception {
        w.act(() -> {
            // Index 1 is the K-Mode tab.
            GPackerWindow.find(w.view.getPane(), JTabbedPane.class, t -> true).setSelectedIndex(1);
            w.model.setInputFileKMode(file.toFile());
            w.model.setOutputFolderKMode(out.toFile());
        });
        w.act(() -> {
            w.model.setActionKMode(action);
            // A null key clears the selection.
            w.model.setSelectedKeynameKMode(key == null ? null : new KeyBoxEntry(key));
        });
    }

    /** The files of the one run folder in out. */
    private List<Path> runFiles() throws Exception {
        try (Stream<Path> folders = Files.list(out)) {
            List<Path> runFolders = folders.collect(Collectors.toList());
            // Exactly one run folder is required; a leftover from an earlier run fails here and
            // lists the folders found.
            assertEquals(1, runFolders.size(), runFolders.toString());
            try (Stream<Path> files = Files.list(runFolders.get(0))) {
                // Sorted by path, so get(0) is the first name alphabetically; uppercase comes
                // first, so "T-…" sorts before "daten.xml".
                return files.sorted().collect(Collectors.toList());
            }
        }
    }

    private Path encryptP1A() throws Exception {
        pMode(input, Action.ENCRYPT, Profile.P1A);
        // P1A needs a key for patient, qs_data and patient_tx; the first and last use pubA,
        // qs_data uses pubB.
        w.act(() -> {
            w.model.setKeyTagPatient(new KeyBoxEntry("pubA"));
            w.model.setKeyTagQsData(new KeyBoxEntry("pubB"));
            w.model.setKeyTagPatientTx(new KeyBoxEntry("pubA"));
        });
        // A successful run returns only the question about opening the result folder; the console
        // text serves as the failure message.
        assertEquals(List.of("Ergebnisordner öffnen?"), w.execute(), w.console());
        return runFiles().get(0);
    }

    @Test
    void pModeEncryptsTheProfilesTagsWithTheChosenKeys() throws Exception {
        Path encrypted = encryptP1A();

        assertEquals(InputFiletype.XML, w.model.getInputFileTypePMode());
        assertEquals("daten.xml", encrypted.getFileName().toString());
        String xml = Files.readString(encrypted);
        // Neither the clear name nor the qs_data content may remain in the output.
        assertFalse(xml.contains("Müller") || xml.contains("<wert>"), xml);
        assertTrue(xml.contains("260000000"), xml);
        // Ids begin with the file name the key was added from, then the tag: a.pub.pem-patient-…,
        // b.pub.pem-qs_data-….
        assertTrue(xml.contains("Id=\"a.pub.pem-patient-") && xml.contains("Id=\"b.pub.pem-qs_data-")
                && xml.contains("Id=\"a.pub.pem-patient_tx-"), xml);
    }

    @Test
    void pModeDecryptsWithTheMatchingPrivateKeys() throws Exception {
        // The result is moved out of out before deleteRuns, so it survives as input and the next
        // run folder is the only one.
        Path encrypted = Files.move(encryptP1A(), dir.resolve("verschluesselt.xml"));
        deleteRuns();

        pMode(encrypted, Action.DECRYPT, Profile.P_INDIVIDUELL);
        w.act(() -> {
            w.model.setSelectedTagPatient(true);
            w.model.setSelectedTagQsData(true);
            // Each tag gets the private key matching its encryption: privA for patient (pubA),
            // privB for qs_data (pubB).
            w.model.setKeyTagPatient(new KeyBoxEntry("privA"));
            w.model.setKeyTagQsData(new KeyBoxEntry("privB"));
        });
        assertEquals(List.of("Ergebnisordner öffnen?"), w.execute(), w.console());

        String xml = Files.readString(runFiles().get(0));
        assertTrue(xml.contains("<name>Müller</name>") && xml.contains("<wert>42</wert>"), xml);
    }

    private Path transportEncryptedP1A(String regNo) throws Exception {
        pMode(input, Action.ENCRYPT, Profile.P1A);
        w.act(() -> {
            w.model.setKeyTagPatient(new KeyBoxEntry("pubA"));
            w.model.setKeyTagQsData(new KeyBoxEntry("pubB"));
            w.model.setKeyTagPatientTx(new KeyBoxEntry("pubA"));
            // Turns on transport encryption; it needs both a password and a registration number,
            // which also appears in the file name.
            w.model.setSelectedOptionTxEncryption(true);
            w.model.setTxEncryptionPassword("tpw");
            w.model.setRegistrationNumberPMode(regNo);
        });
        assertEquals(List.of("Ergebnisordner öffnen?"), w.execute(), w.console());
        return runFiles().get(0);
    }

    @Test
    void pModeTransportEncryptionWritesTheRegNoFile() throws Exception {
        // A snapshot of java.io.tmpdir, so that temporary files the run creates and does not
        // remove can be found afterwards.
        Set<Path> temporaryFiles = temporaryFiles();
        Path transport = transportEncryptedP1A("4711");

        // Expected form: T-, the registration number, then four, two, two and six digits, and
        // .zip.aes.
        assertTrue(transport.getFileName().toString().matches("T-4711-\\d{4}_\\d\\d_\\d\\d_\\d{6}\\.zip\\.aes"),
                runFiles().toString());
        // Only entries added since the snapshot are left; files removed in the meantime do not
        // count.
        Set<Path> left = temporaryFiles();
        left.removeAll(temporaryFiles);
        assertEquals(Set.of(), left);
    }

    private static Set<Path> temporaryFiles() throws Exception {
        try (Stream<Path> files = Files.list(Path.of(System.getProperty("java.io.tmpdir")))) {
            return files.collect(Collectors.toSet());
        }
    }

    @Test
    void pModeUnpacksAndDecryptsATransportFile() throws Exception {
        // The transport archive is used as input, renamed; the file left over from the run is
        // removed by deleteRuns.
        Path transport = Files.move(transportEncryptedP1A("4711"), dir.resolve("T-4711.zip.aes"));
        deleteRuns();

        // Decrypting a transport file also needs its password; the archive is unpacked and its XML
        // decrypted with the chosen private keys.
        pMode(transport, Action.DECRYPT, Profile.P_INDIVIDUELL);
        w.act(() -> {
            w.model.setTxEncryptionPassword("tpw");
            w.model.setSelectedTagPatient(true);
            w.model.setSelectedTagQsData(true);
            w.model.setKeyTagPatient(new KeyBoxEntry("privA"));
            w.model.setKeyTagQsData(new KeyBoxEntry("privB"));
        });
        assertEquals(List.of("Ergebnisordner öffnen?"), w.execute(), w.console());

        List<Path> files = runFiles();
        // The decrypted file keeps the name of the original input.
        assertEquals("daten.xml", files.get(0).getFileName().toString());
        String xml = Files.readString(files.get(0));
        assertTrue(xml.contains("<name>Müller</name>") && xml.contains("<wert>42</wert>"), xml);
    }

    @Test
    void pModeCertificateExchange() throws Exception {
        // The content only needs to exist; this run packs and encrypts the certificate file with
        // the transport password only.
        Path certificate = Files.writeString(dir.resolve("lanrino.cer"), "Zertifikat");
        pMode(certificate, Action.ENCRYPT, Profile.P_ZERTIFIKATSTAUSCH);
        w.act(() -> w.model.setTxEncryptionPassword("tpw"));
        assertEquals(List.of("Ergebnisordner öffnen?"), w.execute(), w.console());

        List<Path> files = runFiles();
        assertEquals(1, files.size());
        assertTrue(files.get(0).getFileName().toString().matches("T-Zertifikat-\\d{4}_\\d\\d_\\d\\d_\\d{6}\\.cer\\.zip\\.aes"),
                files.toString());
    }

    /**
     * K-Mode round trip: hybrid encryption with pubA, then decryption with privA.
     */
    @Test
    void kModeEncryptsWithAStoredPublicKeyAndDecryptsWithItsPrivateKey() throws Exception {
        kMode(input, Action.ENCRYPT, "pubA");
        assertEquals(List.of("Ergebnisordner öffnen?"), w.execute(), w.console());
        List<Path> files = runFiles();
        assertEquals(1, files.size());
        // Without a registration number, the name is T- followed by the digit groups and .zip.aes.
        assertTrue(files.get(0).getFileName().toString().matches("T-\\d{4}_\\d\\d_\\d\\d_\\d{6}\\.zip\\.aes"), files.toString());
        Path transport = Files.move(files.get(0), dir.resolve("T-k.zip.aes"));
        deleteRuns();

        kMode(transport, Action.DECRYPT, "privA");
        assertEquals(List.of("Ergebnisordner öffnen?"), w.execute(), w.console());
        // The decrypted file equals the fixture byte for byte as text.
        assertEquals(XML, Files.readString(runFiles().get(0)));
    }

    @Test
    void kModeDecryptionKeepsTheArchivesSubfolders() throws Exception {
        Path zip = dir.resolve("T-ordner.zip");
        // Writes directory entries and one file in each of two folders; each file holds the name
        // of its folder.
        try (ZipOutputStream zipOut = new ZipOutputStream(Files.newOutputStream(zip))) {
            for (String folder : List.of("eins", "zwei")) {
                zipOut.putNextEntry(new ZipEntry(folder + "/"));
                zipOut.putNextEntry(new ZipEntry(folder + "/daten.xml"));
                zipOut.write(folder.getBytes(StandardCharsets.UTF_8));
            }
        }
        // The encrypted archive is written next to zip with .aes appended, which is the path used
        // as K-Mode input below.
        org.lanrino.tpacker.cli.Api.hybridEncrypt(List.of(zip.toFile()), zip.toFile(), aPub.toFile(), false);

        kMode(dir.resolve("T-ordner.zip.aes"), Action.DECRYPT, "privA");
        assertEquals(List.of("Ergebnisordner öffnen?"), w.execute(), w.console());
        // runFiles lists the folders eins and zwei, so the parent of the first one is the run
        // folder.
        Path run = runFiles().get(0).getParent();
        assertEquals("eins", Files.readString(run.resolve("eins/daten.xml")));
        assertEquals("zwei", Files.readString(run.resolve("zwei/daten.xml")));
    }

    @Test
    void refusalsOfTheInputValidator() throws Exception {
        // The validator reports one missing input at a time, in this order: input file, output
        // folder, key for patient, password.
        assertEquals(List.of("Bitte Eingabedatei angeben."), w.execute());
        w.act(() -> w.model.setInputFilePMode(input.toFile()));
        assertEquals(List.of("Bitte Ausgabeordner angeben."), w.execute());

        pMode(input, Action.ENCRYPT, Profile.P1A);
        assertEquals(List.of("Bitte Schlüsseleintrag für <patient> angeben."), w.execute());
        w.act(() -> {
            w.model.setKeyTagPatient(new KeyBoxEntry("pubA"));
            w.model.setKeyTagQsData(new KeyBoxEntry("pubB"));
            w.model.setKeyTagPatientTx(new KeyBoxEntry("pubA"));
            w.model.setSelectedOptionTxEncryption(true);
            w.model.setRegistrationNumberPMode("4711");
        });
        // Transport encryption is on with a registration number but no password.
        assertEquals(List.of("Bitte Passwort angeben."), w.execute());
        // No refusal created a run folder.
        assertEquals(0, out.toFile().list().length);
    }

    @Test
    void wrongTransportPasswordAndWrongPrivateKeyAreReported() throws Exception {
        // The transport archive is moved first; the remaining file in out is then the encrypted
        // XML, since "T-…" sorted before "daten.xml".
        Path transport = Files.move(transportEncryptedP1A("4711"), dir.resolve("T-4711.zip.aes"));
        Path encrypted = Files.move(runFiles().get(0), dir.resolve("verschluesselt.xml"));
        deleteRuns();

        // Profile null: only the transport password is given, and it is wrong.
        pMode(transport, Action.DECRYPT, null);
        w.act(() -> w.model.setTxEncryptionPassword("falsch"));
        // A failed run returns no question; the error appears only in the console.
        assertEquals(List.of(), w.execute());
        assertTrue(w.console().contains("***Fehler: 1020046: Es wurde ein falsches Passwort zur Entschluesselung der Exportdatei"
                + " angegeben."), w.console());

        w.act(() -> w.button("Ausgabe leeren").doClick());
        // P5 with privB for patient, which was encrypted for pubA, so decryption of that tag
        // fails.
        pMode(encrypted, Action.DECRYPT, Profile.P5);
        w.act(() -> w.model.setKeyTagPatient(new KeyBoxEntry("privB")));
        assertEquals(List.of(), w.execute());
        assertTrue(w.console().contains("***Fehler: 1003003: Die Entschluesselung von patient ist fehlgeschlagen"), w.console());
        assertTrue(w.console().endsWith("Ausführung wurde abgebrochen."), w.console());
    }

    /**
     * Empties out but keeps the folder itself.
     */
    private void deleteRuns() throws Exception {
        try (Stream<Path> all = Files.walk(out)) {
            // Paths sorted in reverse, so each child is deleted before its parent folder, which
            // would not be empty otherwise.
            all.sorted((x, y) -> y.compareTo(x)).filter(p -> !p.equals(out)).map(Path::toFile).forEach(File::delete);
        }
    }
}
