/*
 * Subcommand that only zips the input files. It accepts -t for the timestamp but not -y, so the
 * safe flag stays at the true default from TPackerCommand.
 */
package org.lanrino.tpacker.cli.commands;

import org.lanrino.tpacker.cli.impl.ConfigurationImpl.ConfigurationBuilder;

import picocli.CommandLine.Command;
import picocli.CommandLine.Mixin;

@Command(name = "zip", description = "Packt die Eingangsdateien in eine Zip-Datei ('.zip').")
public class ZipCommand extends TPackerCommand {
  @Mixin
  CommandOptions.Input input;
  @Mixin
  CommandOptions.Output output;
  @Mixin
  CommandOptions.Timestamp timestamp;

  @Override
  protected void configure(ConfigurationBuilder builder) {
    builder.zip(true);
  }
}
