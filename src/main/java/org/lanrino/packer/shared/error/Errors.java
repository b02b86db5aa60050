/*
 * Defines the program's validation failures as nested subclasses of ValidationErrorException, each
 * passing a fixed numeric code and a German message to the superclass constructor. Every nested
 * class hides its constructor and offers a static createInstance factory, so callers get a new
 * instance per call and cannot change the code or the message wording. Most classes take no
 * arguments. DecryptionFailed, KeyTagIsMissing, EncryptionPasswordIsInsufficient and
 * DataToEncryptAreCorrupt insert caller-supplied values into their text. All codes are in the
 * 1020xxx range except DecryptionFailed's 1003003, and no code is used twice in this class.
 */
package org.lanrino.packer.shared.error;

/**
 * Holds no state. The private constructor keeps the class a pure namespace, so the nested types
 * are reached as Errors.Name.createInstance().
 */
public final class Errors {
    private Errors() {
        // soll nie instanziiert werden
    }

    /**
     * Code 1003003 is outside the 1020xxx series that every other class here uses.
     */
    public static class DecryptionFailed extends ValidationErrorException {
        private DecryptionFailed(String tag, String details) {
            // The message is built by plain concatenation, so createInstance("a", "b") yields "Die
            // Entschluesselung von a ist fehlgeschlagen: b". A null tag or details argument is
            // printed as the text null rather than rejected.
            super(1003003, "Die Entschluesselung von " + tag + " ist fehlgeschlagen: " + details);
        }

        public static DecryptionFailed createInstance(String tag, String details) {
            return new DecryptionFailed(tag, details);
        }
    }

    /**
     * The message lists the five mode switches -g, -e, -d, -m and -y as a string literal, so it
     * does not follow any renaming or addition of those options.
     */
    public static class GenKeyAndEncryptAndDecryptAndGetModulusAndCheckKeyParamMissing
            extends ValidationErrorException {
        private GenKeyAndEncryptAndDecryptAndGetModulusAndCheckKeyParamMissing() {
            super(1020002,
                    "Es muss ein Parameter -g (genkey) -e (encrypt) -d (decrypt) -m (getmodulus) -y (checkkey) gewählt werden!");
        }

        public static GenKeyAndEncryptAndDecryptAndGetModulusAndCheckKeyParamMissing createInstance() {
            return new GenKeyAndEncryptAndDecryptAndGetModulusAndCheckKeyParamMissing();
        }
    }

    public static class KeyTagIsMissing extends ValidationErrorException {
        private KeyTagIsMissing(String tag) {
            // The tag is inserted verbatim: createInstance("x") produces "Für diesen Vorgang wird
            // ein x für den chiffrierten Schlüssel benoetigt!". A null tag is printed as null.
            super(1020003, "Für diesen Vorgang wird ein " + tag + " für den chiffrierten Schlüssel benoetigt!");
        }

        public static KeyTagIsMissing createInstance(String tag) {
            return new KeyTagIsMissing(tag);
        }
    }

    /**
     * The message names -t as the switch that supplies the tag.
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
     * Code 1020005 is separate from ExactlyOneKeyNeeded (1020053), so callers can tell "too many
     * keys" apart from "not exactly one public key".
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
     * The message is two literals joined with +. It carries no detail about the underlying cause,
     * so any diagnostic information has to be kept by the caller.
     */
    public static class InternalErrorOccured extends ValidationErrorException {
        private InternalErrorOccured() {
            super(1020006, "Es ist ein interner Fehler aufgetreten. Der Vorgang wurde abgebrochen. " +
                    " Bitte wenden Sie sich an Ihren Systembetreuer.");
        }

        public static InternalErrorOccured createInstance() {
            return new InternalErrorOccured();
        }
    }

    /**
     * This class and DecryptAndZipIsProhibited, EncryptAndUnzipIsProhibited and
     * ZipAndUnzipIsProhibited each report one forbidden pairing of modes under its own code,
     * 1020007, 1020008, 1020009 and 1020013.
     */
    public static class DecryptAndEncrpytIsProhibited extends ValidationErrorException {
        private DecryptAndEncrpytIsProhibited() {
            super(1020007, "Das zeitgleiche Ver-/Entschlüsseln ist nicht möglich.");
        }

        public static DecryptAndEncrpytIsProhibited createInstance() {
            return new DecryptAndEncrpytIsProhibited();
        }
    }

    public static class DecryptAndZipIsProhibited extends ValidationErrorException {
        private DecryptAndZipIsProhibited() {
            super(1020008, "Entschlüsseln und Verpacken nicht möglich.");
        }

        public static DecryptAndZipIsProhibited createInstance() {
            return new DecryptAndZipIsProhibited();
        }
    }

    public static class EncryptAndUnzipIsProhibited extends ValidationErrorException {
        private EncryptAndUnzipIsProhibited() {
            super(1020009, "Verschlüsseln und Entpacken nicht möglich.");
        }

        public static EncryptAndUnzipIsProhibited createInstance() {
            return new EncryptAndUnzipIsProhibited();
        }
    }

    /**
     * Code 1020010 covers the case where no input file was given at all. InputFileIsMissing
     * (1020024), InputFileIsEmpty (1020015) and InputFileIsDirectory (1020052) describe a single
     * given file that cannot be used.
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
     * Its message asks for at least one of encryption/decryption and packing/unpacking. The
     * "und/oder" wording allows both kinds together.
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
     * Code 1020012 means no password was supplied. EncryptionPasswordIsInsufficient (1020014)
     * covers a supplied password that fails the requirements.
     */
    public static class CryptoPasswordIsMissing extends ValidationErrorException {
        private CryptoPasswordIsMissing() {
            super(1020012, "Für das Ver- oder Entschlüsseln wird ein Passwort benötigt.");
        }

        public static CryptoPasswordIsMissing createInstance() {
            return new CryptoPasswordIsMissing();
        }
    }

    public static class EncryptionPasswordIsInsufficient extends ValidationErrorException {
        private EncryptionPasswordIsInsufficient(String zeichenVorrat, int mindestLaenge) {
            // String.format fills both %s placeholders, and the int length is printed through its
            // decimal string. createInstance("a-z0-9", 12) therefore yields
            // "...Zeichenvorrat=a-z0-9 Mindestlaenge=12.".
            super(1020014,
                    String.format("Die Anforderungen an das Passwort zur Verschluesselung sind nicht erfuellt: Zeichenvorrat=%s Mindestlaenge=%s.",
                            zeichenVorrat, mindestLaenge));
        }

        public static EncryptionPasswordIsInsufficient createInstance(String zeichenVorrat, int mindestLaenge) {
            return new EncryptionPasswordIsInsufficient(zeichenVorrat, mindestLaenge);
        }
    }

    /**
     * This class is declared after the 1020014 class although its code is 1020013. Declaration
     * order does not follow the codes, so scan the whole list before assigning a new number.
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

    /**
     * Code 1020024 leaves the numbers from 1020016 to 1020023 unused within this class.
     */
    public static class InputFileIsMissing extends ValidationErrorException {
        private InputFileIsMissing() {
            super(1020024, "Die Eingabedatei existiert nicht.");
        }

        public static InputFileIsMissing createInstance() {
            return new InputFileIsMissing();
        }
    }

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

    public static class OutputFileCreationFailed extends ValidationErrorException {
        private OutputFileCreationFailed() {
            super(1020034, "Ausgabedatei konnte nicht erzeugt werden!");
        }

        public static OutputFileCreationFailed createInstance() {
            return new OutputFileCreationFailed();
        }
    }

    public static class KeyFileNotFound extends ValidationErrorException {
        private KeyFileNotFound() {
            super(1020037, "Schlüsseldatei nicht gefunden!");
        }

        public static KeyFileNotFound createInstance() {
            return new KeyFileNotFound();
        }
    }

    /**
     * The message reports that the document contains PID data that is not encrypted. This differs
     * from TPackerFileValidationFailed (1020044), where the validation itself could not be carried
     * out.
     */
    public static class TPackerFileNotValid extends ValidationErrorException {
        private TPackerFileNotValid() {
            super(1020043, "Das Dokument enthält unverschlüsselte PID-Daten.");
        }

        public static TPackerFileNotValid createInstance() {
            return new TPackerFileNotValid();
        }
    }

    public static class TPackerFileValidationFailed extends ValidationErrorException {
        private TPackerFileValidationFailed() {
            super(1020044, "Die mit Transportverschlüsselung zu versehende Datei konnte nicht validiert werden.");
        }

        public static TPackerFileValidationFailed createInstance() {
            return new TPackerFileValidationFailed();
        }
    }

    public static class DecryptionPasswordIsInvalid extends ValidationErrorException {
        private DecryptionPasswordIsInvalid() {
            // The message tells the user to look at parameter '-c' when special characters in the
            // password may explain the failure.
            super(1020046, "Es wurde ein falsches Passwort zur Entschluesselung der Exportdatei angegeben. Gegebenenfalls befinden sich Sonderzeichen im Passwort und die Quelldatei wurde mit einer alten TPacker-Version verschluesselt (Zur Loesung siehe Parameter '-c').");
        }

        public static DecryptionPasswordIsInvalid createInstance() {
            return new DecryptionPasswordIsInvalid();
        }
    }

    /**
     * Code 1020048 is the less certain counterpart of DecryptionPasswordIsInvalid (1020046). Its
     * message only says a wrong password is possible and refers to the manufacturer.
     */
    public static class DecryptionPasswordCouldBeInvalid extends ValidationErrorException {
        private DecryptionPasswordCouldBeInvalid() {
            super(1020048, "Eine unerwartete Ausnahme wurde ausgelöst. Möglicherweise wurde ein falsches Passwort zur Entschlüsselung in der Exportdatei angegeben. Falls Sie mit dieser Information das Problem nicht lösen können, kontaktieren Sie bitte den Hersteller.");
        }

        public static DecryptionPasswordCouldBeInvalid createInstance() {
            return new DecryptionPasswordCouldBeInvalid();
        }
    }

    public static class DataToEncryptAreCorrupt extends ValidationErrorException {
        private DataToEncryptAreCorrupt(String tagName) {
            // The tag name appears in parentheses: createInstance("t") produces "... zu
            // entschlüsselnden Daten (t) sind fehlerhaft.". A null argument is printed as null.
            super(1020049, "Entweder der zum Entschlüsseln verwendete Schlüssel oder die zu entschlüsselnden Daten (" + tagName + ") sind fehlerhaft.");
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

    /**
     * The wording refers to the keystore file, which sets it apart from KeyFileNotFound (1020037).
     */
    public static class KeystoreFileNotFound extends ValidationErrorException {
        private KeystoreFileNotFound() {
            super(1020051, "Keystore-Datei nicht gefunden!");
        }

        public static KeystoreFileNotFound createInstance() {
            return new KeystoreFileNotFound();
        }
    }

    public static class InputFileIsDirectory extends ValidationErrorException {
        private InputFileIsDirectory() {
            super(1020052, "Eingabedatei ist keine Datei, sondern ein Verzeichnis!");
        }

        public static InputFileIsDirectory createInstance() {
            return new InputFileIsDirectory();
        }
    }

    /**
     * Code 1020053 means the operation needs one public key and did not get exactly one, whether
     * none or several were given.
     */
    public static class ExactlyOneKeyNeeded extends ValidationErrorException {
        private ExactlyOneKeyNeeded() {
            super(1020053, "Es wird genau ein öffentlicher Schlüssel benötigt!");
        }

        public static ExactlyOneKeyNeeded createInstance() {
            return new ExactlyOneKeyNeeded();
        }
    }

    /**
     * This covers read failures on the key. InputFileIOException (1020058) covers the XML input
     * file.
     */
    public static class KeyIOException extends ValidationErrorException {
        private KeyIOException() {
            super(1020054, "Beim Lesen des Schlüssels ist eine IO-Exception aufgetreten!");
        }

        public static KeyIOException createInstance() {
            return new KeyIOException();
        }
    }

    /**
     * This class and PublicKeyFileIsNotSpecifiedException and TagIsNotSpecifiedException report
     * the three inputs that the key check requires: an XML input file, a public key file and a
     * tag.
     */
    public static class InputFileIsNotSpecifiedException extends ValidationErrorException {
        private InputFileIsNotSpecifiedException() {
            super(1020055, "Bei der Schlüsselprüfung muss ein XML-Input-File angegeben werden!");
        }

        public static InputFileIsNotSpecifiedException createInstance() {
            return new InputFileIsNotSpecifiedException();
        }
    }

    /**
     * ExactlyOneTagNeeded (1020056) applies to the key check, while OnlyOneTagAllowed (1020057)
     * only forbids more than one tag.
     */
    public static class ExactlyOneTagNeeded extends ValidationErrorException {
        private ExactlyOneTagNeeded() {
            super(1020056, "Es muss genau ein tag für die Schlüsselprüfung angegeben werden!");
        }

        public static ExactlyOneTagNeeded createInstance() {
            return new ExactlyOneTagNeeded();
        }
    }

    public static class OnlyOneTagAllowed extends ValidationErrorException {
        private OnlyOneTagAllowed() {
            super(1020057, "Es ist nur ein tag erlaubt!");
        }

        public static OnlyOneTagAllowed createInstance() {
            return new OnlyOneTagAllowed();
        }
    }

    public static class InputFileIOException extends ValidationErrorException {
        private InputFileIOException() {
            super(1020058, "Beim Lesen des XML-Input-Files ist eine IO-Exception aufgetreten!");
        }

        public static InputFileIOException createInstance() {
            return new InputFileIOException();
        }
    }

    public static class PublicKeyFileIsNotSpecifiedException extends ValidationErrorException {
        private PublicKeyFileIsNotSpecifiedException() {
            super(1020059, "Bei der Schlüsselprüfung muss ein Public-Key-File angegeben werden!");
        }

        public static PublicKeyFileIsNotSpecifiedException createInstance() {
            return new PublicKeyFileIsNotSpecifiedException();
        }
    }

    public static class TagIsNotSpecifiedException extends ValidationErrorException {
        private TagIsNotSpecifiedException() {
            super(1020060, "Bei der Schlüsselprüfung muss ein tag angegeben werden!");
        }

        public static TagIsNotSpecifiedException createInstance() {
            return new TagIsNotSpecifiedException();
        }
    }

    public static class XMLParserConfigurationException extends ValidationErrorException {
        private XMLParserConfigurationException() {
            // The message says only that the internal XML parser configuration failed. The
            // underlying configuration error is not passed on to the superclass.
            super(1020061, "Bei der internen XML-Parser-Konfiguration ist ein Fehler aufgetreten!");
        }

        public static XMLParserConfigurationException createInstance() {
            return new XMLParserConfigurationException();
        }
    }
}
