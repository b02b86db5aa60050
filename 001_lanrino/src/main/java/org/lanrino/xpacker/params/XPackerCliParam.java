/*
 * Defines the packer's command-line options as enum constants, each pairing a short flag, a long
 * flag and a help text, and exposes them through the CliParam interface. valuesAsList hands out
 * every constant at once, in declaration order.
 */
package org.lanrino.xpacker.params;

import java.util.Arrays;
import java.util.List;

import org.lanrino.packer.shared.cli.CliParam;

public enum XPackerCliParam implements CliParam {

	HELP("-h", "--help", "gibt die Hilfe aus"),
	
	ENCRYPT("-e", "--encrypt", "Die Eingangsdateien werden verschluesselt."),
	
	DECRYPT("-d", "--decrypt", "Die Eingangsdateien werden entschluesselt."),

	GENERATE_KEY("-g", "--genkey", "Es wird einen oeffentlichen und einen privaten Schluessel erzeugt. "
			+ "Standardnamen: key.pub,key.pri."),
	
	INPUT_FILE("-f", "--input_file", "XML-Eingangsdatei, falls keine angegeben wird die Standardeingabe verwendet."),

	OUTPUT_FILE("-o", "--output_file", "XML-Ausgabedatei, falls keine angegeben wird alles an die Standardausgabe geleitet."),

	KEY_NAMES("-k", "--key_names", "Beim Verschluesseln wird der oeffentliche Schluessel benoetigt und beim Entschluesseln der private Schluessel."),

	TAGS("-t", "--tags", "Liste  der XML-Tags, die mit dem Schluessel ver/entschluesslt werden."),
	
	/**
	 * Unlike the other options, whose short flags are letters, this short flag is the digit "-2".
	 */
	ENCRYPTED_KEY_TAG("-2", "--encryptedKeyTag", "XML-Tag an dem der Schluessel eingebunden werden soll.");

	private final String shortParam;
	private final String longParam;
	private final String helpText;

	/**
	 * Flags are stored exactly as given, and nothing here checks that short or long flags are
	 * unique across constants.
	 */
	private XPackerCliParam(String shortParam, String longParam, String helpText) {
		this.shortParam = shortParam;
		this.longParam = longParam;
		this.helpText = helpText;
	}
	
	/**
	 * values() returns a fresh array each call, and Arrays.asList wraps it as a fixed-size list,
	 * so add or remove throws UnsupportedOperationException.
	 */
	public static List<XPackerCliParam> valuesAsList(){
		return Arrays.asList(XPackerCliParam.values());
	}

	@Override
	public String getShortParam() {
		return shortParam;
	}

	@Override
	public String getLongParam() {
		return longParam;
	}

	@Override
	public String getHelpText() {
		return helpText;
	}

	
}
