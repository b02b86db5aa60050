package org.lanrino.xpacker.impl.keyverifier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Klasse zur Zuordnung von RSA- Keys zu Tags.
 */
public class KeyTagMap {
    /**
     * Keys are compared by modulus alone, through RSAPublicKeyId. Two key objects with the same
     * modulus therefore share one tag list.
     */
    private final Map<RSAPublicKeyId, List<String>> map = new HashMap<>();

    /**
     * Fügt eine Zuordnung von Key zu Tag hinzu.
     *
     * @param keyId Die KeyID des Schlüssels. Nicht null.
     * @param tag   Ein Tag. Nicht null.
     */
    public void addKeyToTag(final RSAPublicKeyId keyId, final String tag) {
        Objects.requireNonNull(keyId, "KeyId darf beim Hinzufügen von Eintrag nicht null sein.");
        Objects.requireNonNull(tag, "Tag darf beim Hinzufügen von Eintrag nicht null sein.");
        // Bereits vorhandene Liste holen oder neue anlegen.
        List<String> tagsForKey = map.get(keyId) != null ? map.get(keyId) : new ArrayList<>();
        // Duplicates are kept, so adding the same tag twice stores it twice. This makes no
        // difference to keyIsUsedForTag.
        tagsForKey.add(tag);

        map.put(keyId, tagsForKey);
    }

    /**
     * @return Ist der angegebene Schlüssel zu einem Tag zugeordnet?
     */
    public boolean keyIsUsedForTag(final RSAPublicKeyId keyId, final String tag) {
        // An unknown key returns false instead of dereferencing null.
        if (map.get(keyId) == null) return false;
        return map.get(keyId).contains(tag);
    }

}
