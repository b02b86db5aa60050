/*
 * Error identifiers, each carrying a German message text that CryptoError reads through getText.
 * Texts with {0} or {1} are MessageFormat patterns. CryptoError fills them only when parameters
 * are given; otherwise the raw text, placeholders included, is returned. The enum satisfies
 * NamedError's name() through the name() that every enum already has, and Serializable through
 * Enum.
 */
package org.lanrino.packer.shared.error.crypto;

public enum CryptoErrorId implements NamedError {

    /**
     * Empty text, so CryptoError.getText yields an empty string for this id with or without
     * parameters.
     */
    NOOP(""),

    COMMON_ERROR("Es kam zu einem allgemeinen Fehler"),

    CRYPTO_ERROR("Es kam zu einem Fehler bei der Verschlüsselung"),

    READ_PUBLIC_KEY_ERROR("Beim Laden des öffentlichen Schlüssels kam es zu einem Fehler. Evtl. ist die Datei fehlerhaft oder es handelt sich nicht um einen öffentlichen Schlüssel."),

    READ_PRIVATE_KEY_ERROR("Beim Laden des privaten Schlüssels kam es zu einem Fehler. Evtl. ist die Datei fehlerhaft oder es handelt sich nicht um einen privaten Schlüssel."),

    INVALID_PRIVATE_KEY_ERROR("Fehler bei der Entschlüsselung. Es handelt sich evtl. nicht um den richtigen private key."),

    IO_ERROR("Es kam zu einem allgemeinen IO Error"),

    CERTIFICATE_IO_ERROR("Beim Lesen des Zertifikats kam es zu einem Eingabe / Ausgabe Fehler"),

    CERTIFICATE_ERROR("Beim Lesen des Zertifikats kam es zu einem Fehler"),

    /**
     * Takes two parameters; with only one, MessageFormat leaves {1} in the output as written.
     */
    NO_PROVIDER_ERROR("Es wurde kein Provider gefunden. {0}, {1}"),

    NO_SUCH_ALGORITHM_ERROR("Der kryptographische Algorithmus {0} ist nicht verfügbar. {1}"),

    IO_READ_KEYSTORE("Beim Lesen aus dem Key-Store kam es zu einem unerwarteten Dateizugriffsfehler: {}."),

    IO_READ_KEY("Beim Lesen des Keys kam es zu einem Zugriffsfehler."),

    CERTIFICATE_OF_KEYSTORE_COULD_NOT_BE_LOADED("Ein Zertifikat des Keystores konnte nicht geladen werden."),

    KEY_OF_KEYSTORE_NOT_FOUND("Unter dem Alias konnte im Keystore kein Schlüsseleintrag gefunden werden."),

    KEYSTORE_TYPE_NOT_SUPPORTED("Der Keystore-Typ {0} wird nicht unterstützt."),

    KEYSTORE_ALGORITHM_NOT_SUPPORTED("Der Algorithmus zum Prüfen der Integrität des Keystores kann nicht gefunden werden."),

    KEYSTORE_KEY_ALGORITHM_NOT_FOUND("Der Algorithmus zum Wiedererlangen des Keys {0} kann nicht gefunden werden."),

    KEYSTORE_PASSWORD_WRONG("Das Passwort zum Entsperren des Keystores ist falsch."),

    KEYSTORE_KEY_PASSWORD_WRONG("Das Passwort zum Entsperren des Keys {0} im Keystore ist falsch."),

    KEYSTORE_NOT_LOADED("Keystore wurde nicht geladen."),

    WRONG_FILE_TYPE("Die gegebene Datei ist keine Datei, die im K-Mode verschlüsselt worden ist. Sie kann daher nicht im K-Mode entschlüsselt werden.");

    private final String text;

    /**
     * The text is stored as given and returned unchanged by getText; formatting happens only in
     * CryptoError.
     */
    CryptoErrorId(final String text) {
        this.text = text;
    }

    @Override
    public String getText() {
        return this.text;
    }
}
