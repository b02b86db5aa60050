/*
 * Contract for error identifiers: a message text plus a constant name.
 */
package org.lanrino.packer.shared.error.crypto;

import java.io.Serializable;

public interface NamedError extends Serializable {

    String getText();

    String name();
}
