/*
 * Catalogue of validation errors, each a ValidationErrorException subclass built with a numeric
 * code and a German user message. Every subclass hides its constructor and offers a static
 * createInstance factory that passes its arguments straight through, so code outside Errors writes
 * Errors.X.createInstance(...) instead of new. Each class has a fixed code, 1003003 for the
 * decryption failure and 10200xx for the rest, and the order in the file does not follow the
 * codes. Parameterized messages build their text at construction, so a null argument shows up as
 * the word null.
 */
package org.lanrino.packer.shared.error;

public final class Errors {

    private Errors() {
    }

    /**
     * The only class outside the 10200xx range; the tag and the failure details are both
     * concatenated into the message.
     */
    public static class DecryptionFailed extends ValidationErrorException {
        private DecryptionFailed(String tag, String details) {
            super(1003003, "Die Entschluesselung von " + tag + " ist fehlgeschlagen: " + details);
        }

        public static DecryptionFailed createInstance(String tag, String details) {
            return new DecryptionFailed(tag, details);
        }
    }

    /**
     * Its message asks the user to choose one of the options -g, -e and -d.
     */
    public static class GenKeyAndEncryptAndDecryptParamMissing extends ValidationErrorException {

        private GenKeyAndEncryptAndDecryptParamMissing() {
            super(1020002, "Es muss ein Parameter -g (genkey) -e (encrypt) -d (decrypt) gewählt werden!");
        }

        public static GenKeyAndEncryptAndDecryptParamMissing createInstance() {
            return new GenKeyAndEncryptAndDecryptParamMissing();
        }
    }

    /**
     * The tag argument fills the slot naming what the ciphered key needs for the operation.
     */
    public static class KeyTagIsMissing extends ValidationErrorException {

        private KeyTagIsMissing(String tag) {
            super(1020003, "Für diesen Vorgang wird ein " + tag + " für den chiffrierten Schlüssel benoetigt!");
        }

        public static KeyTagIsMissing createInstance(String tag) {
            return new KeyTagIsMissing(tag);
        }
    }

    /**
     * Its message points the user to the -t option for the tag needed when encrypting or
     * decrypting.
     */
    public static class EncryptTagOrDecrpytTagIsMissing extends ValidationErrorException {

        private EncryptTagOrDecrpytTagIsMissing() {
            super(1020004, "Beim Ver-/Entschlüsseln muss ein <tag> angegeben werden (-t)!");
        }

        public static EncryptTagOrDecrpytTagIsMissing createInstance() {
            return new EncryptTagOrDecrpytTagIsMissing();
        }
    }

    /**
     * Its message says only one key may be given.
     */
    public static class OnlyOneKeyAllowed extends ValidationErrorException {

        private OnlyOneKeyAllowed() {
            super(1020005, "Es ist nur ein Schlüssel erlaubt!");
        }

        public static OnlyOneKeyAllowed createInstance() {
            return new OnlyOneKeyAllowed();
        }
    }

    /**
     * Generic abort message that sends the user to their system administrator and carries no
     * detail of the cause.
     */
    public static class InternalErrorOccured extends ValidationErrorException {

        private InternalErrorOccured() {
            super(1020006, "Es ist ein interner Fehler aufgetreten. Der Vorgang wurde abgebrochen.  Bitte wenden Sie sich an Ihren Systembetreuer.");
        }

        public static InternalErrorOccured createInstance() {
            return new InternalErrorOccured();
        }
    }

    /**
     * Encrypting and decrypting in one run exclude each other. 1020008, 1020009 and 1020013
     * cover the other excluded pairs.
     */
    public static class DecryptAndEncrpytIsProhibited extends ValidationErrorException {

        private DecryptAndEncrpytIsProhibited() {
            super(1020007, "Das zeitgleiche Ver-/Entschlüsseln ist nicht möglich.");
        }

        public static DecryptAndEncrpytIsProhibited createInstance() {
            return new DecryptAndEncrpytIsProhibited();
        }
    }

    /**
     * Its message says decryption and packing cannot be combined in one run.
     */
    public static class DecryptAndZipIsProhibited extends ValidationErrorException {

        private DecryptAndZipIsProhibited() {
            super(1020008, "Entschlüsseln und Verpacken nicht möglich.");
        }

        public static DecryptAndZipIsProhibited createInstance() {
            return new DecryptAndZipIsProhibited();
        }
    }

    /**
     * Mirror of 1020008: its message says encryption and unpacking cannot be combined.
     */
    public static class EncryptAndUnzipIsProhibited extends ValidationErrorException {

        private EncryptAndUnzipIsProhibited() {
            super(1020009, "Verschlüsseln und Entpacken nicht möglich.");
        }

        public static EncryptAndUnzipIsProhibited createInstance() {
            return new EncryptAndUnzipIsProhibited();
        }
    }

    /**
     * Its message asks for one or more input files; compare 1020015 for an empty file and 1020024
     * for a missing one.
     */
    public static class InputFilesAreMissing extends ValidationErrorException {

        private InputFilesAreMissing() {
            super(1020010, "Eine oder mehrere Eingabedateien werden benötigt.");
        }

        public static InputFilesAreMissing createInstance() {
            return new InputFilesAreMissing();
        }
    }

    /**
     * The and/or wording of its message allows choosing both a crypto option and a zip option.
     */
    public static class ChooseCryptionOrZipOption extends ValidationErrorException {

        private ChooseCryptionOrZipOption() {
            super(1020011, "Eine Option (Ver-/Entschlüsselung und/oder Ver-/Entpacken) wählen.");
        }

        public static ChooseCryptionOrZipOption createInstance() {
            return new ChooseCryptionOrZipOption();
        }
    }

    /**
     * Its message says a password is needed for encryption or decryption; compare 1020014, which
     * concerns the strength of a given password.
     */
    public static class CryptoPasswordIsMissing extends ValidationErrorException {

        private CryptoPasswordIsMissing() {
            super(1020012, "Für das Ver- oder Entschlüsseln wird ein Passwort benötigt.");
        }

        public static CryptoPasswordIsMissing createInstance() {
            return new CryptoPasswordIsMissing();
        }
    }

    /**
     * Both arguments go through %s, so the int prints plainly: createInstance("a-z0-9", 12) gives
     * a message ending Zeichenvorrat=a-z0-9 Mindestlaenge=12.
     */
    public static class EncryptionPasswordIsInsufficient extends ValidationErrorException {

        private EncryptionPasswordIsInsufficient(String zeichenVorrat, int mindestLaenge) {
            super(1020014,
                    String.format("Die Anforderungen an das Passwort zur Verschluesselung sind nicht erfuellt: Zeichenvorrat=%s Mindestlaenge=%s.",
                            zeichenVorrat,
                            mindestLaenge));
        }

        public static EncryptionPasswordIsInsufficient createInstance(String zeichenVorrat, int mindestLaenge) {
            return new EncryptionPasswordIsInsufficient(zeichenVorrat, mindestLaenge);
        }
    }

    /**
     * Declared after 1020014 although its code is lower; its message says packing and unpacking at
     * once is impossible.
     */
    public static class ZipAndUnzipIsProhibited extends ValidationErrorException {

        private ZipAndUnzipIsProhibited() {
            super(1020013, "Das zeitgleiche Ver-/Entpacken ist nicht möglich.");
        }

        public static ZipAndUnzipIsProhibited createInstance() {
            return new ZipAndUnzipIsProhibited();
        }
    }

    public static class InputFileIsEmpty extends ValidationErrorException {

        private InputFileIsEmpty() {
            super(1020015, "Die Eingabedatei ist leer.");
        }

        public static InputFileIsEmpty createInstance() {
            return new InputFileIsEmpty();
        }
    }

    public static class InputFileIsMissing extends ValidationErrorException {

        private InputFileIsMissing() {
            super(1020024, "Die Eingabedatei existiert nicht.");
        }

        public static InputFileIsMissing createInstance() {
            return new InputFileIsMissing();
        }
    }

    /**
     * Separate codes for a faulty public key file (1020030) and a faulty private key file
     * (1020031) keep the two cases apart.
     */
    public static class PublicKeyFileIsErroneous extends ValidationErrorException {

        private PublicKeyFileIsErroneous() {
            super(1020030, "Die öffentliche Schlüsseldatei ist fehlerhaft!");
        }

        public static PublicKeyFileIsErroneous createInstance() {
            return new PublicKeyFileIsErroneous();
        }
    }

    public static class PrivateKeyFileIsErroneous extends ValidationErrorException {

        private PrivateKeyFileIsErroneous() {
            super(1020031, "Die private Schlüsseldatei ist fehlerhaft!");
        }

        public static PrivateKeyFileIsErroneous createInstance() {
            return new PrivateKeyFileIsErroneous();
        }
    }

    /**
     * Its message says the output file could not be created; compare 1020050 for a missing output
     * directory.
     */
    public static class OutputFileCreationFailed extends ValidationErrorException {

        private OutputFileCreationFailed() {
            super(1020034, "Ausgabedatei konnte nicht erzeugt werden!");
        }

        public static OutputFileCreationFailed createInstance() {
            return new OutputFileCreationFailed();
        }
    }

    /**
     * Compare 1020051, which reports a missing keystore file rather than a key file.
     */
    public static class KeyFileNotFound extends ValidationErrorException {

        private KeyFileNotFound() {
            super(1020037, "Schlüsseldatei nicht gefunden!");
        }

        public static KeyFileNotFound createInstance() {
            return new KeyFileNotFound();
        }
    }

    /**
     * Its message says the document contains PID data that is not encrypted.
     */
    public static class TPackerFileNotValid extends ValidationErrorException {

        private TPackerFileNotValid() {
            super(1020043, "Das Dokument enthält unverschlüsselte PID-Daten.");
        }

        public static TPackerFileNotValid createInstance() {
            return new TPackerFileNotValid();
        }
    }

    /**
     * Its message says the file that is to receive transport encryption could not be validated, as
     * opposed to 1020043, where the document was found to hold unencrypted data.
     */
    public static class TPackerFileValidationFailed extends ValidationErrorException {

        private TPackerFileValidationFailed() {
            super(1020044, "Die mit Transportverschlüsselung zu versehende Datei konnte nicht validiert werden.");
        }

        public static TPackerFileValidationFailed createInstance() {
            return new TPackerFileValidationFailed();
        }

    }

    /**
     * The message names special characters in the password together with a source encrypted by an
     * older packer version as a possible cause, and points to parameter -c.
     */
    public static class DecryptionPasswordIsInvalid extends ValidationErrorException {

        private DecryptionPasswordIsInvalid() {
            super(1020046,
                    "Es wurde ein falsches Passwort zur Entschluesselung der Exportdatei angegeben. "
                            + "Gegebenenfalls befinden sich Sonderzeichen im Passwort und die Quelldatei wurde mit einer alten TPacker-Version verschluesselt "
                            + "(Zur Loesung siehe Parameter '-c').");
        }

        public static DecryptionPasswordIsInvalid createInstance() {
            return new DecryptionPasswordIsInvalid();
        }

    }

    /**
     * Weaker sibling of 1020046: the message reports an unexpected exception, says only that the
     * password may be wrong, and refers the user to the manufacturer.
     */
    public static class DecryptionPasswordCouldBeInvalid extends ValidationErrorException {

        private DecryptionPasswordCouldBeInvalid() {
            super(1020048,
                    "Eine unerwartete Ausnahme wurde ausgelöst. Möglicherweise wurde ein falsches Passwort zur Entschlüsselung in der Exportdatei angegeben. "
                            + "Falls Sie mit dieser Information das Problem nicht lösen können, kontaktieren Sie bitte den Hersteller.");
        }

        public static DecryptionPasswordCouldBeInvalid createInstance() {
            return new DecryptionPasswordCouldBeInvalid();
        }

    }

    /**
     * The message speaks of the key used for decryption or the data being decrypted, with tagName
     * naming the affected data in parentheses.
     */
    public static class DataToEncryptAreCorrupt extends ValidationErrorException {

        private DataToEncryptAreCorrupt(String tagName) {
            super(1020049,
                    "Entweder der zum Entschlüsseln verwendete Schlüssel oder die zu entschlüsselnden Daten (" + tagName + ") sind fehlerhaft.");
        }

        public static DataToEncryptAreCorrupt createInstance(String tagName) {
            return new DataToEncryptAreCorrupt(tagName);
        }

    }

    public static class OutputDirectoryDoesNotExist extends ValidationErrorException {

        private OutputDirectoryDoesNotExist() {
            super(1020050, "Das Ausgabeverzeichnis existiert nicht!");
        }

        public static OutputDirectoryDoesNotExist createInstance() {
            return new OutputDirectoryDoesNotExist();
        }
    }

    public static class KeystoreFileNotFound extends ValidationErrorException {

        private KeystoreFileNotFound() {
            super(1020051, "Keystore-Datei nicht gefunden!");
        }

        public static KeystoreFileNotFound createInstance() {
            return new KeystoreFileNotFound();
        }
    }

    /**
     * Its message says the input path is a directory rather than a file, alongside 1020015 and
     * 1020024 for other input file problems.
     */
    public static class InputFileIsDirectory extends ValidationErrorException {

        private InputFileIsDirectory() {
            super(1020052, "Eingabedatei ist keine Datei, sondern ein Verzeichnis!");
        }

        public static InputFileIsDirectory createInstance() {
            return new InputFileIsDirectory();
        }
    }

}
