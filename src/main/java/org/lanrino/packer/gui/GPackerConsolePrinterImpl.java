/*
 * Appends timestamped lines to the console text kept in the GPackerModel. println defers to
 * printlnInEdt through SwingUtilities.invokeLater, so every rewrite of the text happens on the
 * Swing event thread. The mode and error variants only add a heading prefix and then take that
 * same path.
 */
package org.lanrino.packer.gui;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import javax.swing.SwingUtilities;

import org.apache.commons.lang3.StringUtils;
import org.lanrino.packer.gui.comp.MessageMode;

public class GPackerConsolePrinterImpl implements GPackerConsolePrinter {
    
    DateTimeFormatter dateFormatConsole;
    GPackerModel model;

    public GPackerConsolePrinterImpl(DateTimeFormatter dateFormatConsole, GPackerModel model) {
        this.dateFormatConsole = dateFormatConsole;
        this.model = model;
    }
    
    public void println(String str) {
    	SwingUtilities.invokeLater( () -> { printlnInEdt(str); } );    	
    }

    /**
     * Rebuilds the whole text from the old text plus a newline when the old text is non-blank,
     * then the time, two spaces and the message. Because of that check, the first line gets no
     * leading newline.
     */
    public void printlnInEdt(String str) {
    	
    	StringBuilder sb = new StringBuilder();
    	String s = this.model.getConsoleText();
    	if (StringUtils.isNotBlank(s)) {
    		sb.append(s).append("\n");
    	}
    	sb.append(LocalDateTime.now().format(this.dateFormatConsole))
    		.append("  ")
    		.append(str);    	
    	this.model.setConsoleText(sb.toString());
    }
    
    public void println(String str, MessageMode messageMode) {
    	
    	String extendedString = "***"+messageMode.getHeading()+": "+str;
    	println(extendedString);
    }
    
    public void printErrln(String str) {
   
    	println(str, MessageMode.ERROR);
    }
    
}
