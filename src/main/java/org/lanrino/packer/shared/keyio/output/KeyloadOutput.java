package org.lanrino.packer.shared.keyio.output;

import java.security.Key;

/**
 * Die Klasse representiert das Ergebnis einer Key-Lade-Operation.
 *
 */
public class KeyloadOutput {

  private final KeyloadResult result;
  /**
   * Only one of key and exception is set per instance, and the other stays null. Read result first
   * to know which getter holds a value.
   */
  private Key key;
  private Exception exception;

  /**
   * Erzeugt eine neue Instanz von KeyloadOutput.
   *
   * @param result Ergebnis der Ladeoperation.
   * @param key Geladener Key.
   */
  public KeyloadOutput(final KeyloadResult result, final Key key) {
    this.result = result;
    this.key = key;
  }

  /**
   * Erzeugt eine neue Instanz von KeyloadOutput.
   *
   * @param result Ergebnis der Ladeoperation.
   * @param exception Exception, welche bei der Ladeoperation ausgelöst wurde.
   */
  public KeyloadOutput(final KeyloadResult result, final Exception exception) {
    this.result = result;
    // On this path key stays null.
    this.exception = exception;
  }

  /**
   * Gibt das Ergebnis der Ladeoperation zurück.
   *
   * @return Ergebnis der Ladeoperation.
   */
  public KeyloadResult getResult() {
    return result;
  }

  /**
   * Gibt den geladenen Key zurück.
   *
   * @return Key, welcher geladen werden sollte.
   */
  public Key getKey() {
    return key;
  }

  /**
   * Gibt die Exception zurück, welche bei der Ladeoperation entstanden ist.
   *
   * @return Exception, welche bei der Ladeoperation ausgelöst wurde.
   */
  public Exception getException() {
    return exception;
  }
}
