/*
 * Pairs a file's name with the stream of its content. Package-private setters let the same package
 * replace either value after construction.
 */
package org.lanrino.tpacker.impl;

import java.io.InputStream;

/**
 * Eine zu bearbeitende Datei: ihr Name und der Datenstrom ihres Inhalts.
 */
public class FileBean {

    private String name;
    private InputStream file;

    FileBean(final String name, final InputStream file) {
        this.name = name;
        this.file = file;
    }

    public String getName() {
        return name;
    }

    void setName(final String name) {
        this.name = name;
    }

    /**
     * Returns the held stream itself, so reading it advances it for every caller.
     */
    public InputStream getFile() {
        return file;
    }

    void setFile(final InputStream file) {
        this.file = file;
    }
}
