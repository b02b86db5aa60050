package org.lanrino.packer.gui.keymanagement;

/**
 * Contains the result of the {@link KeyList#addKey(KeyContainer)} method.<br>
 * <br>
 * As keynames and the keys itself have to be unique this enum indicates the result
 * of the addKey method.
 */
public enum KeyAddResult {
  /**
   * addKey returns one value per call, from the first check that fails.
   */
  OK,
  DOUBLE_KEYNAME,
  DOUBLE_KEY,
  INVALID_KEY,
  INVALID_KEYNAME,
  EMPTY_KEYNAME;
}
