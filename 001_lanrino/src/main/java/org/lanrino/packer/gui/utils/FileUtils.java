package org.lanrino.packer.gui.utils;

import java.io.File;

public final class FileUtils {

    /**
     * Walks up to the nearest existing ancestor. If none exists, the null parent makes the next
     * exists call throw NullPointerException.
     */
    public static File getExistingInHierarchy(File file) {
        if (file.exists()) {
            return file;
        } else {
            return getExistingInHierarchy(file.getParentFile());
        }
    }

    private FileUtils() {
    }
}
