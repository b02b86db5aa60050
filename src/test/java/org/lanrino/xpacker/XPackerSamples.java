package org.lanrino.xpacker;

/**
 * A data file with two tags to encrypt, a prefixed namespace, escapes, a comment and CDATA.
 */
final class XPackerSamples {

    static final String XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<root xmlns:q=\"urn:q\">\n"
            + "  <header><modification_dttm V=\"2000-01-01T00:00:00Z\"/></header>\n"
            + "  <body>\n"
            + "    <patient id=\"1\"><name>Müller &amp; Söhne &lt;x&gt;</name><q:gebdat V=\"1970\"/><!-- c --></patient>\n"
            + "    <qs_data><q:a b=\"1 &quot;2&quot;\">QS-Wert</q:a><![CDATA[<roh>]]></qs_data>\n"
            + "    <patient id=\"2\"/>\n"
            + "  </body>\n"
            + "</root>\n";

    private XPackerSamples() {
    }

    /** The text between the first {@code <tag>} and the following {@code </tag>}. */
    static String inner(String xml, String tag) {
        int start = xml.indexOf("<" + tag + ">") + tag.length() + 2;
        return xml.substring(start, xml.indexOf("</" + tag + ">", start));
    }
}
