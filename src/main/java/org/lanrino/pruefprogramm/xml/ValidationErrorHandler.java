package org.lanrino.pruefprogramm.xml;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Collects SAX messages as readable text. Since isFatalError always returns true, every message,
 * including warnings, goes to the fatal list and makes isProcessable() false.
 */
public class ValidationErrorHandler implements ErrorHandler {

	private List<String> fatalErrorMessages = new ArrayList<String>();
	private List<String> errorMessages = new ArrayList<String>();
	/** gibt an, ob technische Fehler aufgetreten sind */
	private boolean technicalErrors = false;

	@Override
	public void error( SAXParseException exception ) throws SAXException
	{
		if(isFatalError(exception))
			fatalErrorMessages.add(getError(exception));
		else 
			errorMessages.add(getError(exception));
	}

	@Override
	public void fatalError( SAXParseException exception ) throws SAXException
	{
		// Fatal errors and warnings are handled exactly like errors.
		error(exception);
	}

	@Override
	public void warning( SAXParseException exception ) throws SAXException
	{
		error(exception);
	}
	
	private boolean isFatalError(SAXParseException error){
		// alle Fehler werden als kritisch behandelt
		return true;
	}

	/**
	 * Gibt Fehler Nachricht ohne technische Zusatzangaben zurueck, wird der SAXException uebergeben
	 *   
	 * @param error Fehlerobjekt
	 * @return Fehlernachricht
	 */
	private String getError( SAXParseException error){
		// SAX reports -1 here when the line is unknown.
		int line = error.getLineNumber();
		// The quoted namespace is removed first. Then every space-free token ending in a colon is
		// dropped. For example, "cvc-complex-type.2.4.a: Invalid content" at line 12 becomes
		// "Zeile 12:  Invalid content". The "Zeile" prefix is added afterwards, so it is not
		// stripped.
		String er = error.getMessage();

		// replace namespace
		er = er.replace("\"urn:gba:iqtig\":", "");
		// remove all ("bla bla":) before the error messages
		return "Zeile " + line + ": " + er.replaceAll("[^ ]*\\:", "");
	}
	
	/**
	 * Ermittelt, ob die gelesene Datei auf sinnvolle Weise verarbeitet werden kann
	 *   
	 * @return false, falls die Datei aufgrund von kritischen Fehlern nicht weiter verarbeitet werden sollte
	 */
	public boolean isProcessable(){
		return fatalErrorMessages.isEmpty();
	}
	
	/**
	 * Ermittelt, ob technische Fehler auftraten
	 *   
	 * @return true, falls technische Fehler auftraten
	 */
	public boolean hasTechnicalErrors(){
		return technicalErrors;
	}
	
	/**
	 * Ermittelt, ob Fehlermeldungen uebergeben wurden oder nicht
	 * 
	 * @return true, falls Fehlermeldungen uebergeben wurden
	 */
	public boolean hasErrors(){
		return !fatalErrorMessages.isEmpty() || !errorMessages.isEmpty();
	}

	/**
	 * @return Fehlermeldungen
	 */
	public List<String> getErrorMessages(){
		// Returns the live list, not a copy, so changes by the caller affect this handler.
		return errorMessages;
	}
	
	/**
	 * @return kritische Fehlermeldungen
	 */
	public List<String> getFatalErrorMessages(){
		return fatalErrorMessages;
	}

	
	/**
	 * Without an exception or a message, falls back to the plain text.
	 */
	public void addXmlError(Exception ex){
		if ((ex != null) && (ex.getMessage() != null))
			fatalErrorMessages.add("Die Datei konnte nicht gelesen werden: " + ex.getMessage());
		else
			addXmlError();
	}
	
	public void addXmlError(){
		fatalErrorMessages.add("Die Datei konnte nicht gelesen werden");
	}

	/**
	 * Stylesheet, schema and XSLT failures count as technical errors; read errors in the XML file
	 * do not.
	 */
	public void addXslError(){
		technicalErrors = true;
		fatalErrorMessages.add("Das Stylesheet konnte nicht gelesen werden");
	}
	
	public void addXsdError(){
		technicalErrors = true;
		fatalErrorMessages.add("Das XML-Schema konnte nicht gelesen werden");
	}
	
	public void addXsltError(String message){
		technicalErrors = true;
		fatalErrorMessages.add("Unbekannter Fehler bei der XSL-Transformation: " + message);
	}
}
