/*
 * Wraps each string in a new KeyBoxEntry, keeping list order; a null list throws
 * NullPointerException.
 */
package org.lanrino.packer.gui.utils;

import java.util.List;
import java.util.stream.Collectors;

import org.lanrino.packer.gui.keymanagement.KeyBoxEntry;

public class TypeConverter {

	public static List<KeyBoxEntry> makeKeyBoxEntries(List<String> items) {
		return items.stream().map(item -> new KeyBoxEntry(item)).collect(Collectors.toList());
	}
	
}
