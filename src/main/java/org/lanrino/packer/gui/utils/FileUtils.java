package org.lanrino.packer.gui.utils;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

public final class FileUtils {

    /**
     * Walks up to the nearest existing ancestor. A relative path is resolved against the working
     * directory, so its walk reaches that directory instead of a null parent.
     */
    public static File getExistingInHierarchy(File file) {
        if (file.exists()) {
            return file;
        } else {
            return getExistingInHierarchy(file.getAbsoluteFile().getParentFile());
        }
    }

    /**
     * Deletes the file or folder with all its files and subfolders, deepest first. A path that
     * cannot be deleted stays and the others still go.
     *
     * @return true if nothing of it is left
     */
    public static boolean deleteRecursively(Path path) {
        try (Stream<Path> walk = Files.walk(path)) {
            return walk.sorted(Comparator.reverseOrder()).map(Path::toFile).map(File::delete).reduce(true, Boolean::logicalAnd);
        } catch (IOException | UncheckedIOException e) {
            return !Files.exists(path);
        }
    }

    private FileUtils() {
    }
}
