/*
 * Builds the RSA material the CLI tests read. rsa makes a fresh 2048-bit pair, and write stores it
 * three ways under one base name. The public and private keys go out as PEM text through Bouncy
 * Castle's PemWriter. The private key also goes into a PKCS12 keystore with a self-signed
 * certificate, because a key entry needs a certificate chain. The constants are that keystore's
 * alias and passwords, which tests must pass back unchanged.
 */
package org.lanrino.tpacker.cli;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.Date;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.util.io.pem.PemObject;
import org.bouncycastle.util.io.pem.PemWriter;

/** RSA keys of the tests, written as PEM files and as a PKCS12 keystore. */
public final class TestKeys {
    public static final String ALIAS = "tpacker";
    public static final String STORE_PW = "storepw";
    public static final String ENTRY_PW = "entrypw";

    private TestKeys() {
    }

    public static KeyPair rsa() throws GeneralSecurityException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        return generator.generateKeyPair();
    }

    /** Writes name.pub, name.key and name.p12 into dir. */
    public static void write(KeyPair keys, Path dir, String name)
            throws IOException, GeneralSecurityException, OperatorCreationException {
        // getEncoded gives the X.509 SubjectPublicKeyInfo form, which matches the label PUBLIC
        // KEY.
        pem(dir.resolve(name + ".pub"), "PUBLIC KEY", keys.getPublic().getEncoded());
        // getEncoded gives PKCS#8 here, which matches the label PRIVATE KEY.
        pem(dir.resolve(name + ".key"), "PRIVATE KEY", keys.getPrivate().getEncoded());
        X500Name subject = new X500Name("CN=test");
        Date now = new Date();
        // Self-signed: subject and issuer share one name, serial 1, valid from now for 86_400_000
        // ms, that is one day, signed with the pair's own private key.
        Certificate cert = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(
                subject, BigInteger.ONE, now, new Date(now.getTime() + 86_400_000L), subject, keys.getPublic())
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(keys.getPrivate())));
        KeyStore store = KeyStore.getInstance("PKCS12");
        // Loading from a null stream creates an empty store; a keystore must be loaded before
        // entries can be set.
        store.load(null, null);
        // The entry password differs from the store password, so readers must supply both.
        store.setKeyEntry(ALIAS, keys.getPrivate(), ENTRY_PW.toCharArray(), new Certificate[] {cert});
        try (OutputStream out = Files.newOutputStream(dir.resolve(name + ".p12"))) {
            store.store(out, STORE_PW.toCharArray());
        }
    }

    private static void pem(Path file, String type, byte[] content) throws IOException {
        StringWriter text = new StringWriter();
        // Closing the writer flushes the PEM text into the StringWriter before it is read below.
        try (PemWriter writer = new PemWriter(text)) {
            writer.writeObject(new PemObject(type, content));
        }
        Files.writeString(file, text.toString());
    }
}
