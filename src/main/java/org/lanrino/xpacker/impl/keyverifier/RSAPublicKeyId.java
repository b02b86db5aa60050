package org.lanrino.xpacker.impl.keyverifier;

import java.security.interfaces.RSAPublicKey;
import java.util.Objects;

import org.lanrino.packer.shared.crypto.RSAModulus;

/**
 * Identifies an RSA public key by its modulus alone. The exponent is ignored, so keys with equal
 * modulus count as the same.
 */
public class RSAPublicKeyId {
    private final RSAModulus rsaModulus;

    /**
     * Erzeugt ein Identifikationsobjekt für einen RSA-Public-Key, auf Basis seines Moduls..
     *
     * @param rsaPublicKey Der Public-Key. Nicht null.
     */
    public RSAPublicKeyId(final RSAPublicKey rsaPublicKey) {
        Objects.requireNonNull(rsaPublicKey, "Public-Key bei Initialisierung der KeyId darf nicht null sein.");
        rsaModulus = new RSAModulus(rsaPublicKey);
    }

    public RSAPublicKeyId(final RSAModulus rsaModulus) {
        Objects.requireNonNull(rsaModulus, "RSA-Modulus bei Initialisierung der KeyId darf nicht null sein.");
        this.rsaModulus = rsaModulus;
    }

    /**
     * Ein anderes Objekt wird als gleich angesehen, wenn es ein RSAPublicKeyId-Objekt ist (nicht null), und das Modul identisch ist.
     *
     * @param obj Ein anderes Objekt zum Vergleich.
     * @return true, wenn das Modul identisch ist und das Objekt ein RSAPublicKeyId-Objekt ist (nicht null), ansonsten false.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // getClass is compared instead of using instanceof, so an instance of a subclass is never
        // equal.
        if (obj == null || (getClass() != obj.getClass())) return false;
        RSAPublicKeyId that = (RSAPublicKeyId) obj;
        return Objects.equals(rsaModulus, that.rsaModulus);
    }

    @Override
    public int hashCode() {
        // Like equals, this uses only the modulus, which keeps both consistent for use as HashMap
        // keys in KeyTagMap.
        return Objects.hash(rsaModulus);
    }
}
