/*
 * Runs XPackerCliApp through its single-letter options and checks printed text, written files and
 * the status passed to the exit hook. Two key pairs are generated once through -g before any test,
 * and their statuses are summed for one test to check. setUp replaces System.out and System.err
 * with per-test buffers and writes the sample XML, and tearDown restores the streams. The tests
 * then encrypt, check keys, decrypt or print a modulus.
 */
package org.lanrino.xpacker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.interfaces.RSAPublicKey;
import java.util.Base64;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lanrino.packer.shared.cli.SystemExitWrapper;
import org.lanrino.packer.shared.crypto.CryptographySupportShared;

/**
 * The XPacker command line, run as Main runs it. The keys are made once by the -g job.
 */
class XPackerCliAppTest {

    @TempDir
    static Path keys;

    @TempDir
    Path dir;

    private static int genKeyStatus;

    /**
     * New buffers per test instance, so each test starts with empty output; assertError clears err
     * itself between runs.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final ByteArrayOutputStream err = new ByteArrayOutputStream();
    private PrintStream oldOut;
    private PrintStream oldErr;
    private String in;

    @BeforeAll
    static void genKeys() {
        // Runs before any setUp, so its output still goes to the real streams.
        genKeyStatus = run("-g", "-k", keys.resolve("name").toString())
                + run("-g", "-k", keys.resolve("other").toString());
    }

    @BeforeEach
    void setUp() throws IOException {
        oldOut = System.out;
        oldErr = System.err;
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        System.setErr(new PrintStream(err, true, StandardCharsets.UTF_8));
        in = Files.writeString(dir.resolve("in.xml"), XPackerSamples.XML).toString();
    }

    @AfterEach
    void tearDown() {
        System.setOut(oldOut);
        System.setErr(oldErr);
    }

    private static int run(String... args) {
        // Stays -1 if the app returns without calling exit.
        final int[] status = {-1};
        new XPackerCliApp(new SystemExitWrapper() {
            @Override
            public void exit(int s) {
                status[0] = s;
            }
        }).start(args);
        return status[0];
    }

    private static String key(String name) {
        return keys.resolve(name).toString();
    }

    private String path(String name) {
        return dir.resolve(name).toString();
    }

    private String outText() {
        return out.toString(StandardCharsets.UTF_8);
    }

    private String encrypt(String tags) {
        // -t takes a comma-separated list of tags; enc.xml is overwritten on each call, so only
        // the last result is kept.
        assertEquals(0, run("-e", "-f", in, "-o", path("enc.xml"), "-k", key("name.pub"), "-t", tags));
        return path("enc.xml");
    }

    @Test
    void helpPrintsUsage() {
        assertEquals(0, run("-h"));
        // outText holds everything printed so far in this test.
        assertTrue(outText().startsWith("Syntax:"));
        assertTrue(outText().contains("-2  --encryptedKeyTag"));
    }

    @Test
    void genKeyWritesPublicAndPrivateKey() throws IOException {
        assertEquals(0, genKeyStatus);
        assertTrue(Files.size(keys.resolve("name.pub")) > 0);
        assertTrue(Files.size(keys.resolve("name.pri")) > 0);
    }

    @Test
    void getModulusPrintsTheKeysModulus() throws Exception {
        assertEquals(0, run("-m", "-k", key("name.pub")));
        try (InputStream pub = Files.newInputStream(keys.resolve("name.pub"))) {
            RSAPublicKey key = (RSAPublicKey) new CryptographySupportShared().readPublicKeyFromPem(pub);
            // The printed modulus is Base64 of unsigned bytes, read as positive; trim drops the
            // line break.
            assertEquals(key.getModulus(), new BigInteger(1, Base64.getDecoder().decode(outText().trim())));
        }
    }

    @Test
    void encryptReplacesTagContentAndAddsKeysToHeader() throws IOException {
        String enc = Files.readString(Path.of(encrypt("patient,qs_data")));
        assertFalse(enc.contains("Müller"));
        assertFalse(enc.contains("QS-Wert"));
        // Three EncryptedData elements for two tag names, because the sample has two patient
        // elements and one qs_data; split length minus one counts the occurrences.
        assertEquals(3, XPackerSamples.inner(enc, "body").split("<xenc:EncryptedData ").length - 1);
        String keyTag = XPackerSamples.inner(enc, "encryption");
        // The encrypted keys land in the encryption element; the patient key Id starts with the
        // key file name, while qs_data shows up as a bare Id.
        assertTrue(keyTag.contains("Id=\"name.pub-patient-4.3.0\"") && keyTag.contains("<xenc:EncryptedKey xmlns:xenc=\"http://www.w3.org/2001/04/xmlenc#\" Id=\"qs_data\">"));
    }

    @Test
    void checkKeyTellsWhetherTheKeyWasUsedForTheTag() {
        String enc = encrypt("patient");
        assertEquals(0, run("-y", "-f", enc, "-k", key("name.pub"), "-t", "patient"));
        assertEquals(0, run("-y", "-f", enc, "-k", key("other.pub"), "-t", "patient"));
        // Both -y runs print into the same buffer, one line each: index 0 is for the name key,
        // index 1 for the other key, with status 0 either way.
        String[] lines = outText().split("\\R");
        assertTrue(lines[0].startsWith("TRUE"));
        assertTrue(lines[1].startsWith("FALSE"));
    }

    @Test
    void decryptGivesTheOriginalContentBack() throws IOException {
        String enc = encrypt("patient,qs_data");
        assertEquals(0, run("-d", "-f", enc, "-o", path("dec.xml"), "-k", key("name.pri"), "-t", "patient,qs_data"));
        assertEquals(XPackerSamples.inner(XPackerSamples.XML, "body"), XPackerSamples.inner(Files.readString(dir.resolve("dec.xml")), "body"));
    }

    @Test
    void errorsPrintTheirIdAndExitWith1() {
        // Cases: -f without a job option, -m with two keys, a missing input, a missing key file,
        // the XML read as a key, the XML used to encrypt, and decrypting with the wrong private
        // key.
        assertError("IQ1020002", "-f", in);
        assertError("IQ1020005", "-m", "-k", key("name.pub") + "," + key("other.pub"));
        assertError("AQ1020024", "-e", "-f", path("missing.xml"), "-o", path("x.xml"), "-k", key("name.pub"), "-t", "patient");
        assertError("AQ1020037", "-m", "-k", path("missing.pub"));
        assertError("Crypto-Error 0:", "-m", "-k", in);
        assertError("AQ1020030", "-e", "-f", in, "-o", path("x.xml"), "-k", in, "-t", "patient");
        assertError("AQ1003003", "-d", "-f", encrypt("patient"), "-o", path("x.xml"), "-k", key("other.pri"), "-t", "patient");
    }

    private void assertError(String expected, String... args) {
        // Only err is cleared, so each check sees just this run's messages while out keeps
        // collecting.
        err.reset();
        assertEquals(1, run(args));
        assertTrue(err.toString(StandardCharsets.UTF_8).contains(expected), err.toString(StandardCharsets.UTF_8));
    }
}
