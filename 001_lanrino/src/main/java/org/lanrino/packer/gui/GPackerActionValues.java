/*
 * Bundles the inputs for one action into public final fields, each set once by the constructor.
 * The fields cannot be reassigned, but the map is stored as passed, not copied.
 */
package org.lanrino.packer.gui;

import java.io.File;
import java.util.Map;

import org.lanrino.packer.gui.constants.Action;
import org.lanrino.packer.gui.constants.Profile;
import org.lanrino.packer.gui.constants.Tag;

public class GPackerActionValues {
  public final Action action;
  public final Profile profile;
  public final File inputFile;
  public final File outputFolder;
  /**
   * Later changes to the caller's map stay visible through this field.
   */
  public final Map<Tag, File> keyFilesByTag;
  public final boolean selectedOptionTxEncryption;
  public final String password;
  public final String regNumber;

  public GPackerActionValues(
      Action action,
      Profile profile,
      File inputFile,
      File outputFolder,
      Map<Tag, File> keyFilesByTag,
      boolean selectedOptionTxEncryption,
      String password,
      String regNumber) {
    super();
    this.action = action;
    this.profile = profile;
    this.inputFile = inputFile;
    this.outputFolder = outputFolder;
    this.keyFilesByTag = keyFilesByTag;
    this.selectedOptionTxEncryption = selectedOptionTxEncryption;
    this.password = password;
    this.regNumber = regNumber;
  }

}
