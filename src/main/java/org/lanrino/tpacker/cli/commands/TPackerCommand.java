/*
 * Shared run path of the subcommands. The subclass first sets its operation flags, each option
 * mixin then writes into the builder, and the built configuration is checked group by group before
 * the packer runs. The builder starts with safe set to true.
 */
package org.lanrino.tpacker.cli.commands;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

import org.lanrino.tpacker.cli.Configuration;
import org.lanrino.tpacker.cli.impl.ConfigurationImpl.ConfigurationBuilder;
import org.lanrino.tpacker.cli.impl.ParameterValidator;
import org.lanrino.tpacker.impl.TPacker;

import picocli.CommandLine.Model.CommandSpec;
import picocli.CommandLine.Option;
import picocli.CommandLine.Spec;

/**
 * Gemeinsamer Ablauf der Befehle: Konfiguration aus den Optionen (Mixins) bauen, die passenden
 * Pruefungen ausfuehren, dann den Packer.
 */
public abstract class TPackerCommand implements Callable<Integer> {

  @Spec
  CommandSpec spec;

  @Option(names = {"-h", "--help"}, usageHelp = true, description = "gibt die Hilfe aus")
  boolean help;

  /**
   * Setzt die Vorgaenge des Befehls (zip, encrypt, ...).
   *
   * @param builder die Konfiguration im Aufbau
   */
  protected abstract void configure(ConfigurationBuilder builder);

  @Override
  public Integer call() throws IOException {
    final ConfigurationBuilder builder = new ConfigurationBuilder().safe(true);
    configure(builder);
    // picocli keeps one CommandSpec per mixin, whose user object is the mixin instance; mixins
    // that do not implement Part are skipped.
    final List<CommandOptions.Part> parts = spec.mixins().values().stream()
        .map(CommandSpec::userObject)
        .filter(CommandOptions.Part.class::isInstance)
        .map(CommandOptions.Part.class::cast)
        .collect(Collectors.toList());
    parts.forEach(part -> part.apply(builder));
    final Configuration configuration = builder.build();
    final ParameterValidator validator = new ParameterValidator(configuration);
    // Runs after build because the validator is created from the finished configuration, not from
    // the builder.
    parts.forEach(part -> part.validate(validator, spec));
    new TPacker().running(configuration);
    return 0;
  }
}
