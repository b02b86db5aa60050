/*
 * Runs TPackerCliApp.start with argument arrays the way the command line would, with System.out
 * and System.err captured in buffers and exit replaced by a wrapper that only records the status.
 * Each test writes two XML inputs into a JUnit temp folder, then checks the exit status, the files
 * written there, and the coded messages on stderr. As these tests use them, -z/-u zip and unzip,
 * -e/-d encrypt and decrypt, -f takes comma-separated inputs, -o the output, -p the password and
 * -c a charset. -t leaves the timestamp out of output names, and -y lifts the refusal of a plain
 * VERSICHERTENID.
 */
package org.lanrino.tpacker;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lanrino.packer.shared.cli.SystemExitWrapper;

/**
 * The option-style TPacker command line, run as Main runs it.
 */
class TPackerCliAppTest {

    /**
     * A has no VERSICHERTENID; B has one as plain text, which the safe check refuses on
     * encryption.
     */
    private static final String A = "<a><b>Inhalt A</b></a>";
    private static final String B = "<root><patient><VERSICHERTENID>123456</VERSICHERTENID></patient></root>";

    @TempDir
    Path dir;

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final ByteArrayOutputStream err = new ByteArrayOutputStream();
    private PrintStream oldOut;
    private PrintStream oldErr;
    private Path a;
    private Path b;

    @BeforeEach
    void setUp() throws IOException {
        // The original streams are kept so that tearDown can put them back; otherwise later tests
        // would write into these buffers.
        oldOut = System.out;
        oldErr = System.err;
        // Autoflush and UTF-8 here match the UTF-8 decoding used in errText and the help check, so
        // umlauts survive.
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        System.setErr(new PrintStream(err, true, StandardCharsets.UTF_8));
        a = Files.writeString(dir.resolve("a.xml"), A);
        b = Files.writeString(dir.resolve("b.xml"), B);
    }

    @AfterEach
    void tearDown() {
        System.setOut(oldOut);
        System.setErr(oldErr);
    }

    private int run(String... args) {
        // Stays -1 if exit is never called; an array is used because the anonymous class can only
        // capture effectively final locals, and a later exit call overwrites an earlier one.
        final int[] status = {-1};
        new TPackerCliApp(new SystemExitWrapper() {
            @Override
            public void exit(int s) {
                status[0] = s;
            }
        }).start(args);
        return status[0];
    }

    private String errText() {
        return err.toString(StandardCharsets.UTF_8);
    }

    private static List<String> zipEntries(Path zip) throws IOException {
        List<String> names = new ArrayList<>();
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            // Entries are read in stored order, so a comparison against a list also checks that
            // the inputs are packed in argument order.
            for (ZipEntry e; (e = in.getNextEntry()) != null;) {
                names.add(e.getName());
            }
        }
        return names;
    }

    @Test
    void helpPrintsUsage() {
        assertEquals(0, run("-h"));
        String help = out.toString(StandardCharsets.UTF_8);
        assertTrue(help.contains("TPacker-<Version>-jar-with-dependencies.jar"));
        assertTrue(help.contains("--unsafe"));
    }

    @Test
    void zipPacksAllInputsIntoOneZip() throws IOException {
        // With -t the zip is named exactly "out.zip", i.e. the -o value plus ".zip".
        assertEquals(0, run("-z", "-y", "-t", "-f", a + "," + b, "-o", dir.resolve("out").toString()));
        assertEquals(List.of("a.xml", "b.xml"), zipEntries(dir.resolve("out.zip")));
    }

    @Test
    void zipWithoutTimestampOptionNamesTheZipWithATimestamp() throws IOException {
        assertEquals(0, run("-z", "-f", a.toString(), "-o", dir.resolve("out").toString()));
        try (var files = Files.list(dir)) {
            // Without -t the name becomes out-, a four-digit, a two-digit and a two-digit group
            // joined by underscores, then _, six digits and .zip.
            assertTrue(files.anyMatch(p -> p.getFileName().toString().matches("out-\\d{4}_\\d{2}_\\d{2}_\\d{6}\\.zip")));
        }
    }

    @Test
    void unzipExtractsIntoTheOutputFolder() throws IOException {
        // The status is not asserted here; the unzip assertions below depend on this zip having
        // been written.
        run("-z", "-t", "-f", a + "," + b, "-o", dir.resolve("out").toString());
        Path target = Files.createDirectory(dir.resolve("target"));
        assertEquals(0, run("-u", "-f", dir.resolve("out.zip").toString(), "-o", target.toString()));
        assertEquals(A, Files.readString(target.resolve("a.xml")));
        assertEquals(B, Files.readString(target.resolve("b.xml")));
    }

    @Test
    void unzipReportsAnEntryItCannotWrite() throws IOException {
        Path zip = dir.resolve("ordner.zip");
        // The entry "fehlt/c.xml" needs a subfolder that the target lacks, so unzip cannot write
        // it; the run must exit with status 1 and name that entry on stderr.
        try (ZipOutputStream zipOut = new ZipOutputStream(Files.newOutputStream(zip))) {
            for (String entry : List.of("fehlt/c.xml", "a.xml")) {
                zipOut.putNextEntry(new ZipEntry(entry));
                zipOut.write(A.getBytes(StandardCharsets.UTF_8));
            }
        }
        Path target = Files.createDirectory(dir.resolve("target"));
        assertEquals(1, run("-u", "-f", zip.toString(), "-o", target.toString()));
        assertTrue(errText().contains("fehlt/c.xml"), errText());
    }

    @Test
    void encryptWritesOneAesFilePerInputAndDecryptRestoresTheBytes() throws IOException {
        Path enc = Files.createDirectory(dir.resolve("enc"));
        assertEquals(0, run("-e", "-y", "-t", "-f", a + "," + b, "-o", enc.toString(), "-p", "geheim"));
        // Reading as ISO-8859-1 decodes any byte, so the content can be compared with A without a
        // decoding failure.
        assertFalse(A.equals(Files.readString(enc.resolve("a.xml.aes"), StandardCharsets.ISO_8859_1)));
        assertTrue(Files.exists(enc.resolve("b.xml.aes")));

        Path dec = Files.createDirectory(dir.resolve("dec"));
        // The output folder is given with a trailing "/"; the decrypted file drops the ".aes"
        // suffix and gets back its original name.
        assertEquals(0, run("-d", "-t", "-f", enc.resolve("a.xml.aes").toString(), "-o", dec + "/", "-p", "geheim"));
        assertArrayEquals(Files.readAllBytes(a), Files.readAllBytes(dec.resolve("a.xml")));
        // Decrypting with -c ISO-8859-1 must still restore b's bytes exactly, and b is plain
        // ASCII.
        assertEquals(0, run("-d", "-t", "-f", enc.resolve("b.xml.aes").toString(), "-o", dec + "/", "-p", "geheim",
                "-c", "ISO-8859-1"));
        assertArrayEquals(Files.readAllBytes(b), Files.readAllBytes(dec.resolve("b.xml")));
    }

    @Test
    void decryptedFileGetsNoTimestampEvenWithoutTheOption() throws IOException {
        Path enc = Files.createDirectory(dir.resolve("enc"));
        run("-e", "-t", "-f", a.toString(), "-o", enc + "/", "-p", "geheim");
        Path dec = Files.createDirectory(dir.resolve("dec"));
        // Without -t the decrypted file is still named a.xml, with no timestamp added.
        assertEquals(0, run("-d", "-f", enc.resolve("a.xml.aes").toString(), "-o", dec + "/", "-p", "geheim"));
        assertEquals(A, Files.readString(dec.resolve("a.xml")));
    }

    @Test
    void zipEncryptThenDecryptUnzipRoundTrip() throws IOException {
        // Zip plus encrypt adds both suffixes in the order ".zip.aes", and -d -u then reverses the
        // two steps.
        assertEquals(0, run("-z", "-e", "-y", "-t", "-f", a + "," + b, "-o", dir.resolve("paket").toString(), "-p", "geheim"));
        Path packed = dir.resolve("paket.zip.aes");
        assertTrue(Files.exists(packed));
        Path target = Files.createDirectory(dir.resolve("target"));
        assertEquals(0, run("-d", "-u", "-f", packed.toString(), "-o", target.toString(), "-p", "geheim"));
        assertEquals(A, Files.readString(target.resolve("a.xml")));
        assertEquals(B, Files.readString(target.resolve("b.xml")));
    }

    @Test
    void safeCheckRefusesUnencryptedVersichertenIdUnlessUnsafe() {
        // Without -y, encrypting b fails with status 1; stderr starts with a code followed by a
        // tab, and no .aes file is written.
        assertEquals(1, run("-e", "-t", "-f", b.toString(), "-o", dir + "/", "-p", "geheim"));
        assertTrue(errText().startsWith("AQ1020043\t"), errText());
        assertFalse(Files.exists(dir.resolve("b.xml.aes")));
        assertEquals(0, run("-e", "-t", "-y", "-f", b.toString(), "-o", dir + "/", "-p", "geheim"));
        assertTrue(Files.exists(dir.resolve("b.xml.aes")));
    }

    @Test
    void safeCheckPassesEncryptedVersichertenIdAndRefusesUnreadableFile() throws IOException {
        // A VERSICHERTENID that only wraps an xenc:EncryptedData element passes the safe check
        // even without -y.
        Path encrypted = Files.writeString(dir.resolve("c.xml"),
                "<r><VERSICHERTENID><xenc:EncryptedData xmlns:xenc=\"http://www.w3.org/2001/04/xmlenc#\"/></VERSICHERTENID></r>");
        assertEquals(0, run("-e", "-t", "-f", encrypted.toString(), "-o", dir + "/", "-p", "geheim"));
        // A directory named like an XML file cannot be read as input, which yields a different
        // code from the one for a plain ID.
        Path folder = Files.createDirectory(dir.resolve("d.xml"));
        assertEquals(1, run("-e", "-t", "-f", folder.toString(), "-o", dir + "/", "-p", "geheim"));
        assertTrue(errText().startsWith("AQ1020044\t"), errText());
    }

    @Test
    void parameterErrorsAreListedWithIqCodes() {
        // Parameter errors are printed as code-tab lines, and one run can list several of them, as
        // the next two runs show.
        assertEquals(1, run("-f", a.toString()));
        assertTrue(errText().contains("IQ1020011\t"), errText());

        // Clearing the buffer keeps the earlier run's codes out of the next assertions.
        err.reset();
        assertEquals(1, run("-e", "-d", "-f", a.toString()));
        assertTrue(errText().contains("IQ1020007\t"), errText());
        assertTrue(errText().contains("IQ1020012\t"), errText());

        err.reset();
        assertEquals(1, run("-z", "-u"));
        assertTrue(errText().contains("IQ1020013\t"), errText());
        assertTrue(errText().contains("IQ1020010\t"), errText());
    }

    @Test
    void modeCombinationsThatCannotWorkTogetherAreRefused() {
        // Encrypt with unzip, and decrypt with zip, are each refused with their own code, even
        // when -y and a password are given.
        assertEquals(1, run("-e", "-u", "-y", "-f", a.toString(), "-p", "geheim"));
        assertTrue(errText().contains("IQ1020009\t"), errText());
        err.reset();
        assertEquals(1, run("-d", "-z", "-f", a.toString(), "-p", "geheim"));
        assertTrue(errText().contains("IQ1020008\t"), errText());
    }

    @Test
    void missingInputFileIsReported() {
        // An input file that does not exist is reported with its own AQ code before anything is
        // packed.
        assertEquals(1, run("-z", "-f", dir.resolve("fehlt.xml").toString(), "-o", dir + "/"));
        assertTrue(errText().startsWith("AQ1020024\t"), errText());
    }

    @Test
    void missingOptionValueIsReported() {
        // "-p" is the last argument, so it has no value; the message must name the PASSWORD
        // option.
        assertEquals(1, run("-e", "-f", a.toString(), "-p"));
        assertTrue(errText().contains("PASSWORD"), errText());
    }

    @Test
    void wrongPasswordIsRefused() throws IOException {
        // The file is encrypted with "geheim" and then decrypted with "falsch", which must fail
        // with status 1.
        run("-e", "-t", "-f", a.toString(), "-o", dir + "/", "-p", "geheim");
        Path dec = Files.createDirectory(dir.resolve("dec"));
        assertEquals(1, run("-d", "-t", "-f", dir.resolve("a.xml.aes").toString(), "-o", dec + "/", "-p", "falsch"));
        assertTrue(errText().startsWith("AQ1020046\t"), errText());
    }

    @Test
    void passwordOutsideTheAllowedCharactersIsRefused() {
        // A password containing a space and "ä" is refused before encryption starts.
        assertEquals(1, run("-e", "-t", "-f", a.toString(), "-o", dir + "/", "-p", "geheim ä"));
        assertTrue(errText().startsWith("AQ1020014\t"), errText());
    }
}
