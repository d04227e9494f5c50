/*
 * Parses an XML stream into a DOM after asking the factory to turn off external entities, hands
 * the DOM to a task chosen by parser type, and returns that task's result. The static helpers turn
 * text into numbers, using 0 as the fallback. ErrorParser reads an error element laid out in
 * either of two forms into an NMapError.
 */
package com.nhn.android.maps.opt;

import com.nhn.android.maps.nmapmodel.NMapError;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public class XmlPlacemarkParser  {
	private final InputStream input;
	int parserType;

	public XmlPlacemarkParser(final InputStream input, int parserType) {
		this.input = input;
		this.parserType = parserType;
	}
	
	/**
	 * Reads an optional leading minus and then the run of digits before the first other character:
	 * "-12ab" gives -12, while "abc" or "-" give 0. A digit run beyond the int range makes
	 * Integer.parseInt throw.
	 */
	public static int parseIntSafe(String str) {
		int val = 0;
		if (str != null && str.length() != 0) {
			boolean neg = false;			
			
			byte[] b = str.getBytes();
			int len = b.length;
			int i = 0;
			if (len >= 2 && b[0] == '-' && b[1] >= '0' && b[1] <= '9') {
				neg = true;
				i = 1;
			}
			
			int stop = 0;
			for (stop = i; stop < len && b[stop] >= '0' && b[stop] <= '9'; ++stop) ;
			if (stop > 0) {
				if (neg) {
					val = 0 - Integer.parseInt(str.substring(i, stop));
				} else {
					val = Integer.parseInt(str.substring(i, stop));
				}
			}
		}

		return val;
	}

	/**
	 * Empty text gives 0, and malformed text prints the stack trace and gives 0.
	 */
	public static double parseDoubleSafe(String str) {
		double val = 0;
		if (str.length() != 0) {
			try {
				val = Double.parseDouble(str);	
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}

		return val;
	}
	
	static class ErrorParser {

		/**
		 * Type 1 builds a TileUrlParser and type 2 a PlacemarkParser; any other type gives null,
		 * and parse then returns null.
		 */
		public static XmlParseTask createParser(int parserType) {
			XmlParseTask parser = null;
			switch (parserType) {
			case 1: 
				parser = new TileUrlParser();
				break;
			case 2: 
				parser = new PlacemarkParser();
				break;
			}
			return parser;
		}
		
		public static NMapError parseError(final Element errorElement, XmlParseTask parser) {
			// This default code and message remain when the element has neither an error_code
			// child nor an error child.
			NMapError error = new NMapError(1125, "Failed to parse XML data");

			// First layout: error_code and message are direct children of the given element.
			Element errorChild = parser.getChildElement(errorElement, "error_code");
			if (errorChild != null) {
				error.code = XmlPlacemarkParser.parseIntSafe(parser.getText(errorChild));
				Element messageChild = parser.getChildElement(errorElement, "message");
				if (messageChild != null)
					error.message = parser.getText(messageChild);
			} else {
				errorChild = parser.getChildElement(errorElement, "error");
				if (errorChild != null) {
					Element codeChild = parser.getChildElement(errorChild, "code");
					if (codeChild != null)
						error.code = XmlPlacemarkParser.parseIntSafe(parser.getText(codeChild));
					// the message is looked up on the outer element, not inside <error>
					Element msgChild = parser.getChildElement(errorElement, "msg");
					if (msgChild != null)
						error.message = parser.getText(msgChild);
				}
			}
			return error;
		}
	}

	
	
	public Object parse(){
		final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		try {
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			// parser without these features keeps its own defaults
		}
		Object result = null;
		XmlParseTask parser = null;
		try {
			final DocumentBuilder db = dbf.newDocumentBuilder();
			final Document doc = db.parse(new InputSource(input));
			doc.getDocumentElement().normalize();

			parser = ErrorParser.createParser(parserType);
			if (parser != null) {
				parser.parse(doc);
			}
		} catch (Exception e) {
			// Any failure, including malformed XML, escapes as an unchecked RuntimeException,
			// which PlacemarkCallback catches and treats as no placemark.
			throw new RuntimeException(e);
		}
		
		if(parser != null){
			result = parser.getResult();
		}
		
		return result;
	}
	
	
}
