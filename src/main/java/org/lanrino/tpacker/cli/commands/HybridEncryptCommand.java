/*
 * Subcommand for hybrid encryption with a public key file, which picocli requires as -k. Like
 * encrypt, it offers -t to drop the timestamp and -y to turn off the safe flag.
 */
package org.lanrino.tpacker.cli.commands;

import org.lanrino.tpacker.cli.impl.ConfigurationImpl.ConfigurationBuilder;

import picocli.CommandLine.Command;
import picocli.CommandLine.Mixin;

@Command(name = "hybrid-encrypt", description = "Verschluesselt die Eingangsdateien hybrid mit einem oeffentlichen Schluessel ('.aes').")
public class HybridEncryptCommand extends TPackerCommand {
  @Mixin
  CommandOptions.Input input;
  @Mixin
  CommandOptions.Output output;
  @Mixin
  CommandOptions.Timestamp timestamp;
  @Mixin
  CommandOptions.Unsafe unsafe;
  @Mixin
  CommandOptions.PublicKeyFile publicKeyFile;

  @Override
  protected void configure(ConfigurationBuilder builder) {
    builder.hybridEncrypt(true);
  }
}
