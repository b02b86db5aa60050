/*
 * Subcommand that only sets the unzip flag, taking the input files and an optional output location
 * through the shared TPackerCommand flow.
 */
package org.lanrino.tpacker.cli.commands;

import org.lanrino.tpacker.cli.impl.ConfigurationImpl.ConfigurationBuilder;

import picocli.CommandLine.Command;
import picocli.CommandLine.Mixin;

@Command(name = "unzip", description = "Entpackt die Eingangsdateien.")
public class UnzipCommand extends TPackerCommand {
  @Mixin
  CommandOptions.Input input;
  @Mixin
  CommandOptions.Output output;

  @Override
  protected void configure(ConfigurationBuilder builder) {
    builder.unzip(true);
  }
}
