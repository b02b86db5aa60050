package org.lanrino.packer.gui.constants;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Profile, die jeweils unterschiedliche Werte für Schlüssel (tags) und unterstützte Aktionen
 * kombinieren.
 */
public enum Profile implements Labeled {
    /** Profil für Leistungsserbringer, inklusive Transplantationsdaten.*/
    P1A(EnumSet.of(Action.ENCRYPT),
        "LE - Leistungserbringer (Datenlieferung mit Transplantationen)",
        Arrays.asList(Tag.PATIENT, Tag.QS_DATA, Tag.PATIENT_TX),
        true),
    /** Profil für Leistungsserbringer, OHNE Transplantationsdaten.*/
    P1B(EnumSet.of(Action.ENCRYPT),
        "LE - Leistungserbringer (Datenlieferung ohne Transplantationen)",
        Arrays.asList(Tag.PATIENT, Tag.QS_DATA),
        true),
    /** Profil für Datenannahmestellen, KH bzw. kollektivvertragliche Ärzte.*/
    P2(EnumSet.of(Action.ENCRYPT),
       "DAS - Datenannahmestelle für Krankenhaus bzw. kollektivvertragl. Ärzte",
       Arrays.asList(Tag.CARE_PROVIDER, Tag.QS_DATA),
       true),
    /** Profil für Datenannahmestellen, selektivvertragliche Ärzte bzw. Programmbeurteilung.*/
    P3(EnumSet.of(Action.ENCRYPT), "DAS - Datenannahmestelle für selektivvertragl. Ärzte bzw. Programmbeurteilung",
       Arrays.asList(Tag.CARE_PROVIDER),
       true),
    /** Profil für Datenannahmestellen, KH bzw. kollektivvertragliche Ärzte.*/
    P4(EnumSet.of(Action.DECRYPT),
       "DAS - Datenannahmestelle für Krankenhaus bzw. kollektivvertragl. Ärzte",
       Arrays.asList(Tag.QS_DATA),
       true),
    /** Profil für Vertrauensstelle.*/
    P5(EnumSet.of(Action.DECRYPT),
       "VST - Vertrauensstelle",
       Arrays.asList(Tag.PATIENT),
       true),
    /** Profil für Bundesauswertungsstelle.*/
    P6(EnumSet.of(Action.DECRYPT),
       "BAS - Bundesauswertungsstelle",
       Arrays.asList(Tag.CARE_PROVIDER, Tag.QS_DATA),
       true),
    /** Individuelles, veränderliches Profil für beide Aktionen mit allen Schlüsseln.*/
    P_INDIVIDUELL(EnumSet.of(Action.ENCRYPT, Action.DECRYPT),
                  "Individuell",
                  Arrays.asList(Tag.values()),
                  false),
    /**
     * This semicolon ends the constant list. New profiles go above it, each with a trailing comma.
     */
    ;

    /**
     * Actions this profile offers; valuesByAction filters on this set.
     */
    private final Set<Action> actions;
    private final String label;
    /**
     * Keys this profile needs, in the listed order. Arrays.asList gives a fixed-size list: set is
     * allowed, add and remove throw.
     */
    private final List<Tag> tags;
    private final boolean fixedImmutableProfile;

    Profile(final Set<Action> actions, final String label, final List<Tag> tags, final boolean
            isFixedImmutableProfile) {
        this.actions = actions;
        this.label = label;
        this.tags = tags;
        this.fixedImmutableProfile = isFixedImmutableProfile;
    }

    @Override
    public String getLabel() {
        return this.label;
    }

    /**
     * Profiles that offer the given action, in declaration order. A null action yields an empty
     * immutable list. Example: ENCRYPT yields P1A, P1B, P2, P3 and P_INDIVIDUELL.
     */
    public static List<Profile> valuesByAction(final Action action) {
        if(action == null) {
            return Collections.emptyList();
        }
        return Arrays.stream(Profile.values())
                .filter(profile -> profile.actions.contains(action))
                .collect(Collectors.toList());
    }

    /**
     * Returns the profile with the strictly longest label. On a tie the earlier constant stays.
     * The result is non-null because the enum has constants.
     */
    public static Profile getProfileWithLongestLabel() {
        Profile result = null;
        for (final Profile value : Profile.values()) {
            if (result == null ||
                value.getLabel().length() > result.getLabel().length()) {
                result = value;
            }
        }
        return result;
    }

    /**
     * Returns the stored list itself, shared by all callers. It is fixed-size but not read-only.
     */
    public List<Tag> getTags() {
        return this.tags;
    }

    /**
     * Gib an, ob es sich bei dem {@link Profile} um eine ausgewählte Option aus einer ganzen Reihe
     * unveränderlicher, fest vorgegebener Konfigurationen handelt.
     *
     * @return <code>true</code>, fall es sich bei dem Profil um ein fest vorgegebenes, unveränderliches
     * handelt. Andernfalls (z.B. bei Auswahl von {@link #P_INDIVIDUELL}) wird <code>false</code>
     * zurückgegeben.
     */
    public boolean isFixedImmutableProfile() {
        return this.fixedImmutableProfile;
    }
}
