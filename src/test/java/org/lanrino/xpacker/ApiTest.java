/*
 * Tests the static Api facade of XPacker, once with key files on disk and once with key objects
 * read from them. Two pairs, name and other, are written into a class-wide temp dir. The name pair
 * is then parsed into an RSAPublicKey and a PrivateKey, so both kinds of overload work with the
 * same keys. Each test starts from a fresh copy of the sample XML and encrypts chosen tags. It
 * then checks that decrypting gives back the body text exactly.
 */
package org.lanrino.xpacker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.PrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.Base64;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lanrino.packer.shared.crypto.CryptographySupportShared;

/**
 * org.lanrino.xpacker.Api with key files and with key objects. The keys are made once by keygen.
 */
class ApiTest {

    /**
     * Expected body text, compared with the body of every decrypted file.
     */
    private static final String BODY = XPackerSamples.inner(XPackerSamples.XML, "body");

    /**
     * Static, so the directory lasts for the whole class and the keys written in keygen stay
     * available to every test.
     */
    @TempDir
    static Path keys;

    @TempDir
    Path dir;

    private static File pub;
    private static File pri;
    private static File otherPub;
    private static RSAPublicKey publicKey;
    private static PrivateKey privateKey;
    private File in;

    @BeforeAll
    static void keygen() throws Exception {
        // keygen takes a base name and writes name.pub and name.pri beside it, which the lines
        // below rely on.
        Api.keygen(keys.resolve("name").toFile());
        Api.keygen(keys.resolve("other").toFile());
        pub = keys.resolve("name.pub").toFile();
        pri = keys.resolve("name.pri").toFile();
        otherPub = keys.resolve("other.pub").toFile();
        CryptographySupportShared crypto = new CryptographySupportShared();
        try (InputStream p = Files.newInputStream(pub.toPath()); InputStream q = Files.newInputStream(pri.toPath())) {
            // Cast because the modulus test needs getModulus, which only the RSA interface offers.
            publicKey = (RSAPublicKey) crypto.readPublicKeyFromPem(p);
            privateKey = crypto.readPrivateKeyFromPem(q);
        }
    }

    @BeforeEach
    void setUp() throws IOException {
        in = Files.writeString(dir.resolve("in.xml"), XPackerSamples.XML).toFile();
    }

    private File file(String name) {
        return dir.resolve(name).toFile();
    }

    private static String read(File file) throws IOException {
        return Files.readString(file.toPath());
    }

    @Test
    void getModulusOfTheKeygenKey() throws Exception {
        // getModulus returns Base64 of the modulus bytes; signum 1 reads them as an unsigned,
        // positive number.
        assertEquals(publicKey.getModulus(), new BigInteger(1, Base64.getDecoder().decode(Api.getModulus(pub))));
    }

    @Test
    void keyFilesEncryptCheckAndDecrypt() throws Exception {
        Api.encrypt(in, file("enc.xml"), pub, List.of("patient", "qs_data"));
        // The check tells the encrypting key apart from the other pair for the same tag.
        assertTrue(Api.keyHasBeenUsedForTagEncryption(file("enc.xml"), pub, "qs_data"));
        assertFalse(Api.keyHasBeenUsedForTagEncryption(file("enc.xml"), otherPub, "qs_data"));
        Api.decrypt(file("enc.xml"), file("dec.xml"), pri, List.of("patient", "qs_data"));
        assertEquals(BODY, XPackerSamples.inner(read(file("dec.xml")), "body"));
    }

    /**
     * As the GUI does it: one run per tag, each on the output of the one before.
     */
    @Test
    void keyObjectsRoundTripOfTwoTagsOneAfterTheOther() throws Exception {
        Api.encrypt(in, file("e1.xml"), publicKey, "id", List.of("patient"));
        Api.encrypt(file("e1.xml"), file("e2.xml"), publicKey, "id", List.of("qs_data"));
        String enc = read(file("e2.xml"));
        // Ids take the form keyId-tag-4.3.0, so each of the two runs left its own entry.
        assertTrue(enc.contains("Id=\"id-patient-4.3.0\"") && enc.contains("Id=\"id-qs_data-4.3.0\""));
        // Neither plaintext value is left after the second run.
        assertFalse(enc.contains("Müller") || enc.contains("QS-Wert"));
        Api.decrypt(file("e2.xml"), file("dec.xml"), privateKey, List.of("patient", "qs_data"));
        assertEquals(BODY, XPackerSamples.inner(read(file("dec.xml")), "body"));
    }

    @Test
    void keyObjectsWithKeyTag() throws Exception {
        // A null key id shows up as noKeyIdProvided in the Id; the last argument names the tag
        // that takes the encrypted key, and decrypt must be given the same name.
        Api.encrypt(in, file("enc.xml"), publicKey, null, List.of("patient"), "schluessel");
        assertTrue(XPackerSamples.inner(read(file("enc.xml")), "schluessel").contains("Id=\"noKeyIdProvided-patient-4.3.0\""));
        Api.decrypt(file("enc.xml"), file("dec.xml"), privateKey, List.of("patient"), "schluessel");
        assertEquals(BODY, XPackerSamples.inner(read(file("dec.xml")), "body"));
    }
}
