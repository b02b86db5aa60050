package org.lanrino.tpacker.cli.impl;

import java.nio.file.Path;
import java.nio.file.Paths;

import org.lanrino.tpacker.cli.Configuration;

/**
 * Helpers for the cli.
 */
public final class TPackerUtil {

    private TPackerUtil() {
    }

    /**
     * Returns the directory the packer writes to: the output itself when it names a directory
     * (unzip, several files that are not zipped, empty or ending with a separator), else its
     * parent. An empty output means the working directory.
     *
     * @param config The config with the output.
     * @return The absolute output directory.
     */
    public static Path getOutputDir(Configuration config) {
        String out = config.getOut();
        Path outPath = Paths.get(out).toAbsolutePath();
        boolean severalFiles = (config.getInFiles() != null) && (config.getInFiles().size() > 1) && !config.isZip();
        if (config.isUnzip() || severalFiles || out.isEmpty() || out.endsWith("/") || out.endsWith("\\")) {
            return outPath;
        }
        return outPath.getParent();
    }
}
