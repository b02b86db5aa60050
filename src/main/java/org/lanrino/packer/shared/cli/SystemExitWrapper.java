/*
 * Routes exit(status) to System.exit through an overridable instance method.
 */
package org.lanrino.packer.shared.cli;

public class SystemExitWrapper {
  public void exit(int status) {
    System.exit(status);
  }
}
