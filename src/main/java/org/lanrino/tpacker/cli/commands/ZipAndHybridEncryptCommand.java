/*
 * Subcommand that zips the inputs and encrypts them hybridly with a public key. It sets the zip
 * and hybridEncrypt flags together and uses the same option groups as hybrid-encrypt.
 */
package org.lanrino.tpacker.cli.commands;

import org.lanrino.tpacker.cli.impl.ConfigurationImpl.ConfigurationBuilder;

import picocli.CommandLine.Command;
import picocli.CommandLine.Mixin;

@Command(name = "zip-and-hybrid-encrypt", description = "Packt die Eingangsdateien in eine Zip-Datei und verschluesselt sie hybrid mit einem oeffentlichen Schluessel ('.zip.aes').")
public class ZipAndHybridEncryptCommand extends TPackerCommand {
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
    builder.zip(true).hybridEncrypt(true);
  }
}
