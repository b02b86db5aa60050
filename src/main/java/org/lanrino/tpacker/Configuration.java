package org.lanrino.tpacker;

import java.nio.charset.Charset;
import java.util.List;

public interface Configuration {

	boolean isZip();

	boolean isUnzip();

	boolean isEncrypt();

	boolean isDecrypt();

	String getOut();

	List<String> getInFiles();

	String getPassword();

	Charset getCharacterSetPasswordDecrypt();

	/**
	 * dateiname mit Zeitstempel
	 *
	 * @return true, wenn der Zeitstempel-Parameter gesetzt ist
	 */
	boolean isTimeStamp();

}
