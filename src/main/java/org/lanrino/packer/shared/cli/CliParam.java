/*
 * Contract for a command-line flag: short and long spellings plus help text.
 */
package org.lanrino.packer.shared.cli;

public interface CliParam {

  String getShortParam();

  String getLongParam();

  String getHelpText();
}
