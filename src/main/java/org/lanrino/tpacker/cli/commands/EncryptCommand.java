/*
 * Subcommand for password encryption without zipping. It adds the timestamp and unsafe groups, so
 * -t and -y work here, but the charset option used for decryption does not.
 */
package org.lanrino.tpacker.cli.commands;

import org.lanrino.tpacker.cli.impl.ConfigurationImpl.ConfigurationBuilder;

import picocli.CommandLine.Command;
import picocli.CommandLine.Mixin;

@Command(name = "encrypt", description = "Verschluesselt die Eingangsdateien mit einem Passwort ('.aes').")
public class EncryptCommand extends TPackerCommand {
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
    builder.encrypt(true);
  }
}
