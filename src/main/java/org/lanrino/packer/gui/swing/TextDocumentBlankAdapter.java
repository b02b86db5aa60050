/*
 * Routes all three DocumentListener callbacks, for inserts, removals and attribute changes alike,
 * to one doJob method and ignores the event itself.
 */
package org.lanrino.packer.gui.swing;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public abstract class TextDocumentBlankAdapter implements DocumentListener {

    abstract public void doJob();


    @Override
    public void insertUpdate(DocumentEvent e) {
        this.doJob();
    }


    @Override
    public void removeUpdate(DocumentEvent e) {
        this.doJob();
    }


    @Override
    public void changedUpdate(DocumentEvent e) {
        this.doJob();
    }
}
