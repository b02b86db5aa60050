package org.lanrino.packer.gui.utils;

import org.apache.commons.codec.binary.Hex;

public final class HexUtil {

	/**
	 * Two lower-case hex digits per byte, e.g. {0x0f, (byte) 0xa0} gives "0fa0".
	 */
	public static String bytesToHex(byte[] bytes) {
		return Hex.encodeHexString(bytes);
	}

	private HexUtil() {
	}
}
