/*
 * Builds the Swing file filters for the file choosers from predicates. The filter method wraps a
 * description and a predicate into an anonymous FileFilter that also accepts every directory, and
 * hasExtension supplies the suffix predicates for the key filters.
 */
package org.lanrino.packer.gui;

import java.io.File;
import java.util.function.Predicate;

import javax.swing.filechooser.FileFilter;

import org.lanrino.packer.gui.constants.GPackerConstants;

/**
 * File filters of the file choosers. Folders always pass, so the user can browse into them.
 */
public final class FileChooserFilters {

	public static final FileFilter INPUT_FILE = filter("XML-, Zertifikats- und Transportdateien (*.xml, *.cer, *.zip.aes)",
			GPackerConstants.P_IS_XML_FILE.or(GPackerConstants.P_IS_CER).or(GPackerConstants.P_IS_ZIP_AES));

	/**
	 * The predicate rejects every file, so this chooser shows nothing but folders.
	 */
	public static final FileFilter OUTPUT_FOLDER = filter("Ordner", f -> false);

	/**
	 * The .key and .pem extensions are in both key filters, so such files show up in the private
	 * and the public key chooser alike.
	 */
	public static final FileFilter KEY_FILE_PRIVATE = filter("Private Schlüssel (*.pri, *.key, *.pem, *.pfx, *.p12)",
			hasExtension(".pri", ".key", ".pem", ".pfx", ".p12"));

	public static final FileFilter KEY_FILE_PUBLIC = filter("Öffentliche Schlüssel (*.pub, *.key, *.pem)",
			hasExtension(".pub", ".key", ".pem"));

	private static Predicate<File> hasExtension(String... extensions) {
		return f -> {
			// The name is lower-cased before matching, so "KEY.PEM" passes the ".pem" check;
			// extensions passed in must therefore be written in lower case to ever match.
			String name = f.getName().toLowerCase();
			for (String extension : extensions) {
				if (name.endsWith(extension)) {
					return true;
				}
			}
			return false;
		};
	}

	private static FileFilter filter(String description, Predicate<File> acceptedFile) {
		return new FileFilter() {

			@Override
			public boolean accept(File f) {
				return f.isDirectory() || acceptedFile.test(f);
			}

			@Override
			public String getDescription() {
				return description;
			}
		};
	}

	private FileChooserFilters() {
	}
}
