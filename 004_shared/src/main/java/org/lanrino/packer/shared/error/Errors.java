/*
 * Catalog of validation errors for the packer tools, each a nested ValidationErrorException
 * subclass built from a fixed numeric code and a German user message. Every constructor is
 * private, so instances come only from each class's static createInstance factory; a few factories
 * take a tag or detail text that is spliced into the message. All codes are distinct, and all but
 * one fall in the 1020xxx range, with gaps between numbers.
 */
package org.lanrino.packer.shared.error;

public final class Errors {

  /**
   * Private so the class only serves as a namespace for the nested error types.
   */
  private Errors() {
  }

  /**
   * The only code in the 1003xxx range; the message names the tag and appends the details, e.g.
   * tag "A", details "bad" gives "...von A ist fehlgeschlagen: bad".
   */
  public static class DecryptionFailed extends ValidationErrorException {

    private DecryptionFailed(String tag, String details) {
      super(1003003, "Die Entschluesselung von " + tag + " ist fehlgeschlagen: " + details + "");
    }

    public static DecryptionFailed createInstance(String tag, String details) {
      return new DecryptionFailed(tag, details);
    }
  }

  /**
   * Message asks the user to choose one of -g (genkey), -e (encrypt) or -d (decrypt).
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
   * The caller's tag text is inserted as the thing required for the enciphered key.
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
   * Message demands a tag given with -t when encrypting or decrypting.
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
   * Message states that only one key is allowed.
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
   * Generic message: an internal error aborted the operation and the user should contact the
   * system administrator.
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
   * Message says encrypting and decrypting cannot be done at the same time.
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
   * Message says decrypting and packing cannot be combined.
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
   * Message says encrypting and unpacking cannot be combined.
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
   * Message says one or more input files are required.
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
   * Message asks the user to choose encryption/decryption and/or packing/unpacking.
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
   * Message says a password is needed to encrypt or decrypt.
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
   * Message says packing and unpacking cannot be done at the same time.
   */
  public static class ZipAndUnzipIsProhibited extends ValidationErrorException {
    private ZipAndUnzipIsProhibited() {
      super(1020013, "Das zeitgleiche Ver-/Entpacken ist nicht möglich.");
    }

    public static ZipAndUnzipIsProhibited createInstance() {
      return new ZipAndUnzipIsProhibited();
    }
  }

  /**
   * Message says the input file is empty.
   */
  public static class InputFileIsEmpty extends ValidationErrorException {
    private InputFileIsEmpty() {
      super(1020015, "Die Eingabedatei ist leer.");
    }

    public static InputFileIsEmpty createInstance() {
      return new InputFileIsEmpty();
    }
  }

  /**
   * Message says the input file does not exist.
   */
  public static class InputFileIsMissing extends ValidationErrorException {
    private InputFileIsMissing() {
      super(1020024, "Die Eingabedatei existiert nicht.");
    }

    public static InputFileIsMissing createInstance() {
      return new InputFileIsMissing();
    }
  }

  /**
   * Message says the public key file is faulty.
   */
  public static class PublicKeyFileIsErroneous extends ValidationErrorException {
    private PublicKeyFileIsErroneous() {
      super(1020030, "Die öffentliche Schlüsseldatei ist fehlerhaft!");
    }

    public static PublicKeyFileIsErroneous createInstance() {
      return new PublicKeyFileIsErroneous();
    }
  }

  /**
   * Message says the private key file is faulty.
   */
  public static class PrivateKeyFileIsErroneous extends ValidationErrorException {
    private PrivateKeyFileIsErroneous() {
      super(1020031, "Die private Schlüsseldatei ist fehlerhaft!");
    }

    public static PrivateKeyFileIsErroneous createInstance() {
      return new PrivateKeyFileIsErroneous();
    }
  }

  /**
   * Message says the output file could not be created.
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
   * Message says the key file was not found.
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
   * Message says the document contains unencrypted PID data.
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
   * Message says the file that is to receive transport encryption could not be validated.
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
   * Message reports a wrong password for decrypting the export file.
   */
  public static class DecryptionPasswordIsInvalid extends ValidationErrorException {
    private DecryptionPasswordIsInvalid() {
      super(1020046, "Es wurde ein falsches Passwort zur Entschlüsselung der Exportdatei angegeben.");
    }

    public static DecryptionPasswordIsInvalid createInstance() {
      return new DecryptionPasswordIsInvalid();
    }
  }

  /**
   * Softer than DecryptionPasswordIsInvalid: the message reports an unexpected exception, names a
   * wrong password as a possible cause, and refers the user to the manufacturer.
   */
  public static class DecryptionPasswordCouldBeInvalid extends ValidationErrorException {
    private DecryptionPasswordCouldBeInvalid() {
      super(1020048, "Eine unerwartete Ausnahme wurde ausgelöst. Möglicherweise wurde ein falsches Passwort " +
          "zur Entschlüsselung in der " +
          "Exportdatei angegeben. Falls Sie mit dieser Information das Problem nicht lösen können, kontaktieren Sie bitte den " +
          "Hersteller.");
    }

    public static DecryptionPasswordCouldBeInvalid createInstance() {
      return new DecryptionPasswordCouldBeInvalid();
    }
  }

  /**
   * The tag name is inserted into a message blaming either the decryption key or that tag's data.
   */
  public static class DataToEncryptAreCorrupt extends ValidationErrorException {
    private DataToEncryptAreCorrupt(String tagName) {
      super(1020049, "Entweder der zum Entschlüsseln verwendete Schlüssel oder die zu " +
          "entschlüsselnden Daten (" + tagName + ") sind fehlerhaft.");
    }

    public static DataToEncryptAreCorrupt createInstance(String tagName) {
      return new DataToEncryptAreCorrupt(tagName);
    }
  }
}
