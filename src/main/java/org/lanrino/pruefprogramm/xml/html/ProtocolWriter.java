package org.lanrino.pruefprogramm.xml.html;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.lanrino.pruefprogramm.common.FileFunctions;
import org.lanrino.pruefprogramm.common.XmlFunctions;
import org.lanrino.pruefprogramm.config.Provider;
import org.lanrino.pruefprogramm.error.InternalException;
import org.lanrino.pruefprogramm.xml.ValidationErrorHandler;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Spezielle Funktionen um Protokolldateien zu erzeugen
 *
 */
public class ProtocolWriter{
	
	/**
	 * Erstellt einen HTML-Quelle mit allen Fehlern, die beim Schemainitialisieren entstanden
	 * 
	 * @param fileName Name der Testdatei
	 * @param htmlFile Datei in die die Informationen geschrieben werden sollen
	 * @param errorHandler ValidationErrorHandler
	 * @param indexFile indexdatei (fuer einen Link im html)
	 * @return HTML-Quelle mit allen Fehlern
	 */
	public static String getHtml(String fileName, File htmlFile, ValidationErrorHandler errorHandler, File indexFile){
		// The fatal messages are listed in their own section, ahead of the ordinary ones.
		return getHtml(fileName, htmlFile, errorHandler.getFatalErrorMessages(), errorHandler.getErrorMessages(), indexFile);
	}
	
	/**
	 * Erstellt einen HTML-Quelle mit allen Fehlern, die beim Schemainitialisieren entstanden
	 * 
	 * @param fileName Name der Testdatei
	 * @param htmlFile zu erstellendes HTML-File
	 * @param fatalErrorMessages Liste der kritischen Fehlermeldungen 
	 * @param errorMessages Liste der Fehlermeldungen
	 * @param indexFile indexdatei (fuer einen Link im html)
	 * @return HTML-Quelle mit allen Fehlern
	 */
	public static String getHtml(String fileName, File htmlFile, List<String> fatalErrorMessages, List<String> errorMessages, File indexFile){
		// A null fileName just leaves the name out of the title and the headline. The name is
		// escaped like the messages.
		fileName = fileName != null ? fileName.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") : null;
		String html = getHtmlDocType() + "\n<html xmlns=\"http://www.w3.org/1999/xhtml\">"; 
		html +=  getHtmlHead("Schema-Fehler" + (fileName != null ? " fuer " + fileName : ""));
		html +=  "\n\t<body>";
		
		if (indexFile != null){
			// The link is relative to the directory of htmlFile, so htmlFile is needed only when
			// indexFile is given.
			html +=  "\n\t\t<p><a href=\"" + FileFunctions.getRelativePath(htmlFile.getParentFile(), indexFile) + "\">Zum Index</a></p>";
		}
		
		html +=  "\n\t\t<p class=\"bold headline\">Beim Einlesen" + (fileName != null ? " von " + fileName : "") + " sind folgende Fehler aufgetreten:</p>";

		// Empty lists produce no section. With both lists empty, only the headline is written.
		if (!fatalErrorMessages.isEmpty()){
			html +=  "\n\t\t\t<p class=\"bold\">Kritische Fehler:</p>";
			html +=  ProtocolWriter.getHtmlErrorMessages(fatalErrorMessages);
		}
		
		if (!errorMessages.isEmpty()){
			html +=  "\n\t\t\t<p class=\"bold\">Fehler:</p>";
			html +=  ProtocolWriter.getHtmlErrorMessages(errorMessages);
		}
		
		html +=  "\n\t</body>\n</html>";
		
		return html;
	}
	
	
	/**
	 * Erstellt den Head fuer eine HTMl-Seite mit der CSS
	 * 
	 * @param title Titel des Head
	 * @return HTML-String eines HTML-Heads mit der CSS
	 */
	public static String getHtmlHead(String title){
		final String style = "\n\t\t<style type=\"text/css\">"+
										"\n\t\t\tth{padding-right:10px;}"+
										"\n\t\t\t.bold{font-weight: bold;}"+
										"\n\t\t\t.headline{text-decoration: underline;}"+
										"\n\t\t\t.no_decoration{font-weight: normal !important;text-decoration: none !important;}"+
										"\n\t\t</style>";

		return "\n\t<head>" + 
					 "\n\t\t<meta http-equiv=\"Content-Type\" content=\"text/html;charset=utf-8\" /> " + 
					 "\n\t\t<title>" + title + "</title>" + 
					 style + 
					 "\n\t</head>";
	}
	
	/**
	 * Gibt den Doctype fuer eine HTML-Seite zurueck
	 * 
	 * @return HTML-String ueber den Doctype
	 */
	public static String getHtmlDocType(){
		return "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">";
	}
	
	public static String getHtmlErrorMessages(List<String> messages){
		String html =  "\n\t\t<ul>";
		for(String message: messages){
			// Umlauts become ASCII spellings. "&" must be replaced before the other entities,
			// otherwise "&lt;" would turn into "&amp;lt;".
			String msg = message.replace("ü", "ue");
			msg = msg.replace("ä", "ae");
			msg = msg.replace("ö", "oe");
			msg = msg.replace("&", "&amp;");
			msg = msg.replace("<", "&lt;");
			msg = msg.replace(">", "&gt;");
			msg = msg.replace("\"", "&quot;");
			msg = msg.replace("\'", "&#039;");
			msg = msg.replace("\\", "&#092;");
			html +=  "\n\t\t\t<li>" + msg + "</li>";
		}
		html +=  "\n\t\t</ul>";
		return html;
	}
	
	/**
	 * Schreibt ein Kurzprotokoll mit den uebergebenen Fehlern in die uebergebene Datei
	 * 
	 * @param valType Validierungstyp
	 * @param errors Liste von Fehlern
	 * @param file Ausgabedatei
	 */
	public static void writeMiniProtocol(String valType, List<String> errors, int valId, String messageId, 
			File file, Provider provider, String feedbackRange) throws InternalException{		

		XmlFunctions.serializeXML(ProtocolWriter.getMiniProtocol(valType, errors, valId, messageId, feedbackRange, provider), file, false);
	}

	
	/**
	 * Erstellt ein Kurzprotokoll mit den uebergebenen Fehlern
	 * 
	 * @param valType Validierungstyp
	 * @param errors Liste von Fehlern
	 */
	public static Document getMiniProtocol(String valType, List<String> errors, int valId, String messageId, String feedbackRange, Provider provider) throws InternalException{		
		Document doc = XmlFunctions.getDocument();

		// <root>
		Element rootNode = doc.createElement("root");
		// The document is built with plain createElement, so namespaces are written as ordinary
		// xmlns attributes. That is why each child repeats xmlns="urn:gba:lanrino".
		rootNode.setAttribute("xmlns:xenc", "http://www.w3.org/2001/04/xmlenc#");
		rootNode.setAttribute("xmlns:ds", "http://www.w3.org/2000/09/xmldsig#");
		rootNode.setAttribute("xmlns", "urn:gba:lanrino");
		rootNode.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
		rootNode.setAttribute("container_version", "1.0");
		rootNode.setAttribute("content_version", "1.0");
		doc.appendChild(rootNode);
		// <protocol>
		Element protocolNode = doc.createElement("protocol");
		protocolNode.setAttribute("xmlns", "urn:gba:lanrino");
		// Null values leave the attribute out instead of writing an empty one.
		if (feedbackRange != null) protocolNode.setAttribute("feedback_range", feedbackRange);
		if (messageId != null) protocolNode.setAttribute("document_id", messageId);
		rootNode.appendChild(protocolNode);
		// <validation_provider>
		protocolNode.appendChild(ProtocolWriter.getValidationProviderNode(valType, errors, valId, doc, provider));
		// <status_document>
		Element statusDocumentNode = doc.createElement("status_document");
		statusDocumentNode.setAttribute("xmlns", "urn:gba:lanrino");
		// The mini protocol always reports ERROR at document level.
		statusDocumentNode.setAttribute("V", "ERROR");
		protocolNode.appendChild(statusDocumentNode);

		return doc;
	}

	/**
	 * Erzeugt einen Validation Provider Knoten aus den uebergebenen Informationen
	 * 
	 * @param valType Art der Validierung
	 * @param errors Liste von Fehlermeldungen
	 * @param doc Document in denen der Knoten erstellt werden soll
	 * @return Validation Provider Knoten als Element
	 */
	private static Element getValidationProviderNode(String valType, List<String> errors, int id, Document doc, Provider provider){
		Element valProviderNode = doc.createElement("validation_provider");
		valProviderNode.setAttribute("xmlns", "urn:gba:lanrino");
		valProviderNode.setAttribute("name", provider.name);
		valProviderNode.setAttribute("email", provider.email);
		valProviderNode.setAttribute("fax", provider.fax);
		valProviderNode.setAttribute("phone", provider.phone);
		valProviderNode.setAttribute("address", provider.address);
		valProviderNode.setAttribute("function", provider.function);
		valProviderNode.setAttribute("registration", provider.registration);
		// <validation_item>
		Element valItemNode = doc.createElement("validation_item");
		valItemNode.setAttribute("xmlns", "urn:gba:lanrino");
		valProviderNode.appendChild(valItemNode);
		// The id is the validation ID of the current run, matching the value passed to the
		// stylesheet as validation_id.
		valItemNode.setAttribute("id", Integer.toString(id));
		valItemNode.setAttribute("V", valType);
		// Same timestamp pattern as the c_date parameter in XslSequence.
		valItemNode.setAttribute("c_date", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()));
		// <status>
		Element statusNode = doc.createElement("status");
		statusNode.setAttribute("xmlns", "urn:gba:lanrino");
		valItemNode.appendChild(statusNode);
		// The status is ERROR even when errors is empty; that case gives a status element with no
		// error children.
		statusNode.setAttribute("V", "ERROR");

		// einen error knoten pro Fehler anlegen:
		for(String errorMessage: errors){
			// One error element per message, in list order.
			Element errorNode = doc.createElement("error");
			errorNode.setAttribute("xmlns", "urn:gba:lanrino");
			statusNode.appendChild(errorNode);
			// <error_message>
			Element errorMessageNode = doc.createElement("error_message");
			errorMessageNode.setAttribute("xmlns", "urn:gba:lanrino");
			errorNode.appendChild(errorMessageNode);
			// The message is stored as attribute V, and the DOM serializer handles escaping, so no
			// manual replacing as in getHtmlErrorMessages.
			errorMessageNode.setAttribute("V", errorMessage);
		}

		return valProviderNode;
	}
}
