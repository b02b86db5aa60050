package org.lanrino.packer.shared.keyio.output;

/**
 * Enum, von den verschiedenen Ladeergebnissen von Schlüsseln.
 *
 */
public enum KeyloadResult {

  /** Der Schlüssel wurde geladen. */
  OK,

  /** Der Schlüssel konnte wegen eines technischen Fehlers nicht geladen werden. */
  IO_ERROR,

  /** Der Schlüssel entspricht nicht dem erwarteten Format und kann nicht geladen werden. */
  INVALID_KEY,

  /** Der Schlüssel liegt nicht in einem unterstützten KeyStore und kann nicht geladen werden. */
  INVALID_KEYSTORE,

  /**
   * Das Ladepasswort für den KeyStore ist ungültig. Erfordere Ladepassworteingabe.
   */
  KEYSTORE_PASSWORD_WRONG,

  /**
   * Es ist kein Private-Key Eintrag für den angegebenen Alias im KeyStore vorhanden.
   */
  KEYENTRY_NOT_FOUND,

  /**
   * KeyStore oder Alias ist leer bzw. null. Wurde nicht geladen. Erfordere Ladepassworteingabe.
   */
  ALIAS_OR_EMPTY_KEYSTORE_PW_WRONG,

  /**
   * Das Ladepasswort für den Keyentry ist ungültig. Erfordere Ladepassworteingabe.
   */
  KEYENTRY_PASSWORD_WRONG,

  /**
   * Dieser Ladevorgang ist nicht möglich, da ein anderer Fehler vorliegen musste.
   */
  ERROR,
}
