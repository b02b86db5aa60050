/*
 * Drives the TPacker command line end to end against files in a JUnit temporary directory. One RSA
 * pair is made for the whole class. Before each test it is written as PEM files and a PKCS12
 * keystore, next to two small XML inputs. run swaps System.out and System.err for buffers and
 * starts TPackerCliApp with an exit hook that records the status instead of ending the JVM. It
 * keeps the captured text in stdout and stderr for the assertions. Round-trip tests pack or
 * encrypt, then unpack into a fresh folder and compare bytes; the rest check help output, the
 * check-encryption-type table, error texts and exit status 1.
 */
package org.lanrino.tpacker.cli;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lanrino.packer.shared.cli.SystemExitWrapper;

class TPackerCliAppTest {
    private static java.security.KeyPair keys;

    @TempDir
    Path dir;
    /**
     * Absolute paths of the two inputs; a.xml holds a VERSICHERTENID element with an enc child,
     * b.xml only plain text.
     */
    private String a;
    private String b;
    /**
     * Empty directory that the unpacking and decrypting commands write into.
     */
    private String out;
    /**
     * Overwritten by every run call, so assertions always see the output of the most recent
     * command only.
     */
    private String stdout;
    private String stderr;

    @BeforeAll
    static void createKeys() throws Exception {
        keys = TestKeys.rsa();
    }

    @BeforeEach
    void createFiles() throws Exception {
        a = Files.writeString(dir.resolve("a.xml"), "<root><VERSICHERTENID><enc/></VERSICHERTENID></root>").toString();
        b = Files.writeString(dir.resolve("b.xml"), "<root>b</root>").toString();
        out = Files.createDirectory(dir.resolve("out")).toString();
        // The temp dir is new for each test, so k.pub, k.key and k.p12 must be written again every
        // time from the shared pair.
        TestKeys.write(keys, dir, "k");
    }

    /** Runs the command line and returns its exit status; stdout and stderr are kept. */
    private int run(String... args) {
        // An array so the anonymous exit hook can set it; it stays -1 if start returns without
        // calling exit.
        int[] status = {-1};
        PrintStream oldOut = System.out;
        PrintStream oldErr = System.err;
        ByteArrayOutputStream outBytes = new ByteArrayOutputStream();
        ByteArrayOutputStream errBytes = new ByteArrayOutputStream();
        // Autoflush and UTF-8 on both sides, so German texts such as Schlüssel are captured and
        // decoded the same way below.
        System.setOut(new PrintStream(outBytes, true, StandardCharsets.UTF_8));
        System.setErr(new PrintStream(errBytes, true, StandardCharsets.UTF_8));
        try {
            new TPackerCliApp(new SystemExitWrapper() {
                @Override
                public void exit(int code) {
                    // Only records the code, so start returns normally and the test can go on.
                    status[0] = code;
                }
            }).start(args);
        } finally {
            // Restored in finally so an exception thrown by the app does not leave later output
            // going into the buffers.
            System.setOut(oldOut);
            System.setErr(oldErr);
        }
        stdout = outBytes.toString(StandardCharsets.UTF_8);
        stderr = errBytes.toString(StandardCharsets.UTF_8);
        return status[0];
    }

    private String path(String name) {
        return dir.resolve(name).toString();
    }

    /**
     * Looks up each input by its file name inside folder and compares the two files byte for byte.
     */
    private void assertUnpacked(String folder, String... expected) throws Exception {
        for (String file : expected) {
            Path original = Path.of(file);
            assertArrayEquals(Files.readAllBytes(original), Files.readAllBytes(Path.of(folder).resolve(original.getFileName())));
        }
    }

    @Test
    void zipAndEncryptThenDecryptAndUnzip() throws Exception {
        // The archive is then read from pack.zip.aes, the -o name with .zip and .aes appended.
        assertEquals(0, run("zip-and-encrypt", "-f", a + "," + b, "-o", path("pack"), "-p", "geheim", "-t"));
        assertEquals(0, run("decrypt-and-unzip", "-f", path("pack.zip.aes"), "-o", out, "-p", "geheim"));
        assertUnpacked(out, a, b);
    }

    @Test
    void zipAndHybridEncryptThenHybridDecryptAndUnzipWithKeyFileAndKeystore() throws Exception {
        assertEquals(0, run("zip-and-hybrid-encrypt", "-f", a + "," + b, "-o", path("pack"), "-k", path("k.pub"), "-t"));
        assertEquals(0, run("hybrid-decrypt-and-unzip", "-f", path("pack.zip.aes"), "-o", out, "-k", path("k.key")));
        assertUnpacked(out, a, b);
        String outStore = Files.createDirectory(dir.resolve("outStore")).toString();
        // The same archive decrypted a second time from the keystore: -s file, -w store password,
        // -a alias, -x entry password, all as TestKeys.write stored them.
        assertEquals(0, run("hybrid-decrypt-and-unzip", "-f", path("pack.zip.aes"), "-o", outStore, "-s", path("k.p12"),
                "-w", TestKeys.STORE_PW, "-a", TestKeys.ALIAS, "-x", TestKeys.ENTRY_PW));
        assertUnpacked(outStore, a, b);
    }

    @Test
    void zipThenUnzip() throws Exception {
        assertEquals(0, run("zip", "-f", a + "," + b, "-o", path("pack"), "-t"));
        assertEquals(0, run("unzip", "-f", path("pack.zip"), "-o", out));
        assertUnpacked(out, a, b);
    }

    @Test
    void encryptThenDecrypt() throws Exception {
        String dec = Files.createDirectory(dir.resolve("dec")).toString();
        assertEquals(0, run("encrypt", "-f", a, "-o", out, "-p", "geheim", "-t"));
        // Single-file encrypt writes into the out directory under the input name plus .aes;
        // decrypt is given -c UTF-8 here.
        assertEquals(0, run("decrypt", "-f", Path.of(out, "a.xml.aes").toString(), "-o", dec, "-p", "geheim", "-c", "UTF-8"));
        assertUnpacked(dec, a);
    }

    @Test
    void hybridEncryptThenHybridDecrypt() throws Exception {
        String dec = Files.createDirectory(dir.resolve("dec")).toString();
        assertEquals(0, run("hybrid-encrypt", "-f", b, "-o", out, "-k", path("k.pub"), "-t"));
        assertEquals(0, run("hybrid-decrypt", "-f", Path.of(out, "b.xml.aes").toString(), "-o", dec, "-k", path("k.key")));
        assertUnpacked(dec, b);
    }

    @Test
    void checkEncryptionTypePrintsTable() {
        assertEquals(0, run("hybrid-encrypt", "-f", b, "-o", path("h"), "-k", path("k.pub"), "-t"));
        assertEquals(0, run("check-encryption-type", "-f", a + "," + path("h.aes")));
        // Six lines in all; data rows sit at index 3 and 4, one per input in the order passed,
        // with the type column padded to a fixed width.
        String[] lines = stdout.split("\\R");
        assertEquals(6, lines.length, stdout);
        assertTrue(lines[3].endsWith("| UNVERSCHLUESSELT     |"), lines[3]);
        assertTrue(lines[4].endsWith("| HYBRID               |"), lines[4]);
    }

    @Test
    void helpAndUsageWithoutCommand() {
        assertEquals(0, run("help"));
        assertTrue(stdout.contains("zip-and-hybrid-encrypt") && stdout.contains("check-encryption-type"), stdout);
        // With no arguments at all the usage text is printed and the status is still 0.
        assertEquals(0, run());
        assertTrue(stdout.startsWith("Usage: TPacker [-h] [COMMAND]"), stdout);
    }

    @Test
    void parameterErrorPrintsPicocliMessage() {
        assertEquals(1, run("zip", "-o", out));
        // Picocli's own message for the missing required -f option, with exit status 1.
        assertTrue(stderr.startsWith("Missing required option: '--input_files=<Dateien>'"), stderr);
    }

    @Test
    void validationErrorsPrintIdAndText() {
        // Each case pairs arguments with the exact stderr text, an ID, a tab and the message;
        // Map.of gives no iteration order, which does not matter since each run stands alone.
        Map<String[], String> cases = Map.of(
                new String[] {"zip", "-f", path("missing.xml")}, "AQ1020024\tDie Eingabedatei existiert nicht.",
                new String[] {"zip", "-f", out}, "AQ1020052\tEingabedatei ist keine Datei, sondern ein Verzeichnis!",
                new String[] {"zip", "-f", a, "-o", path("no/x")}, "AQ1020050\tDas Ausgabeverzeichnis existiert nicht!",
                new String[] {"hybrid-encrypt", "-f", a, "-k", path("no.pub")}, "AQ1020037\tSchlüsseldatei nicht gefunden!",
                new String[] {"hybrid-decrypt", "-f", a, "-s", path("no.p12")}, "AQ1020051\tKeystore-Datei nicht gefunden!");
        cases.forEach((args, expected) -> {
            assertEquals(1, run(args));
            // strip removes the line break that follows the printed message.
            assertEquals(expected, stderr.strip());
        });
    }

    @Test
    void keyFileXorKeystore() {
        String refused = "Es muss entweder ein Keyfile (-k) oder ein PKCS12-Keystore-File (-s) angegeben werden.";
        // Giving both -k and -s is refused, and giving neither is refused with the same text.
        assertEquals(1, run("hybrid-decrypt", "-f", a, "-k", path("k.key"), "-s", path("k.p12")));
        assertTrue(stderr.startsWith(refused), stderr);
        assertEquals(1, run("hybrid-decrypt-and-unzip", "-f", a));
        assertTrue(stderr.startsWith(refused), stderr);
    }
}
