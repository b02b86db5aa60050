package org.lanrino.packer.gui.keymanagement;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Keeps and manages every KeyContainer which might be a
 * {@link PublicKeyContainer} or a {@link PrivateKeyContainer}.<br>
 *
 * @param <T> extends KeyContainer
 */
public class KeyList<T extends KeyContainer> {

  private final List<T> keys = new ArrayList<>();

  /**
   * @return a list with all keynames.
   */
  public List<String> getNames() {
    return keys.stream()
            .map(KeyContainer::getName)
            .collect(Collectors.toList());
  }

  /**
   * Returns the key container for a specified name
   * @param name the keyname which is an unique identifier
   * @return the found key container. If not found it returns null.
   */
  public T getKeyByName(String name) {
    return keys.stream()
            .filter(key -> key.getName().equals(name))
            .findFirst()
            .orElse(null);
  }

  /**
   * Returns the key container for a specified key hash
   * @param hash the keyhash which is an unique identifier
   * @return the found key container. If not found, or hash is null, it returns null.
   */
  public T getKeyByHash(String hash) {
    return keys.stream()
              .filter(key -> hash != null && hash.equals(key.getHash()))
              .findFirst()
              .orElse(null);
  }

  public int size() {
    return keys.size();
  }

  /**
   * Adds a @{@link KeyContainer} to the list of keys.
   * As keynames and the keys itself have to be unique this method returns
   * a value indicating whether the operaiton was succesful or not.
   *
   * @param keyContainer the keycontainer to be added in case its key and keyname are unique
   * @return the success or failure of this operation.
   */
  public KeyAddResult addKey(T keyContainer) {
    if (keyContainer == null) {
      return KeyAddResult.INVALID_KEY;
    }
    if (keyContainer.getName() == null) {
      return KeyAddResult.INVALID_KEYNAME;
    }
    if ("".equals(keyContainer.getName())) {
      return KeyAddResult.EMPTY_KEYNAME;
    }
    // The name checks run before the key check, so a container that repeats both name and key gets
    // DOUBLE_KEYNAME. Uniqueness is checked only here.
    if (getKeyByName(keyContainer.getName()) != null) {
      return KeyAddResult.DOUBLE_KEYNAME;
    }
    if (getKeyByHash(keyContainer.getHash()) != null) {
      return KeyAddResult.DOUBLE_KEY;
    }

    keys.add(keyContainer);
    return KeyAddResult.OK;
  }

  public void deleteKeyByName(String name) {
    T keyToDelete = getKeyByName(name);
    if (keyToDelete != null) {
      // KeyContainer does not override equals, so this removes exactly the found instance. addKey
      // keeps names unique, so at most one entry matches.
      keys.remove(keyToDelete);
    }
  }

  public static <T extends KeyContainer> KeyList<T> of(KeyList<T> keys) {
    KeyList<T> result = new KeyList<>();
    // Shallow copy: the two lists are independent, but both hold the same container instances.
    result.keys.addAll(keys.keys);
    return result;
  }

  public static <T extends KeyContainer> KeyList<KeyContainer> keyContainerOf(KeyList<T> keys) {
    KeyList<KeyContainer> result = new KeyList<>();
    // Needed because a KeyList of a subtype is not a KeyList<KeyContainer> in Java generics. The
    // containers are shared, as in of.
    result.keys.addAll(keys.keys);
    return result;
  }
}
