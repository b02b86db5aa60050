/*
 * Subcommand that zips the inputs and encrypts them with a password. It sets the zip and encrypt
 * flags together and uses the same option groups as encrypt.
 */
package org.lanrino.tpacker.cli.commands;

import org.lanrino.tpacker.cli.impl.ConfigurationImpl.ConfigurationBuilder;

import picocli.CommandLine.Command;
import picocli.CommandLine.Mixin;

@Command(name = "zip-and-encrypt", description = "Packt die Eingangsdateien in eine Zip-Datei und verschluesselt sie mit einem Passwort ('.zip.aes').")
public class ZipAndEncryptCommand extends TPackerCommand {
  @Mixin
  CommandOptions.Input input;
  @Mixin
  CommandOptions.Output output;
  @Mixin
  CommandOptions.Timestamp timestamp;
  @Mixin
  CommandOptions.Unsafe unsafe;
  @Mixin
  CommandOptions.Password password;

  @Override
  protected void configure(ConfigurationBuilder builder) {
    builder.zip(true).encrypt(true);
  }
}
