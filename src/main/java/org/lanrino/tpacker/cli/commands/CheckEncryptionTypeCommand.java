/*
 * Subcommand that only turns on the encryption-type check; the input file list is its sole option,
 * applied and validated by the shared TPackerCommand flow.
 */
package org.lanrino.tpacker.cli.commands;

import org.lanrino.tpacker.cli.impl.ConfigurationImpl.ConfigurationBuilder;

import picocli.CommandLine.Command;
import picocli.CommandLine.Mixin;

@Command(name = "check-encryption-type", description = "Gibt die Verschluesselungsart der Eingangsdateien als Tabelle aus.")
public class CheckEncryptionTypeCommand extends TPackerCommand {
  @Mixin
  CommandOptions.Input input;

  @Override
  protected void configure(ConfigurationBuilder builder) {
    builder.determineEncryptionType(true);
  }
}
