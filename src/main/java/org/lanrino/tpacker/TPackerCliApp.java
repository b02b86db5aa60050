/*
 * Runs one command-line invocation. The start method parses the arguments, then either prints the
 * assembled help or, after an optional pre-check of the input files, maps the parameters into a
 * Configuration and hands it to TPacker. Each caught error prints to standard error and sets exit
 * status 1, and the process ends through the injected SystemExitWrapper rather than a direct
 * System.exit.
 */
package org.lanrino.tpacker;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.lanrino.packer.shared.cli.CliHelpAssembler;
import org.lanrino.packer.shared.cli.SystemExitWrapper;
import org.lanrino.packer.shared.error.Errors;
import org.lanrino.packer.shared.error.ValidationErrorException;
import org.lanrino.tpacker.error.LanrinoError;
import org.lanrino.tpacker.impl.ConfigurationImpl;
import org.lanrino.tpacker.impl.TPacker;
import org.lanrino.tpacker.params.TPackerCliParam;
import org.lanrino.tpacker.params.TPackerCliParamInput;
import org.lanrino.tpacker.validation.XmlPreValidator;

/**
 * Start-Klasse der TPacker-Anwendung; verantwortlich fuer CLI-Verarbeitung
 * komplexerer Parameter
 *
 *
 */
public class TPackerCliApp {

    private static final Log LOG = LogFactory.getLog(TPackerCliApp.class);
    private final SystemExitWrapper systemExitWrapper;

    /**
     * @param systemExitWrapper wrapper to call "System.exit"
     */
    public TPackerCliApp(final SystemExitWrapper systemExitWrapper) {
        this.systemExitWrapper = systemExitWrapper;
    }

    /**
     * @param args Kommandozeilen-Parameter
     */
    public void start(final String[] args) {
        // Stays 0 unless a catch block sets it to 1; printing the help also exits with 0.
        int exitStatus = 0;
        try {
            TPackerCliParamInput inputParams = new TPackerCliParamInput(args);
            if (inputParams.isHelp()) {
                final String helpText = CliHelpAssembler.assembleHelp("TPacker", TPackerCliParam.valuesAsList());
                System.out.println(helpText);
            } else {
                // The pre-check runs before mapping, so an exception from it skips TPacker
                // entirely and is reported by the catches below.
                if (inputParams.isSafe()) {
                    throwErrorOnEncryptionAndOccurrenceOfVersichertenIdInXml(inputParams);
                }
                Configuration executionParams = map(inputParams);
                new TPacker().running(executionParams);
            }
        } catch (final ValidationErrorException ve) {
            // Pads the id to seven digits after the AQ prefix: id 42 prints as AQ0000042, then a
            // tab and the message.
            final NumberFormat idFormat = new DecimalFormat("0000000");
            System.err.println("AQ" + idFormat.format(ve.getId()) + "\t" + ve.getErrorMessage());
            exitStatus = 1;
        } catch (LanrinoError ie) {
            handleError(ie);
            exitStatus = 1;
        } catch (final Exception e) {
            System.err.println(Errors.InternalErrorOccured.createInstance().getMessage());
            System.err.println(e.getMessage() + " " + e.toString());
            LOG.error("Unbekannter Fehler", e);
            exitStatus = 1;
        }
        // Reached after every caught Exception; an Error thrown above bypasses the catches and
        // never reaches this exit call.
        systemExitWrapper.exit(exitStatus);
    }

    private Configuration map(TPackerCliParamInput inputParams) {
        return new ConfigurationImpl(
                inputParams.isEncrypt(),
                inputParams.isDecrypt(),
                inputParams.isZip(),
                inputParams.isUnzip(),
                inputParams.getInFiles(),
                inputParams.getOut(),
                inputParams.getPassword(),
                inputParams.isTimeStamp(),
                inputParams.getCharacterSetPasswordDecrypt());
    }

    /**
     * @param ie Fehler
     */
    public static void handleError(LanrinoError ie) {
        for (final String error : ie.getErrors()) {
            System.err.println(error);
        }
    }

    protected static void throwErrorOnEncryptionAndOccurrenceOfVersichertenIdInXml(TPackerCliParamInput config) {
        // Runs only when encrypting and the file list is not null; an exception from any file
        // stops the checks of the remaining files.
        if (config.isEncrypt() && config.getInFiles() != null) {
            for (String filePath : config.getInFiles()) {
                XmlPreValidator.throwErrorOnEncryptionAndOccurrenceOfVersichertenIdInXml(filePath);
            }
        }
    }
}
