/*
 * Builds an NMapPlacemark from an XML response: the do, si and dong names and the longitude and
 * latitude are read from the root's "item" child element. When there is no item, error information
 * parsed from the root is stored on the placemark instead. getResult returns the placemark from
 * the latest parseDocument call.
 */
package com.nhn.android.maps.opt;

import com.nhn.android.maps.nmapmodel.NMapPlacemark;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class PlacemarkParser extends XmlParseTask {

	private NMapPlacemark placemark = null;

	public PlacemarkParser() {
	}

	@Override
	public void parseDocument(Document doc) {
		// A new placemark is made on every parse, so getResult returns null until parseDocument
		// has run.
		placemark = new NMapPlacemark();

		Element rootElement = doc.getDocumentElement();

		Element item = getChildElement(rootElement, "item");

		if (item != null) {
			Element doElm = getChildElement(item, "do");
			placemark.doName = getText(doElm);

			Element siElm = getChildElement(item, "si");
			placemark.siName = getText(siElm);

			Element dongElm = getChildElement(item, "dong");
			placemark.dongName = getText(dongElm);

			Element lngElm = getChildElement(item, "longitude");
			placemark.longitude = XmlPlacemarkParser.parseDoubleSafe(getText(lngElm));

			Element latElm = getChildElement(item, "latitude");
			placemark.latitude = XmlPlacemarkParser.parseDoubleSafe(getText(latElm));
			
		} else {
			placemark.errInfo = XmlPlacemarkParser.ErrorParser.parseError(rootElement, this); 
		}
	}

	@Override
	public Object getResult() {
		return placemark;
	}

}
