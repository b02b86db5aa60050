/*
 * Defines the program's command-line options as enum constants, each pairing a short flag, a long
 * flag and a help text that the getters required by CliParam return. XPackerCliParamInput reads
 * the first six as plain switches and the last five as options that carry values.
 */
package org.lanrino.xpacker.params;

import java.util.Arrays;
import java.util.List;

import org.lanrino.packer.shared.cli.CliParam;

public enum XPackerCliParam implements CliParam {
  /**
   * HELP through CHECK_KEY are switches: XPackerCliParamInput reads each one only for whether it
   * is present.
   */
  HELP("-h", "--help", "gibt die Hilfe aus"),
  ENCRYPT("-e", "--encrypt", "Die Eingangsdateien werden verschluesselt."),
  DECRYPT("-d", "--decrypt", "Die Eingangsdateien werden entschluesselt."),
  GENERATE_KEY("-g", "--genkey", "Es wird einen oeffentlichen und einen privaten Schluessel erzeugt. Standardnamen: key.pub,key.pri."),
  GET_MODULUS("-m", "--getmodulus", "Es wird der Modulus eines oeffentlichen Schluessels ausgegeben."),
  CHECK_KEY("-y", "--checkkey", "Es wird geprueft, ob ein bestimmter oeffentlicher Schluessel verwendet worden ist, um ein bestimmtes Tag zu verschluesseln."),

  /**
   * INPUT_FILE, OUTPUT_FILE and ENCRYPTED_KEY_TAG take one value, and KEY_NAMES and TAGS take a
   * list. If any of these flags is given without its value, XPackerCliParamInput fails to build.
   */
  INPUT_FILE("-f", "--input_file", "XML-Eingangsdatei, falls keine angegeben wird die Standardeingabe verwendet."),
  OUTPUT_FILE("-o", "--output_file", "XML-Ausgabedatei, falls keine angegeben wird alles an die Standardausgabe geleitet."),
  KEY_NAMES("-k", "--key_names", "Beim Verschluesseln wird der oeffentliche Schluessel benoetigt und beim Entschluesseln der private Schluessel. Wird ebenfalls "
      + "zur Angabe des oeffentlichen Schluessels bei Funktionen -m und -y benoetigt."),
  TAGS("-t", "--tags", "Liste  der XML-Tags, die mit dem Schluessel ver/entschluesselt werden. Wird auch in Form eines einzelnen Tags bei Funktion -y benoetigt."),
  ENCRYPTED_KEY_TAG("-2", "--encryptedKeyTag", "XML-Tag an dem der Schluessel eingebunden werden soll.");

  private final String shortParam;
  private final String longParam;
  private final String helpText;

  XPackerCliParam(String shortParam, String longParam, String helpText) {
    this.shortParam = shortParam;
    this.longParam = longParam;
    this.helpText = helpText;
  }

  /**
   * values() builds a new array on each call, so every call returns a separate fixed-size list.
   * Its entries can be replaced or sorted, but add and remove throw UnsupportedOperationException.
   */
  public static List<XPackerCliParam> valuesAsList() {
    return Arrays.asList(XPackerCliParam.values());
  }

  @Override
  public String getShortParam() {
    return this.shortParam;
  }

  @Override
  public String getLongParam() {
    return this.longParam;
  }

  @Override
  public String getHelpText() {
    return this.helpText;
  }

}
