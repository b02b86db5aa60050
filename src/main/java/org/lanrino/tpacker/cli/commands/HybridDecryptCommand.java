/*
 * Subcommand for private-key decryption only, with the same options as hybrid-decrypt-and-unzip
 * but without setting the unzip flag, which therefore stays false.
 */
package org.lanrino.tpacker.cli.commands;

import org.lanrino.tpacker.cli.impl.ConfigurationImpl.ConfigurationBuilder;

import picocli.CommandLine.Command;
import picocli.CommandLine.Mixin;

@Command(name = "hybrid-decrypt", description = "Entschluesselt die Eingangsdateien mit einem privaten Schluessel (Datei oder PKCS12-Keystore).")
public class HybridDecryptCommand extends TPackerCommand {
  @Mixin
  CommandOptions.Input input;
  @Mixin
  CommandOptions.Output output;
  @Mixin
  CommandOptions.PrivateKeySource privateKeySource;

  @Override
  protected void configure(ConfigurationBuilder builder) {
    builder.hybridDecrypt(true);
  }
}
