/*
 * Turns a raw argument array into parsed, final command-line settings by reading every
 * TPackerCliParam once in the constructor through CliParamParser. Flags become booleans, -f yields
 * a list of input names, and -o, -p and -c each yield a single string; the -c string is then
 * converted to a Charset. Parse problems surface as LanrinoError built from message keys, so
 * construction either finishes or throws. The getters only return what the constructor stored.
 */
package org.lanrino.tpacker.params;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import org.lanrino.packer.shared.cli.CliParam;
import org.lanrino.packer.shared.cli.CliParamParser;
import org.lanrino.tpacker.error.LanrinoError;
import org.lanrino.tpacker.impl.Constants;

public class TPackerCliParamInput {

    private final boolean help;
    /**
     * True unless -y or --unsafe appears; the option is negated so that callers ask whether the
     * check should run.
     */
    private final boolean safe;
    private final boolean encrypt;
    private final boolean decrypt;
    private final boolean zip;
    private final boolean unzip;
    private final List<String> inFiles;
    private final String out;
    private final String password;
    /**
     * Holds whether -t was given, not whether a timestamp is wanted: the option's help text says
     * that with -t no timestamp goes into the output name.
     */
    private final boolean timeStamp;
    private final Charset characterSetPasswordDecrypt;

    /**
     * Parsed alle Parameter und uebertraegt diese auf die entsprechenden internen Variablen.
     * @throws LanrinoError falls bei einer Option der zugehoerige Wert fehlt oder die Zeichencodierung nicht lesbar ist.
     */
    public TPackerCliParamInput(final String[] args) {
        // Arrays.asList wraps the caller's array without copying, so the parser reads args
        // directly.
        List<String> argList = Arrays.asList(args);

        // Both providers only build their error when the parser calls them: the first gets the
        // option whose value is missing, the second the unreadable charset name, and each inserts
        // it into the message looked up by key through Constants.getString.
        Function<CliParam, RuntimeException> missingArgsExceptionProvider = i -> new LanrinoError(Constants.getString("error.param.option.missing", i));
        Function<String, RuntimeException> charsetParseExceptionProvider = i -> new LanrinoError(Constants.getString("error.param.characterset_pw_decrypt.notparseable", i));

        help = CliParamParser.option(argList, TPackerCliParam.HELP);
        safe = !CliParamParser.option(argList, TPackerCliParam.UNSAFE);
        encrypt = CliParamParser.option(argList, TPackerCliParam.ENCRYPT);
        decrypt = CliParamParser.option(argList, TPackerCliParam.DECRYPT);
        zip = CliParamParser.option(argList, TPackerCliParam.ZIP);
        unzip = CliParamParser.option(argList, TPackerCliParam.UNZIP);
        timeStamp = CliParamParser.option(argList, TPackerCliParam.TIMESTAMP);
        // -f takes one argument holding several names; per its help text they are separated by
        // commas without spaces, as in a.txt,b.txt.
        inFiles = CliParamParser.optionWithParams(argList, TPackerCliParam.INPUT_FILES, missingArgsExceptionProvider);
        out = CliParamParser.optionWithParam(argList, TPackerCliParam.OUTPUT, missingArgsExceptionProvider);
        password = CliParamParser.optionWithParam(argList, TPackerCliParam.PASSWORD, missingArgsExceptionProvider);
        // The raw charset name is read first; parseCharset then turns it into a Charset or throws
        // the LanrinoError from the provider when it cannot be read.
        String charsetStringValue = CliParamParser.optionWithParam(argList, TPackerCliParam.CHARACTERSET_PW_DECRYPT, missingArgsExceptionProvider);
        characterSetPasswordDecrypt = CliParamParser.parseCharset(charsetStringValue, charsetParseExceptionProvider);
    }

    public boolean isHelp() {
        return help;
    }

    public boolean isEncrypt() {
        return encrypt;
    }

    public boolean isDecrypt() {
        return decrypt;
    }

    public boolean isZip() {
        return zip;
    }

    public boolean isUnzip() {
        return unzip;
    }

    public boolean isSafe() {
        return safe;
    }

    /**
     * Returns the list exactly as the parser produced it, without making a copy.
     */
    public List<String> getInFiles() {
        return inFiles;
    }

    public String getOut() {
        return out;
    }

    public String getPassword() {
        return password;
    }

    public Charset getCharacterSetPasswordDecrypt() {
        return characterSetPasswordDecrypt;
    }

    public boolean isTimeStamp() {
        return timeStamp;
    }
}
