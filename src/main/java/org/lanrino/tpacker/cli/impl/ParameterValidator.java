package org.lanrino.tpacker.cli.impl;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.lanrino.packer.shared.error.Errors;
import org.lanrino.tpacker.cli.Configuration;

import picocli.CommandLine;

/**
 * Validates parameters and finds out critical false parametrisation.
 */
public class ParameterValidator {
    private final Configuration config;

    /**
     * Constructor.
     *
     * @param config The config with the inputdata.
     */
    public ParameterValidator(Configuration config) {
        this.config = config;
    }

    /**
     * Throws an error if an input-file does not exist or is a directory.
     */
    public void validateInputFilesDoExist() {
        List<String> inFileStrings = config.getInFiles();
        // An empty list passes without error; a null list throws NullPointerException.
        for (String inFileString : inFileStrings) {

            // A directory exists, so without this check it would pass the existence test below.
            if (Files.isDirectory(Paths.get(inFileString))) {
                throw Errors.InputFileIsDirectory.createInstance();
            }
            if (!Files.exists(Paths.get(inFileString))) {
                throw Errors.InputFileIsMissing.createInstance();
            }
        }
    }

    /**
     * Throws an error if the output-directory is missing.
     */
    public void validateOutputDirIsPresent() {
        Path path = TPackerUtil.getOutputDir(config);
        // A null output directory is rejected the same way as one that does not exist.
        if ((path == null) || (!Files.exists(path))) {
            throw Errors.OutputDirectoryDoesNotExist.createInstance();
        }
    }

    /**
     * Throws an error if neither keyfile nor keystore-file is present or both are present.
     *
     * @param spec The spec of the {@link CommandLine.Command} in {@link org.lanrino.tpacker.cli.TPackerCliApp}
     */
    public void validateEitherKeyFileOrStoreFileIsPresent(CommandLine.Model.CommandSpec spec) {
        // Equal results mean both are given or both are absent, so exactly one of the two must be
        // present to pass.
        if (isPresent(config.getKeyfile()) == isPresent(config.getPKCS12file())) {
            throw new CommandLine.ParameterException(
                    spec.commandLine(),
                    "Es muss entweder ein Keyfile (-k) oder ein PKCS12-Keystore-File (-s) angegeben werden."
            );
        }
    }

    /**
     * Throws an error if a given keyfile does not exist.
     */
    public void validateWhenKeyFileIsPresentItDoesExist() {
        if (isPresent(config.getKeyfile())) {
            if (!Files.exists(Paths.get(config.getKeyfile()))) {
                throw Errors.KeyFileNotFound.createInstance();
            }
        }
    }

    /**
     * Throws an error if a given keystore-file does not exist.
     */
    public void validateWhenKeystoreFileIsPresentItDoesExist() {
        if (isPresent(config.getPKCS12file())) {
            if (!Files.exists(Paths.get(config.getPKCS12file()))) {
                throw Errors.KeystoreFileNotFound.createInstance();
            }
        }
    }

    /**
     * Takes a String and checks it's not null or empty.
     *
     * @param s   The String
     * @return    true if it is neither null nor empty, else false.
     */
    private boolean isPresent(String s) {
        // Only null and "" count as absent; a blank string such as " " counts as present.
        return ((s != null) && (!s.isEmpty()));
    }
}
