/*
 * Wraps a key name as a labeled entry for the key-management key box, using the name as its label,
 * its text and its identity; equals and hashCode both go by the name alone, so entries with equal
 * names, or both null, count as the same entry in sets and maps.
 */
package org.lanrino.packer.gui.keymanagement;

import java.util.Objects;

import org.lanrino.packer.gui.constants.Labeled;

/**
 * Entry of the Keymanagement-Keybox.<br>
 * <br>
 * Holds the name of the key which can be retrieved with the {@link Labeled}-interface.
 */
public class KeyBoxEntry implements Labeled {

  private final String keyName;

  public KeyBoxEntry(String keyName) {
    this.keyName = keyName;
  }

  @Override
  public String getLabel() {
    return keyName;
  }

  @Override
  public String toString() {
    return keyName;
  }

  @Override
  public boolean equals(Object keyBoxEntry) {
    if (keyBoxEntry != null && keyBoxEntry instanceof KeyBoxEntry) {
      KeyBoxEntry passedKeyBoxEntry = (KeyBoxEntry) keyBoxEntry;
      // A null name matches only another null name, and these two checks keep the equals call
      // below from running on a null name.
      if (keyName == null && passedKeyBoxEntry.keyName != null) {
        return false;
      }
      if (keyName == null && passedKeyBoxEntry.keyName == null) {
        return true;
      }
      return keyName.equals(passedKeyBoxEntry.keyName);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(keyName);
  }
}
