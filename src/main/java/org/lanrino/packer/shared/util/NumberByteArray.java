package org.lanrino.packer.shared.util;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.Objects;

/**
 * Klasse, welche ein Byte-Array als vorzeichenlose Zahl repraesentiert. Mit dieser Klasse kann man
 * zwischen vorzeichenbehafteten und vorzeichenlosen Werten konvertieren, indem man die passende
 * "to"-Operation aufruft.
 *
 */
public class NumberByteArray {

  /** Die Byte-Array-Representation dieser Zahl. */
  private final byte[] internalArray;

  /**
   * Erzeugt eine neue Instanz von NumberByteArray.
   *
   * @param byteArray Die Byte-Array-Repraesentation der Zahl.
   */
  public NumberByteArray(final byte[] byteArray) {
    Objects.requireNonNull(byteArray,
        "NumberByteArray kann nicht mit 'null' initialisiert werden.");
    // The array is kept by reference, so later changes by the caller change this number and its
    // hash code.
    this.internalArray = byteArray;
  }

  /**
   * Erzeugt eine neue Instanz von NumberByteArray.
   *
   * @param number Die Zahl, fuer welche diese Klasse verwendet werden soll. Es wird eine interne
   *        Byte-Array-Repraesentation erzeugt.
   */
  public NumberByteArray(final BigInteger number) {
    Objects.requireNonNull(number, "NumberByteArray kann nicht mit 'null' initialisiert werden.");
    // toByteArray gives the minimal two's-complement form, which adds a leading zero byte when the
    // top bit is set: 128 becomes {0x00, 0x80}.
    this.internalArray = number.toByteArray();
  }

  /**
   * Konvertiert diese Zahl in ein Byte-Array dessen erstes Element das Vorzeichen enthaelt.
   *
   * @return Ein neues Byte-Array welches die Zahl enthaelt.
   */
  public byte[] toSignedByteArray() {
    // Returns a copy, so callers cannot alter the internal array through the result. A set top bit
    // gets a leading zero sign byte, so the value stays positive: {0x80} gives {0x00, 0x80}.
    final var signByte = this.internalArray.length > 0 && this.internalArray[0] < 0 ? 1 : 0;
    final var result = new byte[this.internalArray.length + signByte];
    System.arraycopy(this.internalArray, 0, result, signByte, this.internalArray.length);
    return result;
  }

  /**
   * Konvertiert diese Zahl in ein Byte-Array ohne Vorzeichen. Unnoetige Null-Bytes werden
   * entfernt.
   *
   * @return Ein neues vorzeichenloses Byte-Array welches die Zahl enthaelt.
   */
  public byte[] toUnsignedByteArray() {
    Objects.requireNonNull(this.internalArray, "Internes Zahlen-Array ist null.");

    // Skips every leading zero byte: {0x00, 0x80} gives {0x80}, and the zero value {0x00} gives an
    // empty array.
    int i = 0;
    while (i < this.internalArray.length && this.internalArray[i] == 0) {
      ++i;
    }

    final var result = new byte[this.internalArray.length - i];
    // This is false only when every byte was zero, and then result is already empty.
    if (i < this.internalArray.length) {
      System.arraycopy(this.internalArray, i, result, 0, result.length);
    }
    return result;
  }

  @Override
  public boolean equals(final Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }

    final var other = (NumberByteArray) obj;
    // Compares raw bytes, so {0x00, 0x80} and {0x80} are not equal even though their unsigned
    // value is the same.
    return Arrays.equals(this.internalArray, other.internalArray);
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(this.internalArray);
  }
}
