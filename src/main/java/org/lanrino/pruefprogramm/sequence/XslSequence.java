package org.lanrino.pruefprogramm.sequence;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.AbstractMap;
import java.util.Date;
import java.util.HashMap;

import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.lanrino.errors.ErrorsFromDB;
import org.lanrino.pruefprogramm.config.Provider;
import org.lanrino.pruefprogramm.config.SystemConfiguration;
import org.lanrino.pruefprogramm.error.InternalException;
import org.lanrino.pruefprogramm.status.FileStatus;
import org.lanrino.pruefprogramm.xml.sax.HeaderReader;

import xh.XhCryptor;

/**
 * Ablaufschritt für das Durchführen von Fachprüfroutinen anhand eines XSL-Stylesheets
 * 
 */
public class XslSequence implements Sequence{

	/** Haelt eine Uebersetzung des XSL-Stylesheets */
	private final static AbstractMap<String, Templates> templateMap = new HashMap<String, Templates>();
	/** Passwortbytes fuer das de- bzw. verschluesselungsverfahren */
	private final static byte[] password = "PASSWORD_PLACEHOLDER".getBytes(StandardCharsets.US_ASCII);

	/**
	 * uebersetzt die uebergebene XML-Datei mit Hilfe des uebergebenen Transformers in eine neue XML-Datei
	 * 
	 * @param input XML-Datei, welche uebersetzt werden soll
	 * @param output Ausgabedatei
	 * @param transformer Transformer, der mit einem uebersetzten XSLT Stylesheet initialisiert wurde
	 * @throws InternalException
	 */
	public static void transform(File input, File output, Transformer transformer) throws InternalException{
		// Any TransformerException becomes the generic XsltError, so only the error code reaches
		// the caller and the transformer's own message is dropped.
		try {
			transformer.transform(new StreamSource(input), new StreamResult(output));
		} catch (TransformerException e) {
			throw new InternalException(ErrorsFromDB.Datenpruefprogramm.XsltError.createInstance());
		}
	}

	/**
	 * Belegt die Parameter, die an uebersetzte XSLT-Stylesheets uebergeben werden, mit Werten aus der uebergebenen Systemkonfiguration
	 * 
	 * @param transformer Transformer, der ind der übersetzten XSLT spezifischen Version vorliegen sollte
	 * @param sysConfig Systemkonfiguration, aus der die Parameterwerte ausgelesen werden sollen
	 */
	private static void setTransformerParameters(Transformer transformer, SystemConfiguration sysConfig){
		Provider provider = sysConfig.provider;

		// Local time with no zone offset. This is the same pattern ProtocolWriter uses for
		// validation_item/c_date, so both timestamps read alike.
		transformer.setParameter("c_date", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()));
		transformer.setParameter("import_path", "file:///" + sysConfig.xslFile.getParentFile().getAbsolutePath().replace('\\', '/') + "/import");
		transformer.setParameter("provider_address", provider.address);
		transformer.setParameter("provider_email", provider.email);
		transformer.setParameter("provider_fax", provider.fax);
		transformer.setParameter("provider_function", provider.function);
		transformer.setParameter("provider_name", provider.name);
		transformer.setParameter("provider_phone", provider.phone);
		transformer.setParameter("provider_registration", provider.registration);
	}

	/**
	 * Erstellt bzw. erhält einen im Vorlauf aus dem im Systemkonfigurationsobjekt spezifizierten XSL-Stylesheet
	 * uebersetzten Transformer und belegt die noetigen Parameter
	 * 
	 * @param sysConfig Systemkonfiguration, welche ein Objekt mit der Pfadangabe zum Transformaionsstylesheet enthalten muss
	 * @return einsatzbereiter Tranformer
	 * @throws InternalException falls ein Fehler auftritt
	 */
	public static Transformer getTransformer(SystemConfiguration sysConfig) throws InternalException{
		// Compiled Templates are cached per absolute stylesheet path and reused. Every call still
		// gets a fresh Transformer, so parameters from an earlier file never carry over.
		try{
			Transformer transformer = null;
			// falls der Transformer schon vorher erstellt wurde:
			if (templateMap.get(sysConfig.xslFile.getAbsolutePath()) != null)
				transformer = templateMap.get(sysConfig.xslFile.getAbsolutePath()).newTransformer();
			// sonst neu uebersetzen:
			else{
				sysConfig.getLogger().outlnWithTimeStamp("XSL-Stylesheet wird verarbeitet...");

				Templates template = null;
				// The extension test ignores case, so ".AQXSL" also takes the decryption path.
				if (sysConfig.xslFile.getName().toLowerCase().endsWith(".aqxsl"))
					template = getTemplateFromEncryptedStylesheet(sysConfig.xslFile);
				else
					template = getTemplateFromStylesheet(sysConfig.xslFile);
				// The template is stored only after it compiles. A failed compile leaves no entry,
				// and the next call tries again.
				templateMap.put(sysConfig.xslFile.getAbsolutePath(), template);
				transformer = template.newTransformer();
			}
			// This runs on every call, not only when compiling, so c_date is current for each
			// checked file.
			setTransformerParameters(transformer, sysConfig);
			return transformer;
		}catch (Exception e) {
			// Every failure, including a null xslFile, ends up as StylesheetProcessingFailed.
			// check() rejects a null xslFile before this point.
			throw new InternalException(ErrorsFromDB.Datenpruefprogramm.StylesheetProcessingFailed.createInstance());
		}
	}

	/**
	 * Erstellt ein kompiliertes XSLT-Stylesheet von einer StreamSource
	 * 
	 * @param streamSource Quelle fuer das XSLT
	 * @return kompiliertes XSLT
	 * @throws TransformerConfigurationException falls Fehler auftreten
	 * @throws TransformerFactoryConfigurationError
	 */
	private static Templates getTemplateFromStreamSource(StreamSource streamSource) throws TransformerConfigurationException, TransformerFactoryConfigurationError{
		//use the Saxon Processor
		System.setProperty("javax.xml.transform.TransformerFactory", "net.sf.saxon.TransformerFactoryImpl");
		// The property is set before newInstance() so the JAXP lookup picks Saxon. It is JVM-wide
		// and also affects every later TransformerFactory.newInstance() in the process.
		return TransformerFactory.newInstance().newTemplates(streamSource);
	}


	/**
	 * Erstellt ein Template von einer Stylesheet-Datei
	 * 
	 * @param xslFile Eingabedatei
	 * @return kompiliertes XSLT
	 * @throws IOException falls die Eingabedatei nicht gefunden oder nicht gelesen werden kann
	 * @throws TransformerConfigurationException
	 * @throws TransformerFactoryConfigurationError
	 */
	private static Templates getTemplateFromStylesheet(File xslFile) throws IOException, TransformerConfigurationException, TransformerFactoryConfigurationError{
		return getTemplateFromStreamSource(new StreamSource(xslFile));
	}

	/**
	 * Entschluesselt eine XSL-Datei und erstellt ein kompiliertes XSLT-Sylesheet
	 * 
	 * @param xslFile verschluesseltes XSLT
	 * @return kompiliertes XSLT
	 * @throws IOException falls die Datei nicht gefunden bzw. gelesen oder nicht dekodiert werden kann
	 * @throws TransformerConfigurationException
	 * @throws TransformerFactoryConfigurationError
	 */
	private static Templates getTemplateFromEncryptedStylesheet(File xslFile) throws IOException, TransformerConfigurationException, TransformerFactoryConfigurationError{
		// The password must be set before xhcrypt is called, since the decryption reads it from
		// the cryptor.
		XhCryptor.setPassword(password);
		String stylesheet = XhCryptor.xhcrypt(xslFile);
		stylesheet = new String(stylesheet.getBytes(), "UTF-8");
		// The decrypted text is compiled from memory. A Reader-based source has no system ID, so
		// relative URIs in the stylesheet have no file location to resolve against.
		return getTemplateFromStreamSource(new StreamSource(new StringReader(stylesheet)));
	}

	/**
	 * Empties the cache, so the next getTransformer recompiles from the current stylesheet file.
	 */
	public static void resetTransformers(){
		templateMap.clear();
	}

	@Override
	public void run(FileStatus fileStatus, SystemConfiguration sysConfig) throws InternalException {
		// Corrupted files are skipped without a message, and their current location stays
		// unchanged.
		if (!fileStatus.isCorrupted()){
			sysConfig.getLogger().outlnWithTimeStamp("Prüfe \"" + fileStatus.getFileConfig().inputFile.getAbsolutePath() + "\"...");

			Transformer mainTransformer = getTransformer(sysConfig);

			// Validation ID ermitteln: 
            /*
             * bei einem Folgedurchlauf wird 1 + das Max der vergebenen IDs bei der neuen Fachprüfungsvalidierung verwendet, um zu unterscheiden, welche Fehler welcher Fachprüfungsvalidierung zuzuordnen sind.
			*/
			HeaderReader.HeaderInformation headerInformation = HeaderReader.getHeaderInformation(fileStatus.getCurrentLocation());
			// Each run gets one more than the highest ID already in the header, so errors from
			// each check run can be told apart. For example, a header whose highest ID is 3 gets
			// ID 4.
			int currentValId = headerInformation.highestValId + 1;
			fileStatus.addValidationId(Integer.toString(currentValId));
			
			// This is set per file after getTransformer, because setTransformerParameters does not
			// fill validation_id.
			mainTransformer.setParameter("validation_id", currentValId);
			transform(fileStatus.getCurrentLocation(), fileStatus.getFileConfig().outputFile, mainTransformer);
			// The output file becomes the current location, so later sequences read the check
			// result rather than the input.
			fileStatus.setCurrentLocation(fileStatus.getFileConfig().outputFile, this.getClass());

			sysConfig.getLogger().outlnWithTimeStamp("Schreibe Prüfungsergebnis nach \"" + fileStatus.getFileConfig().outputFile.getAbsolutePath() + "\"...");
		}
	}

	@Override
	public void check(FileStatus fileStatus, SystemConfiguration sysConfig) throws InternalException {

		// Only checks that a stylesheet is present. Whether it can be read or compiled shows up
		// later in getTransformer.
		if (sysConfig.xslFile == null){
			throw new InternalException(ErrorsFromDB.Datenpruefprogramm.XslFileNotFoundOrMultiple.createInstance());
		}
	}
}
