/*
 * Top-level picocli command whose run only prints usage to standard output, so calling the tool
 * without a subcommand shows the help instead of doing any work. The -h option is marked as usage
 * help for picocli.
 */
package org.lanrino.tpacker.cli.commands;

import picocli.CommandLine;
import picocli.CommandLine.Command;
import picocli.CommandLine.Model.CommandSpec;
import picocli.CommandLine.Option;
import picocli.CommandLine.Spec;

/**
 * Der oberste Befehl: ohne Unterbefehl gibt er die Hilfe aus.
 */
@Command(name = "TPacker", subcommands = CommandLine.HelpCommand.class,
    description = "Packt, verschluesselt, entschluesselt und entpackt Dateien.")
public class MainCommand implements Runnable {

  @Spec
  CommandSpec spec;

  @Option(names = {"-h", "--help"}, usageHelp = true, description = "gibt die Hilfe aus")
  boolean help;

  @Override
  public void run() {
    spec.commandLine().usage(System.out);
  }
}
