/*
 * Subcommand that sets both the decrypt and unzip flags, taking input, output, password and an
 * optional password charset. The shared TPackerCommand flow applies, validates and runs them.
 */
package org.lanrino.tpacker.cli.commands;

import org.lanrino.tpacker.cli.impl.ConfigurationImpl.ConfigurationBuilder;

import picocli.CommandLine.Command;
import picocli.CommandLine.Mixin;

@Command(name = "decrypt-and-unzip", description = "Entschluesselt die Eingangsdateien mit einem Passwort und entpackt sie.")
public class DecryptAndUnzipCommand extends TPackerCommand {
  @Mixin
  CommandOptions.Input input;
  @Mixin
  CommandOptions.Output output;
  @Mixin
  CommandOptions.Password password;
  @Mixin
  CommandOptions.Charset charset;

  @Override
  protected void configure(ConfigurationBuilder builder) {
    builder.decrypt(true).unzip(true);
  }
}
