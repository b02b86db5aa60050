/*
 * Scans raw argument lists for CliParam flags: option reports whether a flag is present,
 * optionWithParam returns the value after a flag, and optionWithParams splits that value into a
 * list. A missing value is thrown as whatever exception the caller's factory builds.
 */
package org.lanrino.packer.shared.cli;

import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

public final class CliParamParser {

  private CliParamParser() {

  }

  public static boolean option(List<String> args, CliParam option) {

    Boolean optionOk = false;

    for (String arg : args) {

      if (arg.equals(option.getShortParam()) || arg.equals(option.getLongParam())) {
        optionOk = true;
      } else {
        // combined short flags such as "-ed"
        if (arg.startsWith("-") && !arg.startsWith("--") && arg.contains(option.getShortParam().substring(1, 2))) {
          optionOk = true;
        }
      }
    }
    return optionOk;
  }

  public static String optionWithParam(List<String> args, CliParam option, Function<CliParam, RuntimeException> missingArgsExceptionProvider) {

    String opt = null;

    for (int i = 0; i < args.size(); i++) {

      String arg = args.get(i);

      if (arg.equals(option.getShortParam()) || arg.equals(option.getLongParam())) {
        // Steps past the value so it is not scanned as a flag; if the flag repeats, the last value
        // wins.
        i++;
        if (i < args.size()) {
          if (args.get(i).startsWith("-")) {
            throw missingArgsExceptionProvider.apply(option);
          } else {
            opt = args.get(i);
          }
        } else {
          throw missingArgsExceptionProvider.apply(option);
        }
      }
    }
    return opt;
  }

  public static List<String> optionWithParams(List<String> args, CliParam option, Function<CliParam, RuntimeException> missingArgsExceptionProvider) {

    String value = optionWithParam(args, option, missingArgsExceptionProvider);
    if (value != null) {
      // Both ; and , act as separators, so "a;b,c" gives [a, b, c].
      return Arrays.asList(value.replace(";", ",").split(","));
    }
    return null;
  }

}
