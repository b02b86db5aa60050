/*
 * Calls the static Api methods for each packing mode and its reverse (zip, password encryption,
 * zip with password, and hybrid encryption with PEM files, key objects or a PKCS12 keystore), then
 * checks that the unpacked files match the inputs byte for byte. Two RSA pairs are generated once,
 * and TestKeys writes their key files (k.pub, k.key, k.p12 and the "other" set) into each test's
 * temp folder, so that a wrong private key can be tried. Further tests check the encryption-type
 * table that TPacker prints, the exceptions and their causes for each failure, and the safe check
 * on a plain VERSICHERTENID.
 */
package org.lanrino.tpacker.cli;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.security.KeyPair;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lanrino.packer.shared.error.Errors;
import org.lanrino.packer.shared.error.ValidationErrorException;
import org.lanrino.packer.shared.error.crypto.CryptoErrorId;
import org.lanrino.packer.shared.error.crypto.CryptoException;
import org.lanrino.tpacker.cli.impl.ConfigurationImpl;
import org.lanrino.tpacker.impl.TPacker;

class ApiTest {
    private static final String PW = "geheim";
    private static KeyPair keys;
    private static KeyPair otherKeys;

    @TempDir
    Path dir;
    private File a;
    private File b;

    @BeforeAll
    static void createKeys() throws Exception {
        keys = TestKeys.rsa();
        otherKeys = TestKeys.rsa();
    }

    @BeforeEach
    void createFiles() throws Exception {
        // In a, the VERSICHERTENID holds an element rather than text, which the encrypting calls
        // here accept, unlike the plain "123" in safeModeRefusesPlainVersichertenId.
        a = Files.writeString(dir.resolve("a.xml"), "<root><VERSICHERTENID><enc/></VERSICHERTENID></root>").toFile();
        b = Files.writeString(dir.resolve("b.xml"), "<root>b</root>").toFile();
        TestKeys.write(keys, dir, "k");
        TestKeys.write(otherKeys, dir, "other");
    }

    /**
     * Also used for output paths that do not exist yet, such as key("pack"), to which the Api
     * appends suffixes.
     */
    private File key(String name) {
        return dir.resolve(name).toFile();
    }

    private File folder(String name) throws Exception {
        return Files.createDirectory(dir.resolve(name)).toFile();
    }

    private void assertUnpacked(File folder, File... expected) throws Exception {
        for (File file : expected) {
            // Each expected file is looked up in the folder by its bare name and compared as raw
            // bytes.
            assertArrayEquals(Files.readAllBytes(file.toPath()), Files.readAllBytes(new File(folder, file.getName()).toPath()));
        }
    }

    @Test
    void zipAndUnzip() throws Exception {
        // The output name "pack" gets ".zip" appended, which is why pack.zip is unzipped next.
        Api.zip(List.of(a, b), key("pack"), false);
        File out = folder("out");
        Api.unzip(List.of(key("pack.zip")), out);
        assertUnpacked(out, a, b);
    }

    @Test
    void encryptAndDecryptWithPassword() throws Exception {
        File enc = folder("enc");
        Api.encrypt(List.of(a), enc, PW, false);
        File encrypted = new File(enc, "a.xml.aes");
        // Decoding as ISO-8859-1 accepts any bytes; the plain text "root" must not appear in the
        // ciphertext.
        assertFalse(Files.readString(encrypted.toPath(), StandardCharsets.ISO_8859_1).contains("root"));
        File out = folder("out");
        Api.decrypt(List.of(encrypted), out, PW);
        assertUnpacked(out, a);
        File outCharset = folder("outCharset");
        // The overload with an explicit charset must yield the same bytes as the default one.
        Api.decrypt(List.of(encrypted), outCharset, PW, StandardCharsets.ISO_8859_1);
        assertUnpacked(outCharset, a);
    }

    @Test
    void zipEncryptAndUnzipDecrypt() throws Exception {
        Api.zipEncrypt(List.of(a, b), key("pack"), PW, false);
        File out = folder("out");
        Api.unzipDecrypt(List.of(key("pack.zip.aes")), out, PW);
        assertUnpacked(out, a, b);
    }

    @Test
    void hybridEncryptAndDecryptWithPemAndKeystore() throws Exception {
        File enc = folder("enc");
        // Encrypts with the public PEM file; the same file is then decrypted once with the private
        // PEM file and once with the PKCS12 entry given by alias and its two passwords.
        Api.hybridEncrypt(List.of(a), enc, key("k.pub"), false);
        List<File> encrypted = List.of(new File(enc, "a.xml.aes"));
        File out = folder("out");
        Api.hybridDecrypt(encrypted, out, key("k.key"));
        assertUnpacked(out, a);
        File outStore = folder("outStore");
        Api.hybridDecrypt(encrypted, outStore, key("k.p12"), TestKeys.ALIAS, TestKeys.STORE_PW, TestKeys.ENTRY_PW);
        assertUnpacked(outStore, a);
    }

    @Test
    void zipHybridEncryptAndUnzipHybridDecrypt() throws Exception {
        Api.zipHybridEncrypt(List.of(a, b), key("byFile"), key("k.pub"), false);
        // The same inputs, encrypted once from the key file and once from the PublicKey object,
        // must each decrypt with the key file, the PrivateKey object and the keystore.
        Api.zipHybridEncrypt(List.of(a, b), key("byKey"), keys.getPublic(), false);
        File outFile = folder("outFile");
        Api.unzipHybridDecrypt(List.of(key("byFile.zip.aes")), outFile, key("k.key"));
        assertUnpacked(outFile, a, b);
        File outKey = folder("outKey");
        Api.unzipHybridDecrypt(List.of(key("byKey.zip.aes")), outKey, keys.getPrivate());
        assertUnpacked(outKey, a, b);
        File outStore = folder("outStore");
        Api.unzipHybridDecrypt(List.of(key("byKey.zip.aes")), outStore, key("k.p12"), TestKeys.ALIAS, TestKeys.STORE_PW, TestKeys.ENTRY_PW);
        assertUnpacked(outStore, a, b);
    }

    @Test
    void encryptionTypeTable() throws Exception {
        // The output path names no existing folder, so the file is written as pw.aes, the path
        // plus ".aes"; hy.aes is made the same way.
        Api.encrypt(List.of(a), key("pw"), PW, false);
        Api.hybridEncrypt(List.of(a), key("hy"), key("k.pub"), false);
        // One row is expected for each input, in this order: a plain file, a password-encrypted
        // one and a hybrid-encrypted one.
        Configuration config = new ConfigurationImpl.ConfigurationBuilder().determineEncryptionType(true)
                .inFiles(List.of(a.getPath(), key("pw.aes").getPath(), key("hy.aes").getPath())).build();
        PrintStream stdout = System.out;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        // TPacker prints the table to System.out, so output is captured here and the stream
        // restored in finally even if running throws.
        System.setOut(new PrintStream(captured, true, StandardCharsets.UTF_8));
        try {
            new TPacker().running(config);
        } finally {
            System.setOut(stdout);
        }
        String[] lines = captured.toString(StandardCharsets.UTF_8).split("\\R");
        assertEquals("| Datei                              | Verschluesselungsart |", lines[1]);
        // Paths in the table start with "..." followed by some tail of the path, so the pattern
        // only pins the file name and the type.
        assertTrue(lines[3].matches("\\| \\.\\.\\..*a\\.xml *\\| UNVERSCHLUESSELT +\\|"), lines[3]);
        assertTrue(lines[4].matches("\\| \\.\\.\\..*pw\\.aes *\\| PASSWORT +\\|"), lines[4]);
        assertTrue(lines[5].matches("\\| \\.\\.\\..*hy\\.aes *\\| HYBRID +\\|"), lines[5]);
        assertEquals(7, lines.length);
    }

    private static void assertCryptoError(CryptoErrorId expected, Exception e) {
        // Crypto failures reach the caller wrapped in a RuntimeException whose cause is a
        // CryptoException that must carry the expected named error.
        CryptoException cause = assertInstanceOf(CryptoException.class, e.getCause());
        assertTrue(cause.containsNamedError(expected), cause.getMessage());
    }

    @Test
    void errors() throws Exception {
        Api.zipEncrypt(List.of(a), key("pw"), PW, false);
        Api.zipHybridEncrypt(List.of(a), key("hy"), key("k.pub"), false);
        List<File> pwFile = List.of(key("pw.zip.aes"));
        List<File> hyFile = List.of(key("hy.zip.aes"));
        File out = folder("out");

        // A wrong password is not wrapped; it arrives as a ValidationErrorException with the id of
        // DecryptionPasswordIsInvalid.
        ValidationErrorException wrongPw = assertThrows(ValidationErrorException.class, () -> Api.unzipDecrypt(pwFile, out, "falsch"));
        assertEquals(Errors.DecryptionPasswordIsInvalid.createInstance().getId(), wrongPw.getId());
        // The other pair's private key cannot open the file encrypted for k.pub.
        assertCryptoError(CryptoErrorId.INVALID_PRIVATE_KEY_ERROR,
                assertThrows(RuntimeException.class, () -> Api.unzipHybridDecrypt(hyFile, out, key("other.key"))));
        // A password-encrypted file given to hybrid decryption is reported as the wrong file type.
        assertCryptoError(CryptoErrorId.WRONG_FILE_TYPE,
                assertThrows(RuntimeException.class, () -> Api.unzipHybridDecrypt(pwFile, out, key("k.key"))));
        // A missing public key file ends in a RuntimeException caused by NoSuchFileException.
        assertInstanceOf(NoSuchFileException.class,
                assertThrows(RuntimeException.class, () -> Api.hybridEncrypt(List.of(a), out, key("missing.pub"), false)).getCause());
        // An XML file given as a public or private key file throws the matching Errors type
        // directly, without a wrapper.
        assertThrows(Errors.PublicKeyFileIsErroneous.class, () -> Api.hybridEncrypt(List.of(a), out, b, false));
        assertThrows(Errors.PrivateKeyFileIsErroneous.class, () -> Api.unzipHybridDecrypt(hyFile, out, b));
        // An alias that is not in the keystore is reported as KEY_OF_KEYSTORE_NOT_FOUND.
        assertCryptoError(CryptoErrorId.KEY_OF_KEYSTORE_NOT_FOUND, assertThrows(RuntimeException.class,
                () -> Api.unzipHybridDecrypt(hyFile, out, key("k.p12"), "unbekannt", TestKeys.STORE_PW, TestKeys.ENTRY_PW)));
    }

    @Test
    void safeModeRefusesPlainVersichertenId() throws Exception {
        File plainId = Files.writeString(dir.resolve("id.xml"), "<root><VERSICHERTENID>123</VERSICHERTENID></root>").toFile();
        // Hybrid zip-encryption refuses a plain VERSICHERTENID, while a plain zip of the same file
        // succeeds and writes x.zip.
        assertThrows(Errors.TPackerFileNotValid.class, () -> Api.zipHybridEncrypt(List.of(plainId), key("x"), keys.getPublic(), false));
        Api.zip(List.of(plainId), key("x"), false);
        assertTrue(key("x.zip").isFile());
    }
}
