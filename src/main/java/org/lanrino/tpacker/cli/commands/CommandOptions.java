/*
 * Option groups that subcommands pull in as picocli mixins, each copying its parsed values into a
 * ConfigurationBuilder in apply and checking them in validate. TPackerCommand calls apply on every
 * Part before building the configuration and calls validate afterwards. A command's options are
 * those of the groups it declares plus the inherited -h, and two groups share -k.
 */
package org.lanrino.tpacker.cli.commands;

import java.io.File;

import org.lanrino.tpacker.cli.impl.ConfigurationImpl.ConfigurationBuilder;
import org.lanrino.tpacker.cli.impl.ParameterValidator;

import picocli.CommandLine.Model.CommandSpec;
import picocli.CommandLine.Option;

/**
 * Die Optionen der Befehle, als Mixins gruppiert. Jede Gruppe traegt ihre Werte in die
 * Konfiguration ein und fuehrt die zu ihr passenden Pruefungen des {@link ParameterValidator} aus.
 */
public final class CommandOptions {

  private CommandOptions() {
  }

  /**
   * Eine Gruppe von Optionen.
   */
  public interface Part {
    /**
     * Runs before the configuration is built. If two groups write the same builder field, the
     * later setter call wins.
     */
    void apply(ConfigurationBuilder builder);

    /**
     * Runs after build. The default does nothing, so Timestamp, Unsafe, Password and Charset need
     * no override.
     */
    default void validate(ParameterValidator validator, CommandSpec spec) {
    }
  }

  public static class Input implements Part {
    @Option(names = {"-f", "--input_files"}, required = true, paramLabel = "<Dateien>",
        description = "Eingangsdateien, mit Kommata ohne Leerschritt getrennt.")
    String inFiles;

    @Override
    public void apply(ConfigurationBuilder builder) {
      // The builder splits the raw string on commas and semicolons, so "a.zip;b.zip" becomes two
      // entries.
      builder.inFiles(inFiles);
    }

    @Override
    public void validate(ParameterValidator validator, CommandSpec spec) {
      validator.validateInputFilesDoExist();
    }
  }

  public static class Output implements Part {
    @Option(names = {"-o", "--output"}, paramLabel = "<Ausgabe>",
        description = "Pfad oder Dateiname fuer die Ausgabe. Ohne Angabe wird der Name der ersten Eingangsdatei verwendet.")
    File out;

    @Override
    public void apply(ConfigurationBuilder builder) {
      // Wie in der Api: ein vorhandenes Verzeichnis endet auf den Trenner.
      if (out != null) {
        // Relative paths are resolved against the working directory. An existing directory "out"
        // ends in the separator, while a file or a path that does not exist yet does not. Without
        // -o nothing is set, and the configuration then reports "".
        builder.out(out.getAbsolutePath() + (out.isDirectory() ? File.separator : ""));
      }
    }

    @Override
    public void validate(ParameterValidator validator, CommandSpec spec) {
      validator.validateOutputDirIsPresent();
    }
  }

  public static class Timestamp implements Part {
    @Option(names = {"-t", "--timestamp"},
        description = "Wenn diese Option gesetzt ist, wird kein Zeitstempel (TimeStamp) im Ausgabedateinamen erzeugt.")
    boolean noTimestamp;

    @Override
    public void apply(ConfigurationBuilder builder) {
      // Passed through unchanged: true means no timestamp in the output name.
      builder.timestamp(noTimestamp);
    }
  }

  public static class Unsafe implements Part {
    @Option(names = {"-y", "--unsafe"},
        description = "Ueberspringt die eingebaute Pruefung, ob VERSICHERTENID im Dokument vorhanden ist.")
    boolean unsafe;

    @Override
    public void apply(ConfigurationBuilder builder) {
      // Inverted because the builder stores a positive safe flag. Without -y this writes true, the
      // same as TPackerCommand's default.
      builder.safe(!unsafe);
    }
  }

  public static class Password implements Part {
    @Option(names = {"-p", "--password"}, required = true, paramLabel = "<Passwort>",
        description = "Passwort fuer die symmetrische Verschluesselung/Entschluesselung.")
    String password;

    @Override
    public void apply(ConfigurationBuilder builder) {
      builder.password(password);
    }
  }

  public static class Charset implements Part {
    @Option(names = {"-c", "--characterset_pw_decrypt"}, paramLabel = "<Zeichensatz>",
        description = "Zeichencodierung des Passworts zur Entschluesselung, bspw. 'UTF-8' oder 'ISO-8859-1'.")
    String charset;

    @Override
    public void apply(ConfigurationBuilder builder) {
      // Without -c the value is null and the builder leaves the charset unset. An unsupported name
      // throws a LanrinoError while apply runs, before any validation.
      builder.characterSetPasswordDecryptOfString(charset);
    }
  }

  public static class PublicKeyFile implements Part {
    @Option(names = {"-k", "--keyfile"}, required = true, paramLabel = "<Schluesseldatei>",
        description = "Datei mit dem oeffentlichen Schluessel (PEM).")
    String keyFile;

    @Override
    public void apply(ConfigurationBuilder builder) {
      builder.keyFile(keyFile);
    }

    @Override
    public void validate(ParameterValidator validator, CommandSpec spec) {
      validator.validateWhenKeyFileIsPresentItDoesExist();
    }
  }

  /**
   * All five options are optional to picocli, so which combination is acceptable is left to the
   * validator.
   */
  public static class PrivateKeySource implements Part {
    @Option(names = {"-k", "--keyfile"}, paramLabel = "<Schluesseldatei>",
        description = "Datei mit dem privaten Schluessel (PEM).")
    String keyFile;

    @Option(names = {"-s", "--pkcs12_keystore"}, paramLabel = "<Keystore>",
        description = "PKCS12-Keystore mit dem privaten Schluessel.")
    String pKCS12File;

    @Option(names = {"-w", "--keystore_password"}, paramLabel = "<Passwort>",
        description = "Passwort des Keystores.")
    String keystorePassword;

    @Option(names = {"-a", "--keyentry_alias"}, paramLabel = "<Alias>",
        description = "Alias des Schluesseleintrags im Keystore.")
    String keyentryAlias;

    @Option(names = {"-x", "--keyentry_password"}, paramLabel = "<Passwort>",
        description = "Passwort des Schluesseleintrags im Keystore.")
    String keyentryPassword;

    @Override
    public void apply(ConfigurationBuilder builder) {
      // Copies every field, including nulls for options not given.
      builder.keyFile(keyFile)
          .pKCS12File(pKCS12File)
          .keystorePassword(keystorePassword)
          .keyentryAlias(keyentryAlias)
          .keyentryPassword(keyentryPassword);
    }

    @Override
    public void validate(ParameterValidator validator, CommandSpec spec) {
      // Checks that a key source is present before the existence checks for either file. This is
      // the only check in these groups that receives the spec.
      validator.validateEitherKeyFileOrStoreFileIsPresent(spec);
      validator.validateWhenKeyFileIsPresentItDoesExist();
      validator.validateWhenKeystoreFileIsPresentItDoesExist();
    }
  }
}
