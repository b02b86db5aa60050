/*
 * Runs the command-line front end: picocli parses the arguments against a root command and eleven
 * subcommands, runs the chosen one, and passes the resulting status code to an exit wrapper.
 * Failures are turned into stderr output by two custom handlers, and each of them makes the exit
 * status 1.
 */
package org.lanrino.tpacker.cli;

import java.text.DecimalFormat;

import org.lanrino.packer.shared.cli.SystemExitWrapper;
import org.lanrino.packer.shared.error.Errors;
import org.lanrino.packer.shared.error.ValidationErrorException;
import org.lanrino.tpacker.cli.commands.CheckEncryptionTypeCommand;
import org.lanrino.tpacker.cli.commands.DecryptAndUnzipCommand;
import org.lanrino.tpacker.cli.commands.DecryptCommand;
import org.lanrino.tpacker.cli.commands.EncryptCommand;
import org.lanrino.tpacker.cli.commands.HybridDecryptAndUnzipCommand;
import org.lanrino.tpacker.cli.commands.HybridDecryptCommand;
import org.lanrino.tpacker.cli.commands.HybridEncryptCommand;
import org.lanrino.tpacker.cli.commands.MainCommand;
import org.lanrino.tpacker.cli.commands.UnzipCommand;
import org.lanrino.tpacker.cli.commands.ZipAndEncryptCommand;
import org.lanrino.tpacker.cli.commands.ZipAndHybridEncryptCommand;
import org.lanrino.tpacker.cli.commands.ZipCommand;
import org.lanrino.tpacker.error.LanrinoError;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import picocli.CommandLine;

public class TPackerCliApp {

  private static final Logger LOG = LoggerFactory.getLogger(TPackerCliApp.class);

  /**
   * Receives the final exit status, so start never calls System.exit itself.
   */
  private final SystemExitWrapper systemExitWrapper;

  public TPackerCliApp(final SystemExitWrapper systemExitWrapper) {
    this.systemExitWrapper = systemExitWrapper;
  }

  /**
   * Startet das Programm.
   *
   * @param args Parameterumfang.
   */
  public void start(final String[] args) {
    final var commandLine = new CommandLine(new MainCommand());
    // Both handlers are set before execute, so they apply to this run. Execute returns the
    // command's exit code, or the value a handler returns when one is triggered.
    final int exitStatusCode = commandLine
        .addSubcommand(new ZipAndEncryptCommand())
        .addSubcommand(new ZipAndHybridEncryptCommand())
        .addSubcommand(new ZipCommand())
        .addSubcommand(new EncryptCommand())
        .addSubcommand(new HybridEncryptCommand())
        .addSubcommand(new DecryptAndUnzipCommand())
        .addSubcommand(new HybridDecryptAndUnzipCommand())
        .addSubcommand(new DecryptCommand())
        .addSubcommand(new HybridDecryptCommand())
        .addSubcommand(new UnzipCommand())
            .addSubcommand(new CheckEncryptionTypeCommand())
        .setExecutionExceptionHandler(prepareExecutionExceptionHandler())
        .setParameterExceptionHandler(prepareParameterExceptionHandler(commandLine))
        .execute(args);
    this.systemExitWrapper.exit(exitStatusCode);
  }

  private CommandLine.IExecutionExceptionHandler prepareExecutionExceptionHandler() {
    return (ex, commandLine, parseResult) -> {
      if (ex instanceof ValidationErrorException) {
        final var validEx = (ValidationErrorException) ex;
        // Pads the id to seven digits, so id 42 is printed as "AQ0000042", then a tab and the
        // message.
        final var idFormat = new DecimalFormat("0000000");

        System.err.println("AQ" + idFormat.format(validEx.getId()) + "\t" + validEx.getErrorMessage());
      } else if (ex instanceof LanrinoError) {
        handleError((LanrinoError) ex);
      } else if (ex instanceof Exception) {
        System.err.println(Errors.InternalErrorOccured.createInstance().getMessage());
        System.err.println(ex);

        // Only a RuntimeException gets an extra "Caused By" line, and only when it has a cause.
        if (ex instanceof RuntimeException && (ex.getCause() != null)) {
          System.err.println("Caused By: " + ex.getCause().toString());
        }

        LOG.error("Unbekannter Fehler", ex);
      }

      // Every branch ends here, so each execution failure gives exit status 1.
      return 1;
    };
  }

  private CommandLine.IParameterExceptionHandler prepareParameterExceptionHandler(
      final CommandLine commandLine) {
    // Reads picocli's default handler before setParameterExceptionHandler replaces it, so its
    // usual error and usage output is kept. The wrapper then forces the status to 1.
    final CommandLine.IParameterExceptionHandler defaultHandler = commandLine.getParameterExceptionHandler();
    return (ex, args) -> {
      defaultHandler.handleParseException(ex, args);
      return 1;
    };
  }

  /**
   * Behandelt einen gemeldeten Fehler.
   *
   * @param e Der aufgetretene Fehler.
   */
  public static void handleError(final LanrinoError e) {
    // Prints each collected message on its own line to stderr and logs nothing.
    for (String error : e.getErrors()) {
      System.err.println(error);
    }
  }
}
