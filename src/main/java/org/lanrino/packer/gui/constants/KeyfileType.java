/*
 * Lists the kinds of key file. Each kind has a display label and the set of actions it supports,
 * and can be filtered by action.
 */
package org.lanrino.packer.gui.constants;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public enum KeyfileType implements Labeled {
	

	KEYFILE(EnumSet.of(Action.DECRYPT, Action.ENCRYPT), "Schlüsseldatei"), 
	KEYSTORE(EnumSet.of(Action.DECRYPT), "Schlüsselcontainer (PKCS12)"),
	;

	final private Set<Action> actions;
	final private String label;

	private KeyfileType(Set<Action> actions, String label) {
		this.actions = actions;
		this.label = label;
	};

	/**
	 * Returns the types whose action set contains the given action, in declaration order. DECRYPT
	 * gives [KEYFILE, KEYSTORE], ENCRYPT gives [KEYFILE], and null gives an immutable empty list.
	 */
	public static List<KeyfileType> valuesByAction(Action action) {
		if (action == null) {
			return Collections.emptyList();
		} else {
			return Arrays.stream(KeyfileType.values())
					.filter(i -> (i.actions.contains(action))).collect(Collectors.toList());
		}
	}
	@Override
	public String getLabel() {
		return this.label;
	}
	
	
	/**
	 * Compares label lengths in characters and keeps the earliest type on a tie, since it replaces
	 * only on a strictly longer label. Here KEYSTORE's 27 characters beat KEYFILE's 14.
	 */
	public static KeyfileType getKeyfileTypeWithLongestLabel() {
		KeyfileType result = null;
		for (KeyfileType value : KeyfileType.values()) {
			if (result == null || value.getLabel().length() > result.getLabel().length()) {
				result = value;
			}
		}
		return result;
	}
	
}
