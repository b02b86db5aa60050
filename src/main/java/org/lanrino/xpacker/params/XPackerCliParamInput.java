/*
 * Parses the raw argument array once, in the constructor, into final fields that callers read back
 * through plain getters. Every option is looked up through the shared CliParamParser, keyed by an
 * XPackerCliParam constant. Switches become booleans, key names and tags become lists, and the
 * input file, output file and encrypted-key tag become single strings. Parse errors can surface
 * only while the object is being constructed.
 */
package org.lanrino.xpacker.params;

import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import org.lanrino.packer.shared.cli.CliParam;
import org.lanrino.packer.shared.cli.CliParamParser;
import org.lanrino.xpacker.constants.Constants;
import org.lanrino.xpacker.error.LanrinoError;

public class XPackerCliParamInput {

  private final boolean help;
  private final boolean encrypt;
  private final boolean decrypt;
  private final boolean genKey;
  private final boolean getModulus;
  private final boolean checkKey;
  private final List<String> tags;
  private final String xmlInFileName;
  private final String xmlOutFileName;
  private final List<String> keyNames;
  private final String encryptedKeyTag;

  public XPackerCliParamInput(String[] args) {
    // Arrays.asList wraps args as a fixed-size List view, so the parser can take it without
    // copying.
    List<String> argList = Arrays.asList(args);
    // The error message puts the offending option's short flag in quotes between two texts looked
    // up in Constants. For example, a -k with no following value reports "-k".
    final Function<CliParam, RuntimeException> missingArgsExceptionProvider = i -> new LanrinoError(Constants.getString("error.optionens.params1")
        + " \"" + i.getShortParam() + "\" " + Constants.getString("error.optionens.params2"));

    // Each switch is read on its own, so any combination of switches, including none at all, still
    // produces an instance.
    this.help = CliParamParser.option(argList, XPackerCliParam.HELP);
    this.encrypt = CliParamParser.option(argList, XPackerCliParam.ENCRYPT);
    this.decrypt = CliParamParser.option(argList, XPackerCliParam.DECRYPT);
    this.genKey = CliParamParser.option(argList, XPackerCliParam.GENERATE_KEY);
    this.getModulus = CliParamParser.option(argList, XPackerCliParam.GET_MODULUS);
    this.checkKey = CliParamParser.option(argList, XPackerCliParam.CHECK_KEY);

    // Any value-taking option given without its value makes construction fail with LanrinoError, so
    // no half-filled instance exists.
    this.keyNames = CliParamParser.optionWithParams(argList, XPackerCliParam.KEY_NAMES, missingArgsExceptionProvider);
    this.tags = CliParamParser.optionWithParams(argList, XPackerCliParam.TAGS, missingArgsExceptionProvider);
    // When a file option is absent, its field keeps whatever the parser returns, which is null if
    // the code at the end of this constructor is any guide. The help texts tie an absent file to
    // standard input or standard output.
    this.xmlInFileName = CliParamParser.optionWithParam(argList, XPackerCliParam.INPUT_FILE, missingArgsExceptionProvider);
    this.xmlOutFileName = CliParamParser.optionWithParam(argList, XPackerCliParam.OUTPUT_FILE, missingArgsExceptionProvider);

    String value = CliParamParser.optionWithParam(argList, XPackerCliParam.ENCRYPTED_KEY_TAG, missingArgsExceptionProvider);
    // If -2 is not given and the parser returns null, the tag falls back to "encryption". Because
    // of this, getEncryptedKeyTag never returns null.
    this.encryptedKeyTag = value == null ? "encryption" : value;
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

  public boolean isGenKey() {
    return genKey;
  }

  public boolean isGetModulus() {
    return getModulus;
  }

  public boolean isCheckKey() {
    return checkKey;
  }

  public List<String> getTags() {
    return tags;
  }

  public String getXmlInFileName() {
    return xmlInFileName;
  }

  public String getXmlOutFileName() {
    return xmlOutFileName;
  }

  public List<String> getKeyNames() {
    return keyNames;
  }

  public String getEncryptedKeyTag() {
    return encryptedKeyTag;
  }
}
