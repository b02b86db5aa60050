/*
 * Copies an XML document from input file to output file event by event and replaces each listed
 * element with what processDocument returns for it. Callbacks re-serialize tags, text, comments,
 * CDATA and processing instructions through write, which goes to the output writer or, while a
 * listed element is open, into a buffer. When that element's end tag is reached, the buffered
 * markup goes to processDocument and its result is written to the output in the element's place.
 * parse must run first, because it sets the element-name set and the writer that the callbacks
 * use.
 */
package org.lanrino.xpacker.impl.sax;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.ext.DefaultHandler2;

/**
 * Schreibt ein XML-Dokument unveraendert durch. Jedes Element, dessen Name in der Liste steht, wird
 * als Ganzes serialisiert an {@link #processDocument(String, String)} gegeben und dessen Ergebnis
 * unveraendert geschrieben. Der Parser ist nicht namespace-aware, so bleiben die
 * Namespace-Deklarationen als Attribute erhalten.
 */
public abstract class SaxHandler extends DefaultHandler2 {

    private Writer writer;
    /**
     * Trimmed element names, compared against the raw qName, so a prefixed element only matches
     * when the prefix is part of the listed name.
     */
    private Set<String> names;
    /** Puffer des gerade gelesenen Elements aus der Liste, sonst null. */
    private StringBuilder element;
    private String elementName;
    /**
     * Nesting level inside the buffered element; the buffer is complete when it drops back to 0.
     */
    private int depth;
    /** Der Start-Tag ist noch offen ("<name ..." ohne ">"). */
    private boolean startTagOpen;
    /**
     * While true, character data is written raw, because the CDATA markers already protect it.
     */
    private boolean inCdata;

    /**
     * Receives one buffered element as XML text, start and end tags included, plus its name; the
     * returned string is written as is, without escaping.
     */
    public abstract String processDocument(String docString, String elementName) throws IOException;

    public void parse(File inputFile, File outputFile, String[] elementNames) throws SAXException, IOException {
        // A set, so duplicate names collapse; " patient " and "patient" both match the element
        // patient.
        names = Arrays.stream(elementNames).map(String::trim).collect(Collectors.toSet());
        try (InputStream in = new FileInputStream(inputFile);
                Writer out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(outputFile), StandardCharsets.UTF_8))) {
            // Stored in a field because the SAX callbacks write through it; the writer is closed
            // when the try block ends.
            writer = out;
            SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
            // Registers this handler for lexical events; without it, comment, startCDATA and
            // endCDATA are never called and CDATA sections come out as escaped text.
            parser.setProperty("http://xml.org/sax/properties/lexical-handler", this);
            parser.parse(in, this);
        } catch (ParserConfigurationException e) {
            throw new SAXException(e);
        }
    }

    @Override
    public void startDocument() throws SAXException {
        // The written declaration always says UTF-8, matching the writer's encoding, whatever the
        // input file declared.
        write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        // Closes the parent's start tag with ">" now that it has content.
        closeStartTag();
        // The element == null test keeps a listed element nested inside one already being buffered
        // in the same buffer, so it is not handed to processDocument on its own.
        if (element == null && names.contains(qName)) {
            element = new StringBuilder();
            elementName = qName;
            // Reset before the increment below, so the listed element itself counts as depth 1.
            depth = 0;
        }
        depth++;
        StringBuilder tag = new StringBuilder("<").append(qName);
        for (int i = 0; i < attributes.getLength(); i++) {
            // Attribute values are re-escaped because SAX delivers them unescaped; the value a"b<c
            // becomes a&quot;b&lt;c.
            tag.append(' ').append(attributes.getQName(i)).append("=\"").append(escape(attributes.getValue(i), true)).append('"');
        }
        write(tag.toString());
        // Left open so that an element with no content can still be closed as "/>".
        startTagOpen = true;
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        // No content arrived since the start tag, so <x></x> is written as <x/>.
        if (startTagOpen) {
            write("/>");
            startTagOpen = false;
        } else {
            write("</" + qName + ">");
        }
        // Because the end tag was written above, it is still part of the buffer at the moment
        // depth reaches 0.
        if (element != null && --depth == 0) {
            String elementXml = element.toString();
            // Cleared before writing, so that write sends the processed result to the output
            // writer and not back into the buffer.
            element = null;
            try {
                write(processDocument(elementXml, elementName));
            } catch (IOException e) {
                throw new SAXException(e);
            }
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        closeStartTag();
        String text = new String(ch, start, length);
        // Text may arrive in several chunks; each is escaped on its own, which is correct because
        // escaping works character by character.
        write(inCdata ? text : escape(text, false));
    }

    @Override
    public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
        // Whitespace the parser reports as ignorable is kept, so indentation survives the copy.
        characters(ch, start, length);
    }

    @Override
    public void processingInstruction(String target, String data) throws SAXException {
        closeStartTag();
        // An instruction without data gets no trailing space, for example <?target?>.
        write("<?" + target + (data.isEmpty() ? "" : " " + data) + "?>");
    }

    @Override
    public void comment(char[] ch, int start, int length) throws SAXException {
        closeStartTag();
        write("<!--" + new String(ch, start, length) + "-->");
    }

    @Override
    public void startCDATA() throws SAXException {
        closeStartTag();
        write("<![CDATA[");
        // Set after the opening marker is written, so that the marker itself is never escaped.
        inCdata = true;
    }

    @Override
    public void endCDATA() throws SAXException {
        write("]]>");
        inCdata = false;
    }

    /**
     * Closes the start tag as soon as the element gets any child, text, comment or instruction.
     */
    private void closeStartTag() throws SAXException {
        if (startTagOpen) {
            write(">");
            startTagOpen = false;
        }
    }

    private void write(String text) throws SAXException {
        // Routes all output, including closing ">" and CDATA markers, into the buffer while a
        // listed element is open.
        if (element != null) {
            element.append(text);
            return;
        }
        try {
            writer.write(text);
        } catch (IOException e) {
            throw new SAXException(e);
        }
    }

    private static String escape(String text, boolean attribute) {
        // "&" is replaced first; done later, it would turn the "&lt;" just produced into
        // "&amp;lt;".
        String result = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        // In attributes, tab and line breaks become character references so a re-parse does not
        // normalise them to spaces; in text, only \r is encoded, since it would otherwise be
        // turned into \n.
        return attribute ? result.replace("\"", "&quot;").replace("\t", "&#9;").replace("\n", "&#10;").replace("\r", "&#13;") : result.replace("\r", "&#13;");
    }
}
