/*
 * Names of the Preferences keys and child nodes that make up the private keystore tree. The first
 * four keys are stored on each entry node. masterKeyBytes is stored on the masterKey node, and
 * passwordsetFlag is a child node whose existence alone serves as the flag.
 */
package org.lanrino.packer.gui.keymanagement.keystore.impl;

public class KeystoreConstants {

  public static final String PREF_KEY_KEYBYTES = "keyBytes";
  public static final String PREF_KEY_KEYFILE_PATH = "keyfilePath";
  public static final String PREF_KEY_KEYALIAS = "keyAlias";

  public static final String PREF_KEY_KEYFILETYPE = "keyfileType";
  public static final String PREF_KEY_NODE_PRIVATEK_ENTRIES = "privateKeyEntries";
  public static final String PREF_KEY_NODE_PRIVATEK_MASTERKEY = "masterKey";
  public static final String PREF_KEY_NODE_PRIVATEK_MASTERKEY_BYTES = "masterKeyBytes";
  public static final String PREF_KEY_NODE_PASSWORDSETFLAG = "passwordsetFlag";
}
