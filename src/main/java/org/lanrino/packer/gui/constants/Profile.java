/*
 * Defines the fixed profiles or roles the GUI offers. Each has the actions it allows, a German
 * label, the tags it covers and whether it is fixed. valuesByAction filters them by action for
 * selection lists, and getProfileWithLongestLabel finds the profile with the widest label. Only
 * P_INDIVIDUELL is not fixed, and it covers every Tag value; the two exchange or protocol profiles
 * have empty tag lists.
 */
package org.lanrino.packer.gui.constants;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public enum Profile implements Labeled {

	/**
	 * P2 and P4 share the same label text but allow opposite actions, so lists filtered by action
	 * never show both.
	 */
	P1A(EnumSet.of(Action.ENCRYPT),
			"LE - Leistungserbringer (Datenlieferung mit Transplantationen)", Arrays.asList(Tag.PATIENT, Tag.QS_DATA, Tag.PATIENT_TX), true), 
	P1B(EnumSet.of(Action.ENCRYPT),
			"LE - Leistungserbringer (Datenlieferung ohne Transplantationen)", Arrays.asList(Tag.PATIENT, Tag.QS_DATA), true), 
	P2(EnumSet.of(Action.ENCRYPT),
			"DAS - Datenannahmestelle für Krankenhaus bzw. kollektivvertragl. Ärzte", Arrays.asList(Tag.CARE_PROVIDER, Tag.QS_DATA), true), 
	P3(EnumSet.of(Action.ENCRYPT),
			"DAS - Datenannahmestelle für selektivvertragl. Ärzte bzw. Programmbeurteilung", Arrays.asList(Tag.CARE_PROVIDER), true), 
	P4(EnumSet.of(Action.DECRYPT),
			"DAS - Datenannahmestelle für Krankenhaus bzw. kollektivvertragl. Ärzte", Arrays.asList(
					Tag.QS_DATA), true), 
	P5(EnumSet.of(Action.DECRYPT),
			"VST - Vertrauensstelle", Arrays.asList(Tag.PATIENT), true), 
	P6(EnumSet.of(Action.DECRYPT),
			"BAS - Bundesauswertungsstelle", Arrays.asList(
					Tag.CARE_PROVIDER, Tag.QS_DATA), true), 
	P_KREBSREGISTER(EnumSet.of(Action.ENCRYPT),
			"Klinisches Krebsregister", Arrays.asList(
					Tag.QS_DATA), true), 	
	/**
	 * Takes all Tag values in Tag's declaration order and is marked not fixed.
	 */
	P_INDIVIDUELL(EnumSet.of(Action.DECRYPT, Action.ENCRYPT),
			"Individuell", Arrays.asList(Tag.values()), false), 
	/**
	 * Both this profile and the next allow both actions and have empty tag lists.
	 */
	P_ZERTIFIKATSTAUSCH(EnumSet.of(Action.DECRYPT, Action.ENCRYPT),
			"Zertifikatstausch PSP", Arrays.asList(), true), 
	P_DATENFLUSSPROTOKOLL_STRUKTURABFRAGEN(EnumSet.of(Action.DECRYPT, Action.ENCRYPT),
			"Datenflussprotokoll Strukturabfragen", Arrays.asList(), true);
	;

	final private Set<Action> actions;

	private final String label;
	private final List<Tag> tags;
	/**
	 * True for every profile except P_INDIVIDUELL.
	 */
	private final boolean fixedImmutableProfile;

	private Profile(Set<Action> actions, String label, List<Tag> tags, boolean isFixedImmutableProfile) {
		this.actions = actions;
		this.label = label;
		this.tags = tags;
		this.fixedImmutableProfile = isFixedImmutableProfile;
	};

	@Override
	public String getLabel() {
		return this.label;
	}

	
	/**
	 * Keeps declaration order. ENCRYPT gives eight profiles (P1A, P1B, P2, P3, P_KREBSREGISTER and
	 * the three dual-action ones), DECRYPT gives six (P4, P5, P6 and the same three), and null
	 * gives an immutable empty list.
	 */
	public static List<Profile> valuesByAction(Action action) {
		if (action == null) {
			return Collections.emptyList();
		} else {
			return Arrays.stream(Profile.values()).filter(i -> (i.actions.contains(action)))
					.collect(Collectors.toList());
					
					
		}
	}
	
	/**
	 * Only a strictly longer label replaces the current best, so on equal lengths the earlier
	 * constant wins; P4 can therefore never replace P2, whose label is identical.
	 */
	public static Profile getProfileWithLongestLabel() {
		Profile result = null;
		for (Profile value : Profile.values()) {
			if (result == null || value.getLabel().length() > result.getLabel().length()) {
				result = value;
			}
		}
		return result;
	}
	
	/**
	 * Returns the stored list itself, which comes from Arrays.asList: set works on it, but add or
	 * remove throws UnsupportedOperationException.
	 */
	public List<Tag> getTags() {
		return tags;
	}
	
	public boolean isFixedImmutableProfile() {
		return this.fixedImmutableProfile;
	}



}
