package org.lanrino.xpacker.support;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * Hilfen zum Einlesen von XML-Dokumenten.
 */
public final class XmlSupport {

	private XmlSupport() {
	}

	/**
	 * Liest ein XML-Dokument namespace-aware ein, damit die Elemente der XML-Verschluesselung und
	 * -Signatur ueber ihren Namespace gefunden werden.
	 */
	public static Document createDocumentFromIs(InputStream in)
			throws ParserConfigurationException, SAXException, IOException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		return factory.newDocumentBuilder().parse(in);
	}
}
