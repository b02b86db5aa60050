/*
 * Declares the GUI console output operations: plain lines, lines written on the event thread,
 * lines tagged with a message mode, and error lines.
 */
package org.lanrino.packer.gui;

import org.lanrino.packer.gui.comp.MessageMode;

public interface GPackerConsolePrinter {

    public void println(String str);
	
    public void printlnInEdt(String str);
    
    public void println(String str, MessageMode messageMode);
    
    public void printErrln(String str);
}
