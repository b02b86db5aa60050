/*
 * Builds the usage text: a syntax line naming the jar, then one row per parameter with its short
 * flag, long flag and help text in aligned columns.
 */
package org.lanrino.packer.shared.cli;

import java.util.List;

public class CliHelpAssembler {

  public static String assembleHelp(String jarName, List<? extends CliParam> params) {

    StringBuilder builder = new StringBuilder();

    builder
        .append("Syntax:").append("\n")
        .append(String.format("java -jar  %s-<Version>-jar-with-dependencies.jar <Parameter>", jarName)).append("\n")
        .append("\n")
        .append("Parameter:").append("\n");

    // Each width is the longest flag plus one, or 2 for an empty list; e.g. "-e" and "-h" give
    // width 3, padding each flag to 3 characters.
    Integer dimensionShortParam = params.stream().map(i -> i.getShortParam().length()).reduce(Integer::max).orElse(1) + 1;
    Integer dimensionLongParam = params.stream().map(i -> i.getLongParam().length()).reduce(Integer::max).orElse(1) + 1;

    String pattern = " %-" + dimensionShortParam + "s %-" + dimensionLongParam + "s %s%n";

    for (CliParam param : params) {
      builder.append(String.format(pattern, param.getShortParam(), param.getLongParam(), param.getHelpText()));
    }

    return builder.toString();

  }

}
