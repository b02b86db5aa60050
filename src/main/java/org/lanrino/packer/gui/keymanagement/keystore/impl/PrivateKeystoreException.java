/*
 * Unchecked wrapper for storage errors, mainly BackingStoreException. extractException unwraps it
 * back to its cause before the error is reported.
 */
package org.lanrino.packer.gui.keymanagement.keystore.impl;

public class PrivateKeystoreException extends RuntimeException {

  PrivateKeystoreException(String message) {
    super(message);
  }

  PrivateKeystoreException(String message, Throwable cause) {
    super(message, cause);
  }

  PrivateKeystoreException(Throwable cause) {
    super(cause);
  }
}
