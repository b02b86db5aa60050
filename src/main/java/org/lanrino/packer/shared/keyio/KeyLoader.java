/*
 * Loads a private or public key from a PEM key file or from a keystore entry. The outcome, success
 * or failure, comes back as a KeyloadOutput; no checked exception is declared.
 */
package org.lanrino.packer.shared.keyio;

import java.nio.file.Path;

import org.lanrino.packer.shared.keyio.output.KeyloadOutput;

public interface KeyLoader {

    public abstract KeyloadOutput loadPrivateKeyFromKeyFile(Path keyFilePath);

    public abstract KeyloadOutput loadPrivateKeyFromKeystore(Path keystorePath, String keystorePassword, String keyEntryAlias, String keyEntryPassword);

    public abstract KeyloadOutput loadPublicKeyFromKeyfile(Path keyfilePath);

    public abstract KeyloadOutput loadPublicKeyFromKeystore(Path keystorePath, String keystorePassword, String keyEntryAlias);

}
