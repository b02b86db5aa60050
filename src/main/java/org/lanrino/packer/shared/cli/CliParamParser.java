package org.lanrino.packer.shared.cli;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

/**
 * Die Utility-Klasse {@link CliParamParser} dient der klassenunabhaengigen
 * Verarbeitung von {@link CliParam}s.
 */
public final class CliParamParser {

	private CliParamParser() {
		// soll nie instanziiert werden
	}

	/**
	 * Sucht die uebergebene Option.
	 * 
	 * @param args   Liste aller CLI-Argumente.
	 * @param option Option, nach deren Vorkommen gesucht wird.
	 * @return {@code true} wenn die Option vorkommt, andernfalls {@code false}
	 */
	public static boolean option(List<String> args, CliParam option) {
		// True if any argument matches, either exactly by short or long form or inside a bundle of
		// short flags.
		Boolean optionOk = false;

		for (String arg : args) {
			if (arg.equals(option.getShortParam()) || arg.equals(option.getLongParam()))
				optionOk = true;
			else if (arg.startsWith("-") && !arg.startsWith("--")) {
				// Any single-dash argument containing the second character of the short form
				// matches, so "-ed" sets both -e and -d. The short form needs at least two
				// characters, or substring throws.
				if (arg.contains(option.getShortParam().substring(1, 2))) {
					optionOk = true;
				}
			}
		}
		return optionOk;
	}

	/**
	 * Sucht Paramter der Paramter-Option und liefert den Uebergebenen Parameter als
	 * {@link String} zurueck.
	 * 
	 * @param args                         Liste aller CLI-Argumente.
	 * @param option                       Parameter-Option, deren Wert ermittelt
	 *                                     werden soll.
	 * @param missingArgsExceptionProvider Methode, die eine Exception bauen und
	 *                                     liefern kann, welche im Fehlerfall
	 *                                     geworfen wird, sollte die Option korrekt
	 *                                     gegeben sein, aber deren Parameter nicht.
	 * @return Wert des Parameters als {@link String} {@code null} sollte die Option
	 *         nicht vorkommen.
	 * @throws RuntimeException Exception, die von der {@link Function}
	 *                          {@code missingArgsExceptionProvider} geliefert wird,
	 *                          wenn die Parameter-Option OHNE Parameter verwendet
	 *                          worden ist.
	 */
	public static String optionWithParam(List<String> args, CliParam option,
			Function<CliParam, RuntimeException> missingArgsExceptionProvider) {
		// Only exact forms match here, not bundles. A repeated option returns the last value, and
		// null means the option never appeared.
		String opt = null;
		for (int i = 0; i < args.size(); i++) {
			String arg = args.get(i);
			if (arg.equals(option.getShortParam()) || arg.equals(option.getLongParam())) {
				// Incrementing i consumes the value. A missing next argument, or one starting with
				// "-", counts as no value, so values cannot begin with a dash.
				if (++i >= args.size() || args.get(i).startsWith("-"))
					throw missingArgsExceptionProvider.apply(option);
				opt = args.get(i);
			}
		}
		return opt;
	}

	/**
	 * Sucht Paramter der Paramter-Option und liefert die Uebergebenen Paramter als
	 * {@link List} von {@link String} zurueck.
	 * 
	 * @param args                         Liste aller CLI-Argumente.
	 * @param option                       Parameter-Option, deren Wert ermittelt
	 *                                     werden soll.
	 * @param missingArgsExceptionProvider Methode, die eine Exception bauen und
	 *                                     liefern kann, welche im Fehlerfall
	 *                                     geworfen wird, sollte die Option korrekt
	 *                                     gegeben sein, aber deren Parameter nicht.
	 * @return Liste von {@link String}-Paramtern, {@code null} sollte die Option
	 *         nicht vorkommen.
	 * @throws RuntimeException Exception, die von der {@link Function}
	 *                          {@code missingArgsExceptionProvider} geliefert wird,
	 *                          wenn die Parameter-Option OHNE Parameter verwendet
	 *                          worden ist.
	 */
	public static List<String> optionWithParams(List<String> args, CliParam option,
			Function<CliParam, RuntimeException> missingArgsExceptionProvider) {
		// ";" and "," both separate values, so "a;b,c" gives [a, b, c]. split drops trailing empty
		// entries, and the returned list is fixed-size.
		String value = optionWithParam(args, option, missingArgsExceptionProvider);
		if (value != null)
			return Arrays.asList(value.replace(";", ",").split(","));
		return null;
	}

	/**
	 * Parst einen (zu {@link Charset#getCanonicalName()}) kompatiblen
	 * {@link String} in einen {@link Charset}. Prueft ob der uebergebene
	 * {@link String} ein moeglicher Wert zur {@link Charset} ist, wirft eine
	 * Exception wenn nicht.
	 * 
	 * @param charsetStringValue       {@link Charset#getCanonicalName()}-Wert als
	 *                                 {@link String}, aus dem ein {@link Charset}
	 *                                 gebaut werden kann.
	 * @param exceptionSupplier        Methode, die eine Exception bauen und liefern
	 *                                 kann, welche im Fehlerfall geworfen wird.
	 *                                 Nimmt den {@code charsetStringValue} als
	 *                                 Argument fuer die Konstruktion der Exception.
	 * 
	 * @return {@link Charset} der aus dem canonical-Name {@link String} gebaut
	 *         wurde
	 * 
	 * @throws RuntimeException die von der {@link Function} geliefert wird, wenn ein
	 *                          {@code charsetStringValue} uebergeben wurde, aus dem
	 *                          kein {@link Charset} gebaut werden konnte
	 */
	public static Charset parseCharset(String charsetStringValue, Function<String, RuntimeException> exceptionSupplier) {
		// Null or empty input returns null without calling the supplier.
		if (charsetStringValue != null && charsetStringValue.length() > 0) {
			// Checked first so forName cannot throw UnsupportedCharsetException. An illegal name
			// still makes isSupported throw IllegalCharsetNameException.
			if (!Charset.isSupported(charsetStringValue))
				throw exceptionSupplier.apply(charsetStringValue);
			return Charset.forName(charsetStringValue);
		}
		return null;
	}
}
